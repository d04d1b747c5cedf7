/*
 * Tests the edits of DomDocument, its undo and redo, XPosition, and the checks of the attribute
 * table. Each test starts from a fresh copy of a small document, with a listener that records
 * every change event. The tests cover a move and the event it sends, and the order in which
 * several edits are undone and redone. They also check that refused edits leave both the document
 * and the undo history unchanged. The last tests cover how an XPosition resolves, compares and
 * contains, and how AttributeTableModel refuses an invalid name through a message dialog.
 */
package jp.or.obdenix.xsaku.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.DOMUtilityTest;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XsakuRunner;
import jp.or.obdenix.xsaku.model.event.DomDocumentChangedEvent;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.view.model.AttributeTableModel;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

/** The edits of DomDocument, their undo and redo, XPosition and the attribute table's checks. */
public class DomDocumentTest {

	DomDocument dom;
	Element r;
	List<DomDocumentChangedEvent> events = new ArrayList<DomDocumentChangedEvent>();

	@Before
	public void setUp() throws Exception {
		dom = new DomDocument();
		dom.setDocument(DOMUtilityTest.parse("<r><a x=\"1\">t</a><b/><c/></r>"));
		r = dom.getDocument().getDocumentElement();
		// Every event is added in order, so a test can look at the last one an edit sent.
		dom.addDomDocumentChangedListener(e -> events.add(e));
	}

	String names(Element parent) {
		StringBuilder sb = new StringBuilder();
		for (Element e : DOMUtility.getElements(parent)) {
			sb.append(e.getTagName()).append(' ');
		}
		return sb.toString().trim();
	}

	/**
	 * Looks the element up again on each call, so after a move the index follows the current
	 * order.
	 */
	Element child(int i) {
		return DOMUtility.getElements(r)[i];
	}

	/**
	 * Returns the message of the XException that addElement throws, and fails the test if the
	 * element was added; a null position stands for the document level, where a second root would
	 * go.
	 */
	String error(XPosition pos, String name) {
		try {
			dom.addElement(pos, name, null);
		} catch (XException e) {
			return e.getMessage();
		}
		fail("added " + name);
		return null;
	}

	@Test
	public void aMovedElementIsReportedUnderItsParentAsItStandsAfterTheMove() throws Exception {
		// a is moved under c; c was child 2 before the move and is child 1 after it, and the
		// event's parent position resolves to child 1, so it is computed after a has been removed.
		dom.moveElement(new XPosition(child(0)), new XPosition(child(2)), null);
		assertEquals("b c", names(r));
		assertEquals("a", names(child(1)));
		DomDocumentChangedEvent insert = events.get(events.size() - 1);
		assertEquals(DomDocumentChangedEvent.INSERT_ELEMENT_EVENT, insert.getEventType());
		XPosition parent = (XPosition) insert.getSubInfo(DomDocumentChangedEvent.IE_PARENT_ELEMENT_POS);
		assertSame(child(1), parent.resolve(r));

		// Undo puts a back in first place with its attribute x, and redo repeats the move.
		dom.undo();
		assertEquals("a b c", names(r));
		assertEquals("1", child(0).getAttribute("x"));
		dom.redo();
		assertEquals("b c", names(r));
	}

	@Test
	public void editsAreUndoneAndRedoneInOrder() throws Exception {
		dom.addAttribute(new XPosition(child(1)), "y", "2");
		dom.modifyText(new XPosition(child(0)), "u");
		dom.deleteElement(new XPosition(child(2)));
		assertEquals("a b", names(r));
		// Two undos revert the delete and the text change, but the added attribute stays; a third
		// undo is needed to remove it.
		dom.undo();
		dom.undo();
		assertEquals("a b c", names(r));
		assertEquals("t", child(0).getTextContent());
		assertEquals("2", child(1).getAttribute("y"));
		dom.undo();
		assertFalse(child(1).hasAttribute("y"));
		dom.redo();
		assertEquals("2", child(1).getAttribute("y"));
		assertTrue(dom.isEditing());
	}

	@Test
	public void invalidNamesAndTheRootAreRefusedAndChangeNothing() throws Exception {
		XPosition root = new XPosition(r);
		assertEquals("エレメント名が入力されていません。", error(root, ""));
		assertEquals("エレメント名の先頭の文字が正しくありません。", error(root, "1x"));
		assertEquals("エレメント名に空白が含まれています。", error(root, "a b"));
		// A null position means the document level, where a root already exists.
		assertEquals("ドキュメントエレメントはすでにあります。", error(null, "second"));
		try {
			dom.modifyAttributeName(new XPosition(child(0)), "x", "x y");
			fail("renamed");
		} catch (XException e) {
			assertEquals("属性名に空白が含まれています。", e.getMessage());
		}
		try {
			dom.deleteElement(root);
			fail("deleted");
		} catch (XException e) {
			assertEquals("ドキュメントエレメントは削除できません。", e.getMessage());
		}
		assertEquals("a b c", names(r));
		assertEquals("1", child(0).getAttribute("x"));
		// None of the refused edits left an undo step.
		assertFalse(dom.canUndo());
	}

	@Test
	public void positionsResolveByOrderAndName() throws Exception {
		XPosition text = new XPosition(child(0).getFirstChild());
		assertSame(child(0).getFirstChild(), text.resolve(r));
		assertEquals(new XPosition(child(0)), text.getParentPosition());
		// equals also takes an Element and compares it with the node that the position points to.
		assertTrue(new XPosition(child(2)).equals(child(2)));
		assertFalse(new XPosition(child(2)).equals(child(1)));
		// the argument lies under the position
		assertTrue(new XPosition(child(0)).isUnderPosition(text));
		// The check holds only from the ancestor's side: the sibling b does not contain a's text,
		// and the text does not contain a.
		assertFalse(new XPosition(child(1)).isUnderPosition(text));
		assertFalse(text.isUnderPosition(new XPosition(child(0))));
	}

	@Test
	public void theAttributeTableRefusesAnInvalidRenameAsAnAttributeName() throws Exception {
		AttributeTableModel model = new AttributeTableModel();
		model.setValueAt("k", 0, AttributeTableModel.COL_ATTRIBUTE_NAME);
		List<String> seen = new ArrayList<String>();
		// The answering thread is started first, since the message opens during setValueAt.
		Thread t = XsakuRunner.answer(seen, XsakuRunner.press("OK"));
		model.setValueAt("1k", 0, AttributeTableModel.COL_ATTRIBUTE_NAME);
		t.join();
		// The refused name is shown in a message, the old value k stays, and the model keeps the
		// input error flag set.
		assertTrue(seen.get(0), seen.get(0).contains("属性名の先頭の文字が正しくありません"));
		assertEquals("k", model.getValueAt(0, AttributeTableModel.COL_ATTRIBUTE_NAME));
		assertTrue(model.isInputError());
	}
}
