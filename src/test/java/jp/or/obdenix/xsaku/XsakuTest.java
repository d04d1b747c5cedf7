/*
 * Runs the application end to end: start launches it like main in a fresh temporary home, run
 * fires menu commands by name from a document's action table on the event thread, and answer
 * handles the dialogs they raise from a separate thread. Each test joins that thread before
 * asserting, so the dialogs are finished. closeWindows disposes every window after each test and
 * stops trapping System.exit, which the start-up and exit tests catch as ExitException to read the
 * status.
 */
package jp.or.obdenix.xsaku;

import static jp.or.obdenix.xsaku.XsakuRunner.answer;
import static jp.or.obdenix.xsaku.XsakuRunner.find;
import static jp.or.obdenix.xsaku.XsakuRunner.lastDocument;
import static jp.or.obdenix.xsaku.XsakuRunner.press;
import static jp.or.obdenix.xsaku.XsakuRunner.run;
import static jp.or.obdenix.xsaku.XsakuRunner.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.help.JHelp;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import jp.or.obdenix.lib.lang.Encoding;
import jp.or.obdenix.lib.lang.LineSeparator;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.view.XFileChooser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** The start, file, help, version and registration jobs, through the program's own actions. */
public class XsakuTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@After
	public void closeWindows() {
		XsakuRunner.closeAll();
	}

	File write(String name, String text, String charset) throws Exception {
		return XsakuRunner.write(tmp.getRoot(), name, text, charset);
	}

	String read(File f, String charset) throws Exception {
		return XsakuRunner.read(f, charset);
	}

	/**
	 * Adds added="v" to the root element on the event thread, giving the later save, close and
	 * exit steps a change to act on.
	 */
	static void edit(XDocument doc) throws Exception {
		XsakuRunner.onEdt(() -> {
			try {
				doc.getDomDocument().addAttribute(
						new XPosition(doc.getDomDocument().getDocument().getDocumentElement()), "added", "v");
			} catch (XException e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void startOpensANewDocumentOrTheGivenFile() throws Exception {
		// -debug turns on Xsaku.isDebug, and with no file given the window opens a new document
		// rooted at NoName.
		start(tmp.newFolder("h1"), "-debug");
		XDocument doc = lastDocument();
		assertTrue(Xsaku.isDebug());
		assertTrue(doc.getView().getMainFrame().isShowing());
		assertEquals("NoName", doc.getDomDocument().getDocument().getDocumentElement().getTagName());
		assertFalse(doc.hasEditingFileName());

		// Written in MS932 with a Shift_JIS declaration and CR LF breaks, so the encoding,
		// separator and Japanese text below all depend on reading the file correctly.
		File sj = write("sj.xml", "<?xml version=\"1.0\" encoding=\"Shift_JIS\"?>\r\n<root a=\"1\"><item>テキスト</item></root>\r\n", "MS932");
		start(tmp.newFolder("h2"), sj.getPath());
		doc = lastDocument();
		assertEquals(sj.getAbsoluteFile(), doc.getEditingFile());
		assertSame(Encoding.SHIFT_JIS, doc.getEncoding());
		assertSame(LineSeparator.CR_LF, doc.getLineSeparator());
		assertEquals("テキスト", doc.getDomDocument().getDocument().getElementsByTagName("item").item(0).getTextContent());

		// An empty file still becomes the editing file, but the document falls back to a NoName
		// root.
		File empty = write("empty.xml", "", "UTF-8");
		start(tmp.newFolder("h3"), empty.getPath());
		doc = lastDocument();
		assertEquals(empty.getAbsoluteFile(), doc.getEditingFile());
		assertEquals("NoName", doc.getDomDocument().getDocument().getDocumentElement().getTagName());
	}

	@Test
	public void startWithAMissingFileShowsError102AndExits() throws Exception {
		List<String> seen = new ArrayList<String>();
		// The answering thread must be running before start, since start itself shows the error
		// box and then exits.
		Thread t = answer(seen, press("OK"));
		File missing = new File(tmp.getRoot(), "missing.xml");
		try {
			start(tmp.newFolder("h"), missing.getPath());
			fail("no exit");
		} catch (XsakuRunner.ExitException e) {
			assertEquals(-1, e.status);
		}
		t.join();
		// The error text must name the file's absolute path.
		assertTrue(seen.get(0), seen.get(0).contains(missing.getAbsolutePath() + " が見つかりません"));
	}

	@Test
	public void newDocumentOpensASecondWindow() throws Exception {
		Xsaku app = start(tmp.newFolder("h"));
		XDocument first = lastDocument();
		run(first, "NewDocument");
		assertEquals(2, app.getDocumentList().length);
		// The new document gets its own main frame, not the first one's.
		assertNotSame(first.getView().getMainFrame(), lastDocument().getView().getMainFrame());
		assertTrue(lastDocument().getView().getMainFrame().isShowing());
	}

	@Test
	public void openDocumentUsesTheUntouchedWindowAndOffersReadOnlyForAnOpenFile() throws Exception {
		Xsaku app = start(tmp.newFolder("h"));
		XDocument doc = lastDocument();
		File f = write("a.xml", "<?xml version=\"1.0\" encoding=\"EUC-JP\"?>\n<a><b/></a>\n", "EUC-JP");
		Thread t = answer(null, d -> {
			JFileChooser fc = find(d, JFileChooser.class).get(0);
			fc.setSelectedFile(f);
			fc.approveSelection();
		});
		run(doc, "OpenDocument");
		t.join();
		// The first open reuses the untouched start-up window, so there is still one document.
		assertEquals(1, app.getDocumentList().length);
		assertEquals(f.getAbsoluteFile(), doc.getEditingFile());
		assertSame(Encoding.EUC_JP, doc.getEncoding());
		assertSame(LineSeparator.LF, doc.getLineSeparator());

		t = answer(null, d -> {
			JFileChooser fc = find(d, JFileChooser.class).get(0);
			fc.setSelectedFile(f);
			fc.approveSelection();
		}, press("OK"));
		run(doc, "OpenDocument");
		t.join();
		assertEquals(2, app.getDocumentList().length);
		assertTrue(lastDocument().isReadOnlyFile());
	}

	@Test
	public void saveWritesTheEncodingAndLineSeparatorOfTheDocument() throws Exception {
		File f = write("s.xml", "<?xml version=\"1.0\" encoding=\"EUC-JP\"?>\r\n<r>日本</r>\r\n", "EUC-JP");
		start(tmp.newFolder("h"), f.getPath());
		XDocument doc = lastDocument();
		edit(doc);
		run(doc, "SaveDocument");
		String saved = read(f, "EUC-JP");
		// The saved file keeps the EUC-JP encoding and CR LF of the opened file, and the
		// declaration is written with a space before ?>.
		assertTrue(saved, saved.startsWith("<?xml version=\"1.0\" encoding=\"EUC-JP\" ?>\r\n<r added=\"v\">日本</r>\r\n"));
		// Saving clears the editing flag.
		assertFalse(doc.isEditing());

		File as = new File(tmp.getRoot(), "copy");
		Thread t = answer(null, d -> {
			XFileChooser fc = find(d, XFileChooser.class).get(0);
			fc.setFileFilter(doc.getView().getOpenFileFilter());
			// The name has no extension; with the open-file filter set, the file is saved as
			// copy.xml and that becomes the editing file.
			fc.setSelectedFile(as);
			fc.setSelectedEncoding(Encoding.UTF8);
			fc.setSelectedLineSeparator(LineSeparator.LF);
			fc.approveSelection();
		});
		run(doc, "SaveAsName");
		t.join();
		File xml = new File(tmp.getRoot(), "copy.xml");
		assertEquals(xml, doc.getEditingFile());
		// The encoding and separator chosen in the chooser replace the document's own EUC-JP and
		// CR LF.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<r added=\"v\">日本</r>\n", read(xml, "UTF-8"));
	}

	@Test
	public void exitAsksEachWindowToSaveItsOwnDocumentAndWritesTheSettings() throws Exception {
		File home = tmp.newFolder("h");
		File f = write("e.xml", "<e/>\n", "UTF-8");
		Xsaku app = start(home);
		XDocument untouched = lastDocument();
		// Opens the file in a second window; only this second document is then edited.
		app.newDocument(f);
		XDocument edited = lastDocument();
		edit(edited);

		List<String> seen = new ArrayList<String>();
		// Only one answer is queued: the untouched window must not ask, and the edited one asks
		// once and is saved by Yes.
		Thread t = answer(seen, press("はい"));
		try {
			// Exit is run from the untouched window, yet the prompt and save must concern the
			// edited one.
			run(untouched, "ExitApp");
			fail("no exit");
		} catch (XsakuRunner.ExitException e) {
			assertEquals(0, e.status);
		}
		t.join();
		assertTrue(seen.get(0).contains("保存しますか"));
		assertTrue(read(f, "UTF-8").contains("added=\"v\""));
		// Exit must leave all five settings files in .xsaku under the home given to start.
		for (String name : new String[] {"userprofile.xml", "ss.his", "ds.his", "component.xml", "xsaku.config"}) {
			assertTrue(name, new File(home, ".xsaku/" + name).exists());
		}
	}

	@Test
	public void closeAsksToSaveAndCancelKeepsTheWindow() throws Exception {
		Xsaku app = start(tmp.newFolder("h"));
		run(lastDocument(), "NewDocument");
		XDocument doc = lastDocument();
		edit(doc);
		// Cancel keeps both documents; No then closes without saving and hides the frame.
		Thread t = answer(null, press("キャンセル"));
		run(doc, "CloseDocument");
		t.join();
		assertEquals(2, app.getDocumentList().length);
		t = answer(null, press("いいえ"));
		run(doc, "CloseDocument");
		t.join();
		assertEquals(1, app.getDocumentList().length);
		assertFalse(doc.getView().getMainFrame().isShowing());
	}

	@Test
	public void openByEditorAndPrintRunTheirCommandsOnTheFile() throws Exception {
		File f = write("p.xml", "<p/>\n", "UTF-8");
		Xsaku app = start(tmp.newFolder("h"), f.getPath());
		File edited = new File(tmp.getRoot(), "edited.xml");
		File printed = new File(tmp.getRoot(), "printed.xml");
		// %s takes the document's file, and cp copies it to a known path so the test can see each
		// command ran.
		app.getUserProfile().setEditorApp("cp %s " + edited.getPath());
		app.getUserProfile().setPrintApp("cp %s " + printed.getPath());
		run(lastDocument(), "OpenByEditor");
		run(lastDocument(), "ExecPrintApp");
		// The commands may finish after run returns, so the test polls up to 100 times at 50 ms,
		// about 5 seconds, for both copies.
		for (int i = 0; i < 100 && !(edited.exists() && printed.exists()); i++) {
			Thread.sleep(50);
		}
		assertEquals("<p/>\n", read(edited, "UTF-8"));
		assertEquals("<p/>\n", read(printed, "UTF-8"));
	}

	@Test
	public void helpShowsTheHelpSetInTheHelpFrame() throws Exception {
		start(tmp.newFolder("h"));
		XDocument doc = lastDocument();
		run(doc, "Help");
		assertTrue(doc.getView().getHelpFrame().isShowing());
		assertTrue(doc.getView().getHelpFrame().getContentPane() instanceof JHelp);
	}

	@Test
	public void versionInfoOffersRegistrationThatRefusesAWrongKey() throws Exception {
		Xsaku app = start(tmp.newFolder("h"));
		List<String> seen = new ArrayList<String>();
		// Four dialogs in order: the version box, left by its registration button; the
		// registration form, filled with a wrong key; the error box; then the dialog left on top,
		// cancelled.
		Thread t = answer(seen, press("ユーザ登録...(R)"), d -> {
			List<JTextField> fields = find(d, JTextField.class);
			fields.get(0).setText("user");
			fields.get(1).setText("wrong-key");
			press("OK").accept(d);
		}, press("OK"), press("キャンセル"));
		run(lastDocument(), "VersionInfo");
		t.join();
		assertTrue(seen.get(0), seen.get(0).contains("Xsaku"));
		// seen.get(2) is the error box, which must report the wrong key.
		assertTrue(seen.get(2), seen.get(2).contains("登録キーが正しくありません"));
		// The refused key leaves the application unregistered.
		assertFalse(app.getRegister().isRegist());
	}
}
