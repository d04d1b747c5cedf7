/*
 * Drives the option dialog through the running application and checks the UserProfile it fills,
 * then saves and reloads a profile file directly. Each dialog test starts Xsaku in a fresh home
 * folder, queues its dialog handlers with answer before running the Option command, and joins the
 * answering thread so every dialog is finished before the profile is read. The last test uses two
 * UserProfile instances so the values checked can only have come through the file.
 */
package jp.or.obdenix.xsaku;

import static jp.or.obdenix.xsaku.XsakuRunner.answer;
import static jp.or.obdenix.xsaku.XsakuRunner.find;
import static jp.or.obdenix.xsaku.XsakuRunner.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import jp.or.obdenix.lib.lang.Encoding;
import jp.or.obdenix.lib.lang.LineSeparator;
import jp.or.obdenix.xsaku.view.EncodingComboBox;
import jp.or.obdenix.xsaku.view.LineSeparatorComboBox;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** The option dialog and the profile it stores. */
public class OptionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@After
	public void closeWindows() {
		XsakuRunner.closeAll();
	}

	@Test
	public void optionsAreStoredAndTakeEffect() throws Exception {
		Xsaku app = XsakuRunner.start(tmp.newFolder("h"));
		XDocument doc = XsakuRunner.lastDocument();
		Thread t = answer(null, d -> {
			List<JTextField> fields = find(d, JTextField.class);
			// The first text field is the default element name and the second the default
			// attribute name, as the assertions below confirm.
			fields.get(0).setText("item");
			fields.get(1).setText("attr");
			find(d, EncodingComboBox.class).get(0).setSelectedEncoding(Encoding.EUC_JP);
			find(d, LineSeparatorComboBox.class).get(0).setSelectedLineSeparator(LineSeparator.CR_LF);
			// The spinner holds the font size; 20 is checked later as the source view's font size.
			find(d, JSpinner.class).get(0).setValue("20");
			for (JCheckBox cb : find(d, JCheckBox.class)) {
				// The check box is picked by the start of its label text instead of by position.
				if (cb.getText().startsWith("空要素を開始タグと終了タグで出力")) {
					cb.setSelected(true);
				}
			}
			press("OK").accept(d);
		});
		XsakuRunner.run(doc, "Option");
		// Waits until the handler has pressed OK, so the profile values are final before they are
		// read.
		t.join();
		UserProfile p = app.getUserProfile();
		assertEquals("item", p.getDefaultElementName());
		assertEquals("attr", p.getDefaultAttributeName());
		assertSame(Encoding.EUC_JP, p.getOutputEncoding());
		assertSame(LineSeparator.CR_LF, p.getOutputLineSeparator());
		assertTrue(p.isPairTagStyle());
		assertEquals(20, doc.getView().getSourceView().getFont().getSize());
		// A new document takes its root element name from the default element name just stored.
		XsakuRunner.run(doc, "NewDocument");
		assertEquals("item", XsakuRunner.lastDocument().getDomDocument().getDocument().getDocumentElement().getTagName());
	}

	@Test
	public void anInvalidDefaultNameIsRefusedOnItsTab() throws Exception {
		Xsaku app = XsakuRunner.start(tmp.newFolder("h"));
		List<String> seen = new ArrayList<String>();
		List<Object> shown = new ArrayList<Object>();
		// Three dialogs in order: the option dialog with a bad name entered from its last tab, the
		// error box that follows, then the option dialog again, whose selected tab is recorded
		// before cancelling.
		Thread t = answer(seen, d -> {
			JTabbedPane tabs = find(d, JTabbedPane.class).get(0);
			tabs.setSelectedIndex(tabs.getTabCount() - 1);
			// A name starting with a digit is not a valid XML name, so OK is refused.
			find(d, JTextField.class).get(0).setText("1x");
			press("OK").accept(d);
		}, press("OK"), d -> {
			shown.add(find(d, JTabbedPane.class).get(0).getSelectedIndex());
			press("キャンセル").accept(d);
		});
		XsakuRunner.run(XsakuRunner.lastDocument(), "Option");
		t.join();
		// seen.get(1) is the error box text, which only has to be non-empty.
		assertTrue(seen.get(1), seen.get(1).length() > 0);
		// The reopened dialog is on tab 0, not the last tab chosen before OK.
		assertEquals(0, shown.get(0));
		// Cancelling leaves the default element name at NoName.
		assertEquals("NoName", app.getUserProfile().getDefaultElementName());
	}

	@Test
	public void theProfileIsSavedAndLoadedAgain() throws Exception {
		String file = new File(tmp.getRoot(), "userprofile.xml").getPath();
		UserProfile p = new UserProfile();
		// as at a first start, with no profile yet
		p.load(file);
		p.setDefaultElementName("e");
		p.setDefaultAttributeName("a");
		p.setOutputEncoding(Encoding.SHIFT_JIS);
		p.setOutputLineSeparator(LineSeparator.CR);
		p.setOutputIndent(false);
		p.setPairTagStyle(true);
		p.setEditorApp("ed %s");
		p.setPrintApp("lpr %s");
		p.setConfirmNotReflect(false);
		p.setLastOpenFile(new File("/tmp/x.xml"));
		p.save(file);

		UserProfile q = new UserProfile();
		// A separate instance loads the file, so every value below must have been written to and
		// read from it.
		q.load(file);
		assertEquals("e", q.getDefaultElementName());
		assertEquals("a", q.getDefaultAttributeName());
		assertSame(Encoding.SHIFT_JIS, q.getOutputEncoding());
		assertSame(LineSeparator.CR, q.getOutputLineSeparator());
		assertFalse(q.isOutputIndent());
		assertTrue(q.isPairTagStyle());
		assertEquals("ed %s", q.getEditorApp());
		assertEquals("lpr %s", q.getPrintApp());
		assertFalse(q.isConfirmNotReflect());
		assertEquals(new File("/tmp/x.xml"), q.getLastOpenFile());
	}
}
