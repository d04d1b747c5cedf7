/*
 * Records the removal of a text node. Undo reinserts the saved text into the element at pos_, in
 * front of the sibling at siblingPos_; redo deletes the node found at textPos_. The caller must
 * therefore capture the text, the owning element, the following sibling and the node's own
 * position before removing it.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;

public class DeleteTextEdit extends XAbstractUndoableEdit {
    private XPosition pos_ = null;
    private String text_ = null;
    /**
     * The node that followed the removed text; undo inserts before it.
     */
    private XPosition siblingPos_ = null;
    private XPosition textPos_ = null;

    public DeleteTextEdit(DomDocument document) {
        super(TYPE_DELETE_TEXT, document);
    }

    public void undo() throws CannotUndoException {
        try {
            document_.handleInsertText(pos_, siblingPos_, text_);
        } catch (XException ignored) {
        }
    }

    public void redo() throws CannotRedoException {
        try {
            document_.handleDeleteText(textPos_);
        } catch (XException ignored) {
        }
    }

    public void die() {
        super.die();
        pos_ = null;
        text_ = null;
        siblingPos_ = null;
    }

    public void setElementPos(XPosition pos) {
        pos_ = pos;
    }

    public void setText(String text) {
        text_ = text;
    }

    public void setSiblingPos(XPosition siblingPos) {
        siblingPos_ = siblingPos;
    }

    public void setTextPos(XPosition pos) {
        textPos_ = pos;
    }
}
