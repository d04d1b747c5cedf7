/*
 * Parses a small document and checks two DOMUtility outputs: getXMLText with a declaration,
 * four-space indent and the given line break, and getElementText writing only the element with CR
 * LF.
 */
package jp.or.obdenix.lib.xml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class DOMUtilityTest {

	public static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void xmlTextIsIndentedWithTheGivenLineSeparatorAndEmptyStyle() throws Exception {
		// The &amp; is parsed to & and must come back escaped, and the comment node must be kept.
		Document doc = parse("<root a=\"1\" b=\"x&amp;y\"><item>text</item><!--note--><empty/></root>");

		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
				+ "<root a=\"1\" b=\"x&amp;y\">\n"
				+ "    <item>text</item>\n"
				+ "    <!--note-->\n"
				+ "    <empty />\n"
				+ "</root>\n", DOMUtility.getXMLText(doc, "UTF-8", "\n"));

		// With true, the empty element is written as a tag pair rather than as <empty />.
		assertEquals("<root a=\"1\" b=\"x&amp;y\">\r\n"
				+ "    <item>text</item>\r\n"
				+ "    <!--note-->\r\n"
				+ "    <empty></empty>\r\n"
				+ "</root>\r\n", DOMUtility.getElementText(doc.getDocumentElement(), "\r\n", true));
	}
}
