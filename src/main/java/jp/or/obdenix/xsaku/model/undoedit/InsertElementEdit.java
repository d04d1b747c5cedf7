/*
 * Records the insertion of a named element, with attributes and text, at a chosen place among its
 * parent's children. Redo inserts it again under the stored parent at the stored sibling position.
 * Undo deletes the element at insertedElementPos_, the position it held after insertion. The
 * sibling and parent positions are read only by redo, and the element position only by undo.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.XAttribute;
import jp.or.obdenix.xsaku.model.position.XPosition;

public class InsertElementEdit extends XAbstractUndoableEdit {
    private XPosition insertedElementPos_ = null;
    private String insertedElementName_ = null;
    private XPosition insertedSiblingElementPos_ = null;
    private XPosition insertedParentElementPos_ = null;
    private XAttribute[] attrs_ = null;
    private String text_ = null;

    public InsertElementEdit(DomDocument document) {
        super(TYPE_INSERT_ELEMENT, document);
    }

    public void undo() throws CannotUndoException {
        try {
            document_.handleDeleteElement(insertedElementPos_);
        } catch (XException ignored) {
        }
    }

    public void redo() throws CannotRedoException {
        try {
            // Redo passes the recorded text as well as the attributes, so the re-inserted element
            // gets both back, unlike the four-argument rebuild in DeleteEmptyElementEdit.
            document_.handleInsertElement(insertedParentElementPos_, insertedSiblingElementPos_, insertedElementName_, attrs_, text_);
        } catch (XException ignored) {
        }
    }

    public void die() {
        super.die();
        insertedElementPos_ = null;
        insertedElementName_ = null;
        insertedSiblingElementPos_ = null;
        insertedParentElementPos_ = null;
		attrs_ = null;
		text_ = null;
    }

    public void setInsertedElementPos(XPosition insertedElementPos) {
        insertedElementPos_ = insertedElementPos;
    }

    public void setInsertedElementName(String insertedElementName) {
        insertedElementName_ = insertedElementName;
    }

    public void setInsertedSiblingElementPos(XPosition insertedSiblingElementPos) {
        insertedSiblingElementPos_ = insertedSiblingElementPos;
    }

    public void setInsertedParentElementPos(XPosition insertedParentElementPos) {
        insertedParentElementPos_ = insertedParentElementPos;
    }

    public void setAttrs(XAttribute[] attrs) {
        attrs_ = attrs;
    }
    
	public void setText(String text) {
		text_ = text;
	}
}
