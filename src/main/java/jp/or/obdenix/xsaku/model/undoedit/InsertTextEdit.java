/*
 * Records the insertion of a text node among an element's children. Redo inserts the saved text
 * under parentPos_, ahead of the child at siblingPos_, and undo deletes the node at textPos_, the
 * place the text holds once inserted. It is the inverse of DeleteTextEdit: the same two document
 * calls, swapped between undo and redo.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;

public class InsertTextEdit extends XAbstractUndoableEdit {
    private XPosition parentPos_ = null;
    private XPosition siblingPos_ = null;
    private XPosition textPos_ = null;
    private String text_ = null;

    public InsertTextEdit(DomDocument document) {
        super(TYPE_INSERT_TEXT, document);
    }

    public void undo() throws CannotUndoException {
        try {
            document_.handleDeleteText(textPos_);
        } catch (XException ignored) {
        }
    }

    public void redo() throws CannotRedoException {
        try {
            document_.handleInsertText(parentPos_, siblingPos_, text_);
        } catch (XException ignored) {
        }
    }

    public void die() {
        super.die();
        parentPos_ = null;
        siblingPos_ = null;
        textPos_ = null;
        text_ = null;
    }

    public void setInsertedParentPos(XPosition parentPos) {
        parentPos_ = parentPos;
    }

    public void setInsertedSiblingPos(XPosition siblingPos) {
        siblingPos_ = siblingPos;
    }

    /**
     * Sets textPos_, the only field undo reads.
     */
    public void setInsertedTexPos(XPosition pos) {
        textPos_ = pos;
    }

    public void setInsertedText(String text) {
        text_ = text;
    }
}
