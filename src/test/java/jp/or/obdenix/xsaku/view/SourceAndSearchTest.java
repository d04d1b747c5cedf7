/*
 * Opens a small XML file and exercises the source view of the selected element, source search and
 * replace, jump to line, and document search. Each dialog is answered by a thread from answer that
 * runs one handler per dialog, in order. A handler may press buttons and assert several times
 * while its dialog stays open. Source edits go through the text Document on the event thread, so
 * the view reacts as it does to typing.
 */
package jp.or.obdenix.xsaku.view;

import static jp.or.obdenix.xsaku.XsakuRunner.answer;
import static jp.or.obdenix.xsaku.XsakuRunner.button;
import static jp.or.obdenix.xsaku.XsakuRunner.find;
import static jp.or.obdenix.xsaku.XsakuRunner.onEdt;
import static jp.or.obdenix.xsaku.XsakuRunner.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.XDocument;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.XsakuRunner;
import jp.or.obdenix.xsaku.model.position.XPosition;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;
import org.w3c.dom.Element;

/** The source view, source search and replace, jump to line and document search. */
public class SourceAndSearchTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	XDocument doc;
	XView view;
	SourceView source;
	Element r;

	@Before
	public void open() throws Exception {
		// Read as a regex, a.b also matches axb in a's text. c has attribute value b and text b,
		// so a search for b hits an element name, an attribute value and a text.
		File f = XsakuRunner.write(tmp.getRoot(), "s.xml", "<r><a k=\"y\">a.b axb</a><b/><c k=\"b\">b</c></r>", "UTF-8");
		XsakuRunner.start(tmp.newFolder("h"), f.getPath());
		doc = XsakuRunner.lastDocument();
		view = doc.getView();
		source = view.getSourceView();
		r = doc.getDomDocument().getDocument().getDocumentElement();
	}

	@After
	public void closeWindows() {
		XsakuRunner.closeAll();
	}

	void select(Element e) throws Exception {
		onEdt(() -> view.getXmlTreeView().setSelectionNode(new XPosition(e)));
	}

	void run(String command) throws Exception {
		XsakuRunner.run(doc, command);
	}

	/** Types the text into the field, with the key event a user's typing gives. */
	static void type(JTextComponent field, String text) {
		field.setText(text);
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
	}

	static JTextComponent word(JDialog d) {
		// The search word is the editor of the dialog's first combo box.
		return (JTextComponent) find(d, JComboBox.class).get(0).getEditor().getEditorComponent();
	}

	/**
	 * Clicks only unselected boxes, so every named option ends up on whatever its state was
	 * before.
	 */
	static Consumer<JDialog> check(String... texts) {
		return d -> {
			for (String text : texts) {
				AbstractButton b = button(d, text);
				if (!b.isSelected()) {
					b.doClick();
				}
			}
		};
	}

	/**
	 * insertString throws a checked BadLocationException, so it is wrapped to pass through the
	 * lambda.
	 */
	void insert(int pos, String text) throws Exception {
		onEdt(() -> {
			try {
				source.getDocument().insertString(pos, text, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void sourceEditsAreReflectedOrResetAndBadLinesSelected() throws Exception {
		Element b = DOMUtility.getElements(r)[1];
		select(b);
		assertEquals("<b />", source.getText().trim());
		assertTrue(view.getSourceViewRowHeader().getText().startsWith(" 1 \n"));
		onEdt(() -> {
			try {
				// Removing offsets 2–3 of <b /> leaves <b>. The insert at 2 makes it <b><n/></b>.
				source.getDocument().remove(2, 2);
				source.getDocument().insertString(2, "><n/></b", null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertTrue(source.isEdited());
		run("ReflectSource");
		assertEquals("n", DOMUtility.getElements(DOMUtility.getElements(r)[1])[0].getTagName());

		String before = source.getText();
		insert(0, "x\n<");
		List<String> seen = new ArrayList<String>();
		Thread t = answer(seen, press("OK"));
		run("ReflectSource");
		t.join();
		assertTrue(seen.get(0), seen.get(0).contains("行: 1"));
		assertEquals("x", source.getSelectedText());
		assertEquals("b n", DOMUtility.getElements(r)[1].getTagName() + " "
				+ DOMUtility.getElements(DOMUtility.getElements(r)[1])[0].getTagName());
		// leaving the unreflected edit for another element is declined: the element stays selected
		t = answer(seen, press("いいえ"));
		select(DOMUtility.getElements(r)[2]);
		t.join();
		assertSame(DOMUtility.getElements(r)[1], view.getXmlTreeView().getSelectedElement());
		run("ResetSource");
		assertEquals(before, source.getText());
		// the '>' of a declaration gets no end tag, while that of a start tag does
		int end = source.getText().length();
		// Inserted piece by piece as typing would. Offsets follow the lengths, for example 7
		// characters for <?pi x?. </e> appears only after the > of <e.
		insert(end, "<?pi x?");
		insert(end + 7, ">");
		insert(end + 8, "<e");
		insert(end + 10, ">");
		assertTrue(source.getText(), source.getText().endsWith("<?pi x?><e></e>"));
		run("ResetSource");

		run("SelectAllSource");
		run("CutSource");
		assertEquals("", source.getText());
		run("PasteSource");
		assertEquals(before, source.getText());
	}

	@Test
	public void sourceSearchFindsAHitAtTheStartAndBackwardsAndReportsTheEnd() throws Exception {
		select(r);
		// The caret sits at the end, so <r at offset 0 is found only because of search from the
		// start.
		onEdt(() -> source.setCaretPosition(source.getText().length()));
		List<String> seen = new ArrayList<String>();
		Thread t = answer(seen, d -> {
			type(word(d), "<r");
			check("先頭から検索(T)").accept(d);
			press("次を検索(F)").accept(d);
			assertEquals(0, source.getSelectionStart());
			assertEquals(2, source.getSelectionEnd());
			// The second click turns search from the start off. Up and regex then search backwards
			// from the end, so the last match, k="b" of c, is selected.
			button(d, "先頭から検索(T)").doClick();
			button(d, "上へ(U)").doClick();
			button(d, "正規表現(R)").doClick();
			type(word(d), "k=\"[a-z]\"");
			source.setCaretPosition(source.getText().length());
			press("次を検索(F)").accept(d);
			assertEquals("k=\"b\"", source.getSelectedText());
			// No match: the end-of-search message is seen index 1, after the search dialog. OK
			// closes it, and the search dialog is then cancelled.
			type(word(d), "none");
			press("次を検索(F)").accept(d);
		}, press("OK"), press("キャンセル"));
		run("SourceSearch");
		t.join();
		assertTrue(seen.get(1), seen.get(1).contains("ソース内の検索が終了しました"));
	}

	@Test
	public void replaceAllTakesTheWordLiterallyUnlessRegexIsOn() throws Exception {
		select(DOMUtility.getElements(r)[0]);
		Thread t = answer(null, d -> {
			// With regex off, a.b is literal, so only the first word becomes Z. The next word, (,
			// would be an invalid pattern. With regex on, a.b also matches axb.
			type(word(d), "a.b");
			type(find(d, JTextField.class).get(1), "Z");
			press("すべて置換(A)").accept(d);
			assertTrue(source.getText(), source.getText().contains(">Z axb<"));
			type(word(d), "(");
			press("すべて置換(A)").accept(d);
			button(d, "正規表現(R)").doClick();
			type(word(d), "a.b");
			press("すべて置換(A)").accept(d);
			assertTrue(source.getText(), source.getText().contains(">Z Z<"));
			button(d, "正規表現(R)").doClick();
			// With confirmation on, 置換(E) asks about the first hit, <a at the start. The はい answer
			// accepts it, and キャンセル ends the dialog.
			check("置換の確認(C)", "先頭から検索(T)").accept(d);
			type(word(d), "<a");
			type(find(d, JTextField.class).get(1), "<q");
			press("置換(E)").accept(d);
		}, press("はい"), press("キャンセル"));
		run("SourceReplace");
		t.join();
		assertTrue(source.getText(), source.getText().startsWith("<q k="));
	}

	@Test
	public void jumpLineMovesTheCaretToTheLine() throws Exception {
		select(r);
		Thread t = answer(null, d -> {
			type(find(d, JTextField.class).get(0), "3");
			press("移動").accept(d);
		});
		run("JumpLine");
		t.join();
		String[] lines = source.splitLine();
		// The third line starts after the first two lines and their two newline characters.
		assertEquals(lines[0].length() + lines[1].length() + 2, source.getCaretPosition());
		int at = source.getCaretPosition();
		t = answer(null, d -> {
			type(find(d, JTextField.class).get(0), "99");
			press("移動").accept(d);
		});
		run("JumpLine");
		t.join();
		assertEquals(at, source.getCaretPosition());
	}

	@Test
	public void docSearchListsPositionsAndMovesTheTree() throws Exception {
		select(r);
		List<Integer> rows = new ArrayList<Integer>();
		List<Object> moved = new ArrayList<Object>();
		// Four dialogs in turn: the search, the first result list, the search reopened by 再検索(R),
		// and the second result list.
		Thread t = answer(null, d -> {
			type(word(d), "b");
			check("エレメント名(E)", "属性値(V)", "テキスト(X)", "完全一致(M)").accept(d);
			press("検索(S)").accept(d);
		}, d -> {
			JTable table = find(d, DocSearchResultTable.class).get(0);
			rows.add(table.getRowCount());
			table.setRowSelectionInterval(0, 0);
			press("移動(M)").accept(d);
			moved.add(view.getXmlTreeView().getSelectedElement());
			press("再検索(R)").accept(d);
		}, d -> {
			type(word(d), "y");
			press("検索(S)").accept(d);
		}, d -> {
			JTable table = find(d, DocSearchResultTable.class).get(0);
			rows.add(table.getRowCount());
			rows.add(table.getSelectedRowCount());
			press("閉じる(C)").accept(d);
		});
		run("DocSearch");
		t.join();
		// element b, attribute value b of c, text b of c; then attribute value y of a
		assertEquals(3, (int) rows.get(0));
		assertSame(DOMUtility.getElements(r)[1], moved.get(0));
		// Value y hits only a's attribute k, and the new list has no selected row.
		assertEquals(1, (int) rows.get(1));
		assertEquals(0, (int) rows.get(2));
	}
}
