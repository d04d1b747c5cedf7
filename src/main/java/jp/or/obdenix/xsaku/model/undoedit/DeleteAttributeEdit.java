/*
 * Records the removal of one attribute so it can be reversed: undo adds the attribute back to the
 * element at pos_ with the stored name and value, and redo deletes it by name again. The value has
 * to be captured through setAttributeValue before the attribute is removed, because undo has no
 * other source for it. XExceptions from the document are caught and dropped.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;

public class DeleteAttributeEdit extends XAbstractUndoableEdit {
    private XPosition pos_ = null;
    private String name_ = null;
    private String value_ = null;

    public DeleteAttributeEdit(DomDocument document) {
        super(TYPE_DELETE_ATTRIBUTE, document);
    }

    public void undo() throws CannotUndoException {
        try {
            document_.handleAddAttribute(pos_, name_, value_);
        } catch (XException ignored) {
        }
    }

    public void redo() throws CannotRedoException {
        try {
            document_.handleDeleteAttribute(pos_, name_);
        } catch (XException ignored) {
        }
    }

    public void die() {
        super.die();
        pos_ = null;
        name_ = null;
        value_ = null;
    }

    public void setElementPos(XPosition pos) {
        pos_ = pos;
    }

    public void setAttributeName(String name) {
        name_ = name;
    }

    public void setAttributeValue(String value) {
        value_ = value;
    }
}
