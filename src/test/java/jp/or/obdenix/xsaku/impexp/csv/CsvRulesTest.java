/*
 * Tests the CSV parsers that CsvParserFactory hands out, and the saving and loading of a Condition
 * setup file. parse writes the text to a temporary file and gets a parser for the chosen
 * enclosure, delimiter and escape character. It runs that parser with a line limit and prints the
 * result in a bracketed form, so one string shows every item and line break. The last test saves a
 * Condition to a file, loads it into a new one, and checks what survives, including the error for
 * a missing file.
 */
package jp.or.obdenix.xsaku.impexp.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.xpath.XPathExpression;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The CSV parsers and the setup files of Condition. */
public class CsvRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The form with no escape character, used by every case except the backslash one.
	 */
	String parse(String text, Enclosed enc, Delimiter delim, int limit) throws Exception {
		return parse(text, enc, delim, null, limit);
	}

	/**
	 * Each item is printed in brackets and each line is closed with a slash, so "[a][]/" is one
	 * line holding a and an empty item; in these tests a limit of -1 reads every line and 2 stops
	 * after two lines.
	 */
	String parse(String text, Enclosed enc, Delimiter delim, Character escape, int limit) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), text.getBytes());
		CsvLine[] lines = new CsvParserFactory().getParser(enc, delim, escape).parse(f, limit);
		StringBuilder sb = new StringBuilder();
		for (CsvLine line : lines) {
			for (int i = 0; i < line.getColumnCount(); i++) {
				sb.append('[').append(line.get(i)).append(']');
			}
			sb.append('/');
		}
		return sb.toString();
	}

	@Test
	public void enclosedFieldsKeepDelimitersLineBreaksAndEscapedQuotes() throws Exception {
		// a quote ends the field only before a delimiter, a line break or the end
		assertEquals("[a,b][c]/[x\"\"y][]/",
				parse("\"a,b\",c\r\n\"x\"\"y\",\r\n", Enclosed.DOUBLE_QUOTE, Delimiter.COMMA, -1));
		// With backslash as the escape character, the \" inside the quotes stays a quote, so the
		// comma after it is still part of the field; in the case above, where no escape is given,
		// the doubled quote is kept as both quotes.
		assertEquals("[x\",y]/", parse("\"x\\\",y\"\n", Enclosed.DOUBLE_QUOTE, Delimiter.COMMA, '\\', -1));
		// Enclosure and delimiter can both be changed: with single quotes and a tab, the line
		// break inside the quotes stays in the first item.
		assertEquals("[1\n2][3]/", parse("'1\n2'\t3\n", Enclosed.SINGLE_QUOTE, Delimiter.TAB, -1));
		// a last line with no line break that ends in an empty item
		assertEquals("[a][]/", parse("a,", Enclosed.DOUBLE_QUOTE, Delimiter.COMMA, -1));
	}

	@Test
	public void plainFieldsSplitAtEveryDelimiterUpToTheLimit() throws Exception {
		// With Enclosed.NONE, quotes are ordinary characters, so the comma inside "a,b" still
		// splits the field and the quotes stay on its pieces; the limit of 2 stops before the line
		// g,h.
		assertEquals("[\"a][b\"][c]/[d][e][f]/", parse("\"a,b\",c\nd,e,f\ng,h\n", Enclosed.NONE, Delimiter.COMMA, 2));
		// A tab delimiter leaves commas alone, and a last line without a line break is still read.
		assertEquals("[a,b][c]/", parse("a,b\tc", Enclosed.NONE, Delimiter.TAB, -1));
		// a line that ends in the delimiter keeps its empty last item
		assertEquals("[a][b][]//[][c]/", parse("a,b,\n\n,c\n", Enclosed.NONE, Delimiter.COMMA, -1));
	}

	@Test
	public void aSetupIsSavedAndLoadedAgain() throws Exception {
		Condition c = new Condition();
		c.setDocumentElemenetName("list");
		c.setEnclosed(Enclosed.SINGLE_QUOTE);
		c.setDelimiter(Delimiter.TAB);
		// Only columns 0 and 2 get a path, so after loading, column 1 comes back null rather than
		// shifting the later path down.
		c.setPath(0, XPathExpression.compile("/record/name"));
		c.setPath(2, XPathExpression.compile("/record/@id"));
		c.setXmlStruct(new String[] {"/record/name", "/record/@id", "/record/note"});
		File f = new File(tmp.getRoot(), "s.cie");
		c.save(f);

		Condition loaded = new Condition();
		loaded.load(f);
		assertEquals("list", loaded.getDocumentElemenetName());
		assertSame(Enclosed.SINGLE_QUOTE, loaded.getEnclosed());
		assertSame(Delimiter.TAB, loaded.getDelimiter());
		assertEquals("/record/name", loaded.getPath(0).toString());
		assertNull(loaded.getPath(1));
		assertEquals("/record/@id", loaded.getPath(2).toString());
		// The XML structure list keeps all three of its entries through the save and load.
		assertEquals(3, loaded.getXmlStruct().length);

		// Loading a file that does not exist raises XException with the message checked below.
		try {
			new Condition().load(new File(tmp.getRoot(), "none.cie"));
			fail("loaded");
		} catch (XException e) {
			assertEquals("設定ファイルがありません。", e.getMessage());
		}
	}
}
