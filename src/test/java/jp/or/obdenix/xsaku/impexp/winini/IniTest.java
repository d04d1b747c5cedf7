/*
 * Tests INI import and export through their dialogs, and below them WinIniParser with
 * WinIniHandlerType1 and ExportWinIniFile called directly. The INI sample holds both comment
 * marks, a value that contains = and ends in a comment, and a key and a section whose names are
 * not valid element names. fill fills in the import dialog: the INI path, the XML path, the
 * replacement name, the first check box and the button for how to treat invalid names. text prints
 * a document with its four-space indentation removed, so the expected strings fit on one line. The
 * parse helper and the last two tests work without any dialog.
 */
package jp.or.obdenix.xsaku.impexp.winini;

import static jp.or.obdenix.xsaku.XsakuRunner.answer;
import static jp.or.obdenix.xsaku.XsakuRunner.close;
import static jp.or.obdenix.xsaku.XsakuRunner.button;
import static jp.or.obdenix.xsaku.XsakuRunner.find;
import static jp.or.obdenix.xsaku.XsakuRunner.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.DOMUtilityTest;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XsakuRunner;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;
import org.w3c.dom.Document;

/** INI import and export through their dialogs, and the parser, handler and writer beneath. */
public class IniTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * As the import test expects, the root takes the file name app, "; top" becomes a comment, key
	 * gets the value a=b with " ; note" dropped, and 1bad and 2sec are the invalid names.
	 */
	static final String INI = "; top\n[sec]\nkey = a=b ; note\n1bad=x\n#inner\n[2sec]\nk2=v2\n";

	@After
	public void closeWindows() {
		XsakuRunner.closeAll();
	}

	File write(String name, String text) throws Exception {
		return XsakuRunner.write(tmp.getRoot(), name, text, "UTF-8");
	}

	static String read(File f) throws Exception {
		return XsakuRunner.read(f, "UTF-8");
	}

	static String text(Document doc) {
		// Every run of four spaces is removed, so this only suits samples whose values have none.
		return DOMUtility.getElementText(doc.getDocumentElement(), "", false).replace("    ", "");
	}

	static Consumer<JDialog> fill(String ini, String xml, String method, String name) {
		return d -> {
			List<JTextField> fields = find(d, JTextField.class);
			fields.get(0).setText(ini);
			fields.get(1).setText(xml);
			fields.get(2).setText(name);
			find(d, JCheckBox.class).get(0).setSelected(true);
			// method is a button's label: "次の名前にする(S):" replaces invalid names with name, and
			// "エラーにする(E)" stops the import with an error.
			button(d, method).doClick();
			press("OK").accept(d);
		};
	}

	@Test
	public void importOpensTheIniAsADocumentAndWritesTheXmlFile() throws Exception {
		File ini = write("app.ini", INI);
		File xml = new File(tmp.getRoot(), "app.xml");
		XsakuRunner.start(tmp.newFolder("h"));
		// With the replacement name item, the key 1bad becomes <item>x</item> and the section 2sec
		// becomes <item>.
		Thread t = answer(null, fill(ini.getPath(), xml.getPath(), "次の名前にする(S):", "item"));
		XsakuRunner.run(XsakuRunner.lastDocument(), "ImpWinIni");
		t.join();
		String expected = "<app><!-- top--><sec><key>a=b</key><item>x</item><!--inner--></sec>"
				+ "<item><k2>v2</k2></item></app>";
		assertEquals(expected, text(XsakuRunner.lastDocument().getDomDocument().getDocument()));
		// After the import, the document is bound to the XML file it wrote, and that file holds
		// the converted text.
		assertEquals(xml.getAbsoluteFile(), XsakuRunner.lastDocument().getEditingFile());
		assertTrue(read(xml).contains("<item>x</item>"));
	}

	@Test
	public void importStopsAtAnInvalidNameWhenAskedTo() throws Exception {
		File ini = write("app.ini", INI);
		XsakuRunner.start(tmp.newFolder("h"));
		List<String> seen = new ArrayList<String>();
		// Entry 1 in seen is the message after the filled dialog: 1bad is the first invalid name
		// met, before 2sec. OK closes the message, and cancel closes the dialog without importing.
		Thread t = answer(seen, fill(ini.getPath(), "", "エラーにする(E)", ""), press("OK"), press("キャンセル"));
		XsakuRunner.run(XsakuRunner.lastDocument(), "ImpWinIni");
		t.join();
		assertTrue(seen.get(1), seen.get(1).contains("エレメント名 1bad は正しくありません"));
		assertEquals("NoName", XsakuRunner.lastDocument().getDomDocument().getDocument().getDocumentElement().getTagName());
	}

	@Test
	public void aDialogShownAgainTakesTheLookAndFeelSetMeanwhile() throws Exception {
		XsakuRunner.start(tmp.newFolder("h"));
		// The first run shows the dialog under the current look and feel, so the second run checks
		// a dialog shown again after the change.
		Thread t = answer(null, press("キャンセル"));
		XsakuRunner.run(XsakuRunner.lastDocument(), "ImpWinIni");
		t.join();
		LookAndFeel old = UIManager.getLookAndFeel();
		List<String> ui = new ArrayList<String>();
		try {
			setLookAndFeel(new NimbusLookAndFeel());
			t = answer(null, d -> {
				ui.add(button(d, "キャンセル").getUI().getClass().getSimpleName());
				press("キャンセル").accept(d);
			});
			XsakuRunner.run(XsakuRunner.lastDocument(), "ImpWinIni");
			t.join();
		} finally {
			setLookAndFeel(old);
		}
		// Nimbus is built on Synth, so a button that picked up the change uses SynthButtonUI.
		assertEquals("[SynthButtonUI]", ui.toString());
	}

	/**
	 * UIManager is changed on the event dispatch thread; the checked exception is wrapped because
	 * the lambda cannot throw it.
	 */
	static void setLookAndFeel(LookAndFeel laf) throws Exception {
		XsakuRunner.onEdt(() -> {
			try {
				UIManager.setLookAndFeel(laf);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void closingTheOverwriteQuestionKeepsTheFile() throws Exception {
		File ini = write("app.ini", INI);
		File xml = write("app.xml", "<old><s/></old>");
		XsakuRunner.start(tmp.newFolder("h"), xml.getPath());
		// app.xml already exists, so OK brings up the overwrite question; close() closes it, and
		// the import dialog is then cancelled.
		Thread t = answer(null, fill(ini.getPath(), xml.getPath(), "次の名前にする(S):", "item"), close(),
				press("キャンセル"));
		XsakuRunner.run(XsakuRunner.lastDocument(), "ImpWinIni");
		t.join();
		assertEquals("<old><s/></old>", read(xml));
		t = answer(null, d -> {
			// The export dialog's first text field is the target INI path, which also already
			// exists.
			find(d, JTextField.class).get(0).setText(ini.getPath());
			press("OK").accept(d);
		}, close(), press("キャンセル"));
		XsakuRunner.run(XsakuRunner.lastDocument(), "ExpWinIni");
		t.join();
		assertEquals(INI, read(ini));
	}

	@Test
	public void exportWritesSectionsKeysAndComments() throws Exception {
		File xml = write("e.xml", "<app><!--top--><sec><key>v</key><!--c--><k2>w</k2></sec><s2><k3>z</k3></s2></app>");
		File out = new File(tmp.getRoot(), "out.ini");
		XsakuRunner.start(tmp.newFolder("h"), xml.getPath());
		Thread t = answer(null, d -> {
			List<JTextField> fields = find(d, JTextField.class);
			fields.get(0).setText(out.getPath());
			// With the first check box ticked and # in the second field, the XML comments are
			// written as lines that start with #.
			find(d, JCheckBox.class).get(0).setSelected(true);
			fields.get(1).setText("#");
			press("OK").accept(d);
		});
		XsakuRunner.run(XsakuRunner.lastDocument(), "ExpWinIni");
		t.join();
		// The writer ends lines with the platform line separator, unlike the CSV export's \n.
		String ls = System.getProperty("line.separator");
		// The root app is not written; each child becomes a [section], and each grandchild becomes
		// key=value with no spaces.
		assertEquals(("#top\n[sec]\nkey=v\n#c\nk2=w\n[s2]\nk3=z\n").replace("\n", ls), read(out));
	}

	/**
	 * Builds the handler for one file and sets the comment flag, the naming method and the
	 * replacement name x:y, which comes out as xy. The parser feeds the handler, which then holds
	 * the finished document.
	 */
	Document parse(File ini, boolean comments, int method) throws Exception {
		WinIniHandlerType1 h = new WinIniHandlerType1();
		h.setHandleFile(ini);
		h.setImportComment(comments);
		h.setMoethdOfElementName(method);
		h.setSpecificElementName("x:y");
		WinIniParser p = new WinIniParser();
		p.setHandler(h);
		p.parse();
		return h.getDocument();
	}

	@Test
	public void theParserAndHandlerTurnLinesIntoElements() throws Exception {
		// Trace: the root a.b is the file name without .ini; "--x-" becomes "==x="; k0 comes
		// before any section and is dropped; "[ s ]" is trimmed to s; ";c#d" is cut from the
		// value; "[x" and "[]" open no section, so k2 from k:2 stays in s; "bad key" is skipped,
		// renamed to xy, or raises an error, depending on the method.
		File ini = write("a.b.ini", "#--x-\nk0=before\n[ s ]\nk=1;c#d\n[x\nk:2=2\n[]\nbad key=3\n");
		assertEquals("<a.b><!--==x=--><s><k>1</k><k2>2</k2></s></a.b>",
				text(parse(ini, true, ImportCondition.IMP_ELM_NOT_IMPORT)));
		assertEquals("<a.b><s><k>1</k><k2>2</k2><xy>3</xy></s></a.b>",
				text(parse(ini, false, ImportCondition.IMP_ELM_SPECIFIC)));
		try {
			parse(ini, false, ImportCondition.IMP_ELM_ERROR);
			fail("parsed");
		} catch (XException e) {
			assertEquals("エレメント名 bad key は正しくありません。", e.getMessage());
		}
		// a file name that is no element name is handled like the names inside
		File spaced = write("my file.ini", "[s]\nk=1\n");
		assertEquals("<xy><s><k>1</k></s></xy>", text(parse(spaced, false, ImportCondition.IMP_ELM_SPECIFIC)));
		try {
			// With IMP_ELM_NOT_IMPORT, the invalid root name raises the same kind of error that
			// IMP_ELM_ERROR gives for a key.
			parse(spaced, false, ImportCondition.IMP_ELM_NOT_IMPORT);
			fail("parsed");
		} catch (XException e) {
			assertEquals("エレメント名 my file は正しくありません。", e.getMessage());
		}
	}

	@Test
	public void theWriterDropsCommentsUnlessAsked() throws Exception {
		Document doc = DOMUtilityTest.parse("<a><!--c--><s><k>v</k></s></a>");
		File out = new File(tmp.getRoot(), "o.ini");
		ExportWinIniFile w = new ExportWinIniFile();
		// The arguments are the path, whether to write comments, and the comment character; with
		// false, the comment c is left out and the root a is not written.
		w.exportIni(new ExportCondition(out.getPath(), false, Character.valueOf(';')), doc);
		String ls = System.getProperty("line.separator");
		assertEquals("[s]" + ls + "k=v" + ls, read(out));
		// The second export overwrites o.ini with no question, since no dialog is involved here.
		w.exportIni(new ExportCondition(out.getPath(), true, Character.valueOf(';')), doc);
		assertEquals(";c" + ls + "[s]" + ls + "k=v" + ls, read(out));
	}
}
