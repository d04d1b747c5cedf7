/*
 * Drives a running editor window through XsakuRunner. Each test writes a small XML file, opens it,
 * and edits the DOM element r by selecting tree nodes on the event thread and running named
 * commands. Dialogs opened by a command are answered by a helper thread from answer, which runs
 * the given handlers in order and records each dialog's text in seen when a list is passed. The
 * test joins that thread before asserting, so the dialogs have closed. The child and names helpers
 * read the live DOM, so each assert sees the change a command made in place.
 */
package jp.or.obdenix.xsaku.view;

import static jp.or.obdenix.xsaku.XsakuRunner.answer;
import static jp.or.obdenix.xsaku.XsakuRunner.find;
import static jp.or.obdenix.xsaku.XsakuRunner.onEdt;
import static jp.or.obdenix.xsaku.XsakuRunner.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.dnd.DnDConstants;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import jp.or.obdenix.lib.view.datatransfer.TextClipBoard;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.XDocument;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.XsakuRunner;
import jp.or.obdenix.xsaku.model.XAttribute;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.view.model.AttributeTableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;
import org.w3c.dom.Element;

/** Editing through the tree and the two tables, as XView joins them, with undo and the clipboard. */
public class EditingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * Set afresh by open before each test, so no test sees another's edits.
	 */
	XDocument doc;
	XView view;
	Element r;

	@Before
	public void open() throws Exception {
		// The root r has children a (attribute x, text t), b (empty) and c (attribute y). The
		// indexes and names in every test count on this order.
		File f = XsakuRunner.write(tmp.getRoot(), "e.xml", "<r><a x=\"1\">t</a><b/><c y=\"2\"/></r>", "UTF-8");
		XsakuRunner.start(tmp.newFolder("h"), f.getPath());
		doc = XsakuRunner.lastDocument();
		view = doc.getView();
		r = doc.getDomDocument().getDocument().getDocumentElement();
	}

	@After
	public void closeWindows() {
		XsakuRunner.closeAll();
	}

	/**
	 * Uses the same DOMUtility.getElements list that names reads, so an index here matches a
	 * position in the names string.
	 */
	Element child(Element parent, int i) {
		return DOMUtility.getElements(parent)[i];
	}

	/**
	 * Joins the tag names with single spaces, for example "a b c" for the opened file. trim drops
	 * the trailing space, and an element with no element children gives an empty string.
	 */
	String names(Element parent) {
		StringBuilder sb = new StringBuilder();
		for (Element e : DOMUtility.getElements(parent)) {
			sb.append(e.getTagName()).append(' ');
		}
		return sb.toString().trim();
	}

	void select(Element e) throws Exception {
		// A null element clears the tree selection.
		onEdt(() -> view.getXmlTreeView().setSelectionNode(e == null ? null : new XPosition(e)));
	}

	void run(String command) throws Exception {
		XsakuRunner.run(doc, command);
	}

	/**
	 * Returns a dialog answer that fills the first text field and presses OK.
	 */
	static Consumer<JDialog> type(String text) {
		return d -> {
			JTextField field = find(d, JTextField.class).get(0);
			field.setText(text);
			// as a typed key does, so the dialog checks the name
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
			press("OK").accept(d);
		};
	}

	/**
	 * Walks every node depth first and matches each user object against e by identity, returning
	 * null when no node holds e. The drag tests use it to get source and target nodes for
	 * dropNode_.
	 */
	DefaultMutableTreeNode node(Element e) {
		Enumeration<?> en = view.getXmlTreeView().getRootNode().depthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) en.nextElement();
			if (n.getUserObject() == e) {
				return n;
			}
		}
		return null;
	}

	@Test
	public void selectingATreeNodeFillsTheTablesAndTheSourceView() throws Exception {
		select(r);
		assertSame(r, view.getParentElementTable().getElement(0));
		// Four rows: a, b and c, plus the blank row that takes a new element.
		assertEquals(4, view.getChildElementTable().getRowCount());
		assertSame(child(r, 1), view.getChildElementTable().getElement(1));
		select(child(r, 0));
		assertEquals("<a x=\"1\">t</a>", view.getSourceView().getText().trim());
	}

	@Test
	public void elementsAreAddedRenamedAndDeletedWithTheirChecks() throws Exception {
		List<String> seen = new ArrayList<String>();
		// a tree that holds no selected element
		java.lang.reflect.Field selected = XTree.class.getDeclaredField("selectedNode_");
		selected.setAccessible(true);
		selected.set(view.getXmlTreeView(), null);
		Thread t = answer(seen, press("OK"));
		run("ModElementName");
		t.join();
		assertTrue(seen.get(0), seen.get(0).contains("名前を修正するエレメントが選択されていません"));

		select(child(r, 0));
		select(r);
		// AddElement appends n after the existing children of r.
		t = answer(seen, type("n"));
		run("AddElement");
		t.join();
		assertEquals("a b c n", names(r));

		select(child(r, 3));
		t = answer(seen, type("m"));
		run("ModElementName");
		t.join();
		// Three answers, in order. 1x is refused with a message closed by OK, the name dialog then
		// reopens and is cancelled, so m stays. seen.get(4) is that message, after the warning,
		// the add dialog, the rename to m and the 1x dialog.
		t = answer(seen, type("1x"), press("OK"), press("キャンセル"));
		run("ModElementName");
		t.join();
		assertEquals("a b c m", names(r));
		assertTrue(seen.get(4), seen.get(4).contains("エレメント名の先頭の文字が正しくありません"));

		select(child(r, 0));
		t = answer(seen, type("aa"));
		// ElementProperty renames a to aa, and the assert checks that its attribute x keeps its
		// value.
		run("ElementProperty");
		t.join();
		assertEquals("1", child(r, 0).getAttribute("x"));
		assertEquals("aa b c m", names(r));
		// an attribute name committed unchanged is no duplicate of itself
		AttributeTableModel attrs = new AttributeTableModel();
		attrs.setAttributes(new XAttribute[] { new XAttribute("x", "1"), new XAttribute("y", "2") });
		// The helper stands ready in case setValueAt opens a dialog. It is interrupted and then
		// joined, so the test does not wait on a dialog that may never come.
		t = answer(seen, press("OK"));
		onEdt(() -> attrs.setValueAt("x", 0, 0));
		t.interrupt();
		t.join();
		assertFalse(attrs.isInputError());

		select(child(r, 3));
		// No dialog is answered, and m is gone at once.
		run("DeleteElement");
		assertEquals("aa b c", names(r));

		select(r);
		// Deleting the document element is refused, and the last entry in seen holds the message.
		t = answer(seen, press("OK"));
		run("DeleteElement");
		t.join();
		assertTrue(seen.get(seen.size() - 1).contains("ドキュメントエレメントは削除できません"));

	}

	@Test
	public void theTreeCopiesCutsPastesAndDragsElements() throws Exception {
		Element a = child(r, 0);
		Element c = child(r, 2);
		// the Edit menu's Copy and Paste act on the tree, which has the focus
		onEdt(() -> view.getXmlTreeView().requestFocus());
		// Polls up to 100 times at 50 ms, about five seconds, until getFocusComponentId returns 1.
		// The loop ends either way, so a slow focus change shows up as a failed assert below.
		for (int i = 0; i < 100 && view.getFocusComponentId() != 1; i++) {
			Thread.sleep(50);
		}
		// Copying b and pasting with c selected puts a copy of b under c.
		select(child(r, 1));
		run("Copy");
		select(c);
		run("Paste");
		assertEquals("b", names(c));

		assertNotNull(view.getXmlTreeView().getDropTarget());
		// a moved under c, which comes after it: the tree holds it where the DOM does
		onEdt(() -> view.getXmlTreeView().dropNode_(node(c), node(a), DnDConstants.ACTION_MOVE));
		assertEquals("b c", names(r));
		assertEquals("b a", names(c));
		Element moved = child(c, 1);
		// c's tree node now has two children in DOM order, with the moved a second.
		assertEquals(2, node(c).getChildCount());
		assertSame(moved, ((DefaultMutableTreeNode) node(c).getChildAt(1)).getUserObject());

		// b is now r's first child. The copy drop adds a new a under b and leaves c's children as
		// they were.
		onEdt(() -> view.getXmlTreeView().dropNode_(node(child(r, 0)), node(moved), DnDConstants.ACTION_COPY));
		assertEquals("a", names(child(r, 0)));
		assertEquals("b a", names(c));

		// Cutting c leaves only b. Pasting with b selected puts c after the copied a.
		select(c);
		run("CutElement");
		assertEquals("b", names(r));
		select(child(r, 0));
		run("PasteElement");
		assertEquals("a c", names(child(r, 0)));
	}

	@Test
	public void parentTableEditsCellsAndItsPopups() throws Exception {
		Element a = child(r, 0);
		select(a);
		ParentElementTable table = view.getParentElementTable();
		// Row 0 is the selected element a. Column 1 is its text, column 2 its attribute x, and
		// column 3 the blank column, whose attribute name comes from the dialog answered with z.
		onEdt(() -> table.getModel().setValueAt("v2", 0, 2));
		assertEquals("v2", a.getAttribute("x"));
		onEdt(() -> table.getModel().setValueAt("u", 0, 1));
		assertEquals("u", a.getTextContent());
		Thread t = answer(null, type("z"));
		onEdt(() -> table.getModel().setValueAt("new", 0, 3));
		t.join();
		assertEquals("new", a.getAttribute("z"));

		// With column 2 selected, the rename turns x into xx and keeps the value v2.
		onEdt(() -> table.selectCol(2));
		t = answer(null, type("xx"));
		run("TbPModifyAttributeName");
		t.join();
		assertEquals("v2", a.getAttribute("xx"));

		// Column 1 of row 0 is a's text cell, so TbPDelKey empties the text.
		onEdt(() -> table.selectCellAt(1, 0));
		run("TbPDelKey");
		assertEquals("", a.getTextContent());

		// With the header row selected, TbPRUpElement moves the tree selection to the parent r.
		onEdt(() -> table.getRowHeader().setRowSelectionInterval(0, 0));
		run("TbPRUpElement");
		assertSame(r, view.getXmlTreeView().getSelectedElement());
	}

	@Test
	public void childTableAddsInsertsMovesAndDeletesRows() throws Exception {
		select(r);
		ChildElementTable table = view.getChildElementTable();
		// Row 3 is the blank row, so naming it appends d.
		onEdt(() -> table.getModel().setValueAt("d", 3, 0));
		assertEquals("a b c d", names(r));

		onEdt(() -> table.setSelectedRow(1));
		// The inserted blank row sits at index 1, so naming it puts i before b.
		run("TbInsertRow");
		onEdt(() -> table.getModel().setValueAt("i", 1, 0));
		assertEquals("a i b c d", names(r));

		onEdt(() -> table.setSelectedRow(0));
		// Row 0 holds a, which moves below i. Row 4 then holds d, which moves above c.
		run("TbDownElement");
		assertEquals("i a b c d", names(r));
		onEdt(() -> table.setSelectedRow(4));
		run("TbUpElement");
		assertEquals("i a b d c", names(r));

		// Copies row 0, i, and pastes it at row 2, before b.
		onEdt(() -> table.selectCellAt(0, 0));
		run("TbCNodeCopy");
		onEdt(() -> table.selectCellAt(0, 2));
		run("TbCNodePaste");
		assertEquals("i a i b d c", names(r));

		// The value typed for the selected attribute column is set on the elements. The assert
		// checks a, now at index 1, whose x was 1.
		onEdt(() -> table.selectCol(2));
		Thread t = answer(null, type("all"));
		run("TbInputAttributeOfLump");
		t.join();
		assertEquals("all", child(r, 1).getAttribute("x"));

		// Rows 0 and 1 of the name column are i and a, and TbCDelKey deletes both elements.
		onEdt(() -> {
			table.setRowSelectionInterval(0, 1);
			table.setColumnSelectionInterval(0, 0);
		});
		run("TbCDelKey");
		assertEquals("i b d c", names(r));
	}

	@Test
	public void childTablePastesALastLineThatEndsInAnEmptyItem() throws Exception {
		select(r);
		ChildElementTable table = view.getChildElementTable();
		// One line whose second, tab-separated item is empty. Pasted at the blank last row, it
		// adds m.
		new TextClipBoard().setText("m\t");
		onEdt(() -> table.selectCellAt(0, table.getRowCount() - 1));
		run("TbCPaste");
		assertEquals("a b c m", names(r));
	}

	@Test
	public void undoAndRedoFollowEachEdit() throws Exception {
		// Undo before any edit leaves the document unchanged.
		select(r);
		run("Undo");
		assertEquals("a b c", names(r));
		select(child(r, 1));
		run("DeleteElement");
		assertEquals("a c", names(r));
		assertTrue(doc.getActionTable().getAction("Undo").isEnabled());
		run("Undo");
		assertEquals("a b c", names(r));
		assertTrue(doc.getActionTable().getAction("Redo").isEnabled());
		run("Redo");
		assertEquals("a c", names(r));
	}

	@Test
	public void sourceSelectionBecomesACommentAndBack() throws Exception {
		select(child(r, 1));
		// Offsets 0–5 cover the whole source <b />. The comment form <!--<b />--> is 12 characters
		// long, so select(0, 12) covers it for CancelComment.
		onEdt(() -> view.getSourceView().select(0, 5));
		run("TransComment");
		assertEquals("<!--<b />-->", view.getSourceView().getText().trim());
		onEdt(() -> view.getSourceView().select(0, 12));
		run("CancelComment");
		assertEquals("<b />", view.getSourceView().getText().trim());
		onEdt(() -> view.getSourceView().select(0, 5));
		run("TransCDATASection");
		assertEquals("<![CDATA[<b />]]>", view.getSourceView().getText().trim());
	}
}
