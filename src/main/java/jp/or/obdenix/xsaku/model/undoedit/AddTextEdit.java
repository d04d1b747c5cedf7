/*
 * Records the addition of a text node to an element. Redo adds the stored text to the element at
 * pos_, while undo deletes the node at textPos_. The caller therefore supplies two positions:
 * where the element is, and where the added text ended up.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;

public class AddTextEdit extends XAbstractUndoableEdit {
    private XPosition pos_ = null;
    private String text_ = null;
    /**
     * Position of the added text node itself, distinct from pos_, the element that holds it.
     */
    private XPosition textPos_ = null;

    public AddTextEdit(DomDocument document) {
        super(TYPE_ADD_TEXT, document);
    }

    public void undo() throws CannotUndoException {
        try {
            document_.handleDeleteText(textPos_);
        } catch (XException ignored) {
        }
    }

    public void redo() throws CannotRedoException {
        try {
            document_.handleAddText(pos_, text_);
        } catch (XException ignored) {
        }
    }

    public void die() {
        super.die();
        pos_ = null;
        text_ = null;
        textPos_ = null;
    }

    public void setElementPos(XPosition pos) {
        pos_ = pos;
    }

    public void setText(String text) {
        text_ = text;
    }

    public void setTextPos(XPosition textPos) {
        textPos_ = textPos;
    }
}
