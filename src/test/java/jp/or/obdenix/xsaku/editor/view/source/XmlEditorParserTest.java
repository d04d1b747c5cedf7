/*
 * Checks how XmlEditorParser, after init, cuts XML source into typed ranges. ranges prints each
 * range as its type number, a colon, the text it covers and a bar, so one string shows both the
 * kind and the bounds of every range.
 */
package jp.or.obdenix.xsaku.editor.view.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** XmlEditorParser cuts the source text into the ranges the source view colours. */
public class XmlEditorParserTest {

	/**
	 * Returns null when parse does, as it does for the markup-free text below; text between tags,
	 * such as t, gets no range and so never shows up in the string.
	 */
	static String ranges(String text) {
		XmlEditorParser p = new XmlEditorParser();
		p.init();
		ParseResult[] results = p.parse(text);
		if (results == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (ParseResult r : results) {
			sb.append(r.type).append(':').append(text, r.start, r.end).append('|');
		}
		return sb.toString();
	}

	@Test
	public void elementsAttributesCommentsAndCdataGetTheirRanges() {
		String s = ranges("<a x=\"1\">t<!--c--><![CDATA[<d>]]></a>");
		assertEquals("3:<a |4:x=|5:\"1\"|3:>|1:<!--c-->|2:<![CDATA[<d>]]>|3:</a>|", s);
		assertNull(ranges("plain text"));
	}
}
