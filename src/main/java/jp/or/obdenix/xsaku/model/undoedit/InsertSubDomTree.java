/*
 * Records the insertion of a whole DOM subtree so it can be undone and redone. Redo hands the
 * stored Element to handleInsertSubDomTree under the parent position, ahead of the next-element
 * position; DeleteElementTreeEdit makes the same call for its undo. Undo deletes the element at
 * the position it took after insertion. The edit registers with TYPE_INSERT_ELEMENT, the same type
 * code InsertElementEdit uses.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;

import org.w3c.dom.Element;

public class InsertSubDomTree extends XAbstractUndoableEdit {
    private XPosition insertedElementPos_ = null;
    /**
     * Root of the subtree to reinsert; redo passes this same object reference on every call.
     */
    private Element insertedElement_ = null;
    private XPosition insertedNextElementPos_ = null;
    private XPosition insertedParentElementPos_ = null;

    public InsertSubDomTree(DomDocument document) {
        super(TYPE_INSERT_ELEMENT, document);
    }

    public void undo() throws CannotUndoException {
        try {
            document_.handleDeleteElement(insertedElementPos_);
        } catch (XException ignored) {
        }
    }

    public void redo() throws CannotRedoException {
        document_.handleInsertSubDomTree(insertedParentElementPos_, insertedNextElementPos_, insertedElement_);
    }

    public void die() {
        super.die();
        insertedElementPos_ = null;
        insertedElement_ = null;
        insertedNextElementPos_ = null;
        insertedParentElementPos_ = null;
    }

    public void setInsertedElementPos(XPosition insertedElementPos) {
        insertedElementPos_ = insertedElementPos;
    }

    public void setInsertedElement(Element insertedElement) {
        insertedElement_ = insertedElement;
    }

    public void setInsertedNextElementPos(XPosition nextElementPos) {
        insertedNextElementPos_ = nextElementPos;
    }

    public void setInsertedParentElementPos(XPosition insertedParentElementPos) {
        insertedParentElementPos_ = insertedParentElementPos;
    }
}
