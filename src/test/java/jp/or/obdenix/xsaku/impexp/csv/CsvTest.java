/*
 * Drives the running application through CSV import and export, using the XsakuRunner helpers.
 * answer starts a thread that applies the given actions, one per dialog, in the order the dialogs
 * open, and it records the dialogs in the list when one is passed. run then invokes a named action
 * on the last document, and join waits until every listed dialog has been answered. setup saves a
 * Condition file that the dialogs load through their setup button. After each test every window is
 * closed, and the timeout caps a test that waits for a dialog that never comes.
 */
package jp.or.obdenix.xsaku.impexp.csv;

import static jp.or.obdenix.xsaku.XsakuRunner.answer;
import static jp.or.obdenix.xsaku.XsakuRunner.close;
import static jp.or.obdenix.xsaku.XsakuRunner.find;
import static jp.or.obdenix.xsaku.XsakuRunner.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.Xsaku;
import jp.or.obdenix.xsaku.XsakuRunner;
import jp.or.obdenix.xsaku.model.xpath.XPathExpression;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;
import org.w3c.dom.Element;

/** CSV import and export through their dialogs, the CSV parsers and the setup files. */
public class CsvTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@After
	public void closeWindows() {
		// Closes every window after each test, so that no window or dialog is left over for the
		// next one.
		XsakuRunner.closeAll();
	}

	File write(String name, String text) throws Exception {
		return XsakuRunner.write(tmp.getRoot(), name, text, "UTF-8");
	}

	static String read(File f) throws Exception {
		return XsakuRunner.read(f, "UTF-8");
	}

	/**
	 * Maps column i to paths[i] and saves the setup file that the dialogs load with "設定を読込(L)...".
	 */
	File setup(String name, String root, Enclosed enc, Delimiter delim, String... paths) throws Exception {
		Condition c = new Condition();
		c.setDocumentElemenetName(root);
		c.setEnclosed(enc);
		c.setDelimiter(delim);
		for (int i = 0; i < paths.length; i++) {
			c.setPath(i, XPathExpression.compile(paths[i]));
		}
		File f = new File(tmp.getRoot(), name);
		c.save(f);
		return f;
	}

	/**
	 * Picks f in the dialog's first file chooser and approves it, as a user choosing the file
	 * would.
	 */
	static Consumer<JDialog> choose(File f) {
		return d -> {
			JFileChooser fc = find(d, JFileChooser.class).get(0);
			fc.setSelectedFile(f);
			fc.approveSelection();
		};
	}

	/**
	 * Types the root element name into the dialog's first text field and confirms.
	 */
	static Consumer<JDialog> root(String name) {
		return d -> {
			find(d, JTextField.class).get(0).setText(name);
			press("OK").accept(d);
		};
	}

	@Test
	public void importBuildsADocumentFromTheMappedColumns() throws Exception {
		// The first line quotes a field that holds a comma, and the second quotes the number;
		// DOUBLE_QUOTE removes the quotes in both cases.
		File csv = write("p.csv", "\"Tanaka, Taro\",30\r\nSuzuki,\"25\"\r\n");
		File cie = setup("p.cie", "NoName", Enclosed.DOUBLE_QUOTE, Delimiter.COMMA, "/record/name", "/record/@age");
		Xsaku app = XsakuRunner.start(tmp.newFolder("h"));
		// Dialog order: open CSV, the file chooser, load setup, the file chooser again, then OK on
		// the import dialog; the answering thread is started before the action runs, and join
		// waits until all of these are done.
		Thread t = answer(null, press("CSVを開く(O)..."), choose(csv), press("設定を読込(L)..."), choose(cie),
				press("OK"));
		XsakuRunner.run(XsakuRunner.lastDocument(), "ImpCsv");
		t.join();
		// The import fills the current window instead of opening another, so the document list
		// still holds one entry.
		assertEquals(1, app.getDocumentList().length);
		Element list = XsakuRunner.lastDocument().getDomDocument().getDocument().getDocumentElement();
		assertEquals("NoName", list.getTagName());
		Element[] records = DOMUtility.getElements(list);
		// Two CSV lines become two records; column 0 becomes a child element for /record/name and
		// column 1 becomes the age attribute for /record/@age.
		assertEquals(2, records.length);
		assertEquals("Tanaka, Taro", DOMUtility.getTextValue(DOMUtility.getElements(records[0])[0]));
		assertEquals("30", records[0].getAttribute("age"));
		assertEquals("25", records[1].getAttribute("age"));
		// the window shows the imported root, though it stands where the old one did
		assertSame(list, XsakuRunner.lastDocument().getView().getParentElementTable().getElement(0));
	}

	@Test
	public void importRefusesAnInvalidRootNameAndAMissingMapping() throws Exception {
		File csv = write("p.csv", "a,b\r\n");
		XsakuRunner.start(tmp.newFolder("h"));
		List<String> seen = new ArrayList<String>();
		// seen keeps one entry per answered dialog in order: entry 3 is the message after OK with
		// no mapping, and entry 5 is the message after the root name 1x is confirmed.
		Thread t = answer(seen, press("CSVを開く(O)..."), choose(csv), press("OK"), press("OK"),
				root("1x"), press("OK"), press("キャンセル"));
		XsakuRunner.run(XsakuRunner.lastDocument(), "ImpCsv");
		t.join();
		assertTrue(seen.get(3), seen.get(3).contains("列の対応付けがありません"));
		assertTrue(seen.get(5), seen.get(5).contains("ルートエレメント名が正しくありません"));
		// Cancelling after both refusals leaves the document's root as NoName.
		assertEquals("NoName", XsakuRunner.lastDocument().getDomDocument().getDocument().getDocumentElement().getTagName());
	}

	@Test
	public void exportWritesTheMappedValuesOfEachRecord() throws Exception {
		// Two records; the first name holds a comma, which tests the quoting on export.
		File xml = write("e.xml", "<list><record k=\"1\"><name>A, B</name></record><record k=\"2\"><name>C</name></record></list>");
		File quoted = setup("q.cie", "list", Enclosed.DOUBLE_QUOTE, Delimiter.COMMA, "/record/name", "/record/@k");
		File tab = setup("t.cie", "list", Enclosed.NONE, Delimiter.TAB, "/record/@k", "/record/name");
		File out = new File(tmp.getRoot(), "out.csv");
		File out2 = new File(tmp.getRoot(), "out2.csv");
		XsakuRunner.start(tmp.newFolder("h"), xml.getPath());
		// The export dialog's second text field takes the output path.
		Consumer<JDialog> dest = d -> find(d, JTextField.class).get(1).setText(out.getPath());
		Thread t = answer(null, press("設定を読込(L)..."), choose(quoted), dest.andThen(press("OK")));
		XsakuRunner.run(XsakuRunner.lastDocument(), "ExpCsv");
		t.join();
		// With DOUBLE_QUOTE every value is quoted, including the attribute value 1, and each line
		// ends in \n.
		assertEquals("\"A, B\",\"1\"\n\"C\",\"2\"\n", read(out));

		Consumer<JDialog> dest2 = d -> find(d, JTextField.class).get(1).setText(out2.getPath());
		t = answer(null, press("設定を読込(L)..."), choose(tab), dest2.andThen(press("OK")));
		XsakuRunner.run(XsakuRunner.lastDocument(), "ExpCsv");
		t.join();
		// With NONE and TAB nothing is quoted, and the columns follow the setup's order, so the
		// attribute k comes first and the comma in A, B stays as it is.
		assertEquals("1\tA, B\n2\tC\n", read(out2));

		// closing the overwrite question keeps the file
		t = answer(null, dest.andThen(press("OK")), close(), press("キャンセル"));
		// After the overwrite question is closed, the export dialog is still open and is
		// cancelled, so out keeps the first export's text.
		XsakuRunner.run(XsakuRunner.lastDocument(), "ExpCsv");
		t.join();
		assertEquals("\"A, B\",\"1\"\n\"C\",\"2\"\n", read(out));
	}
}
