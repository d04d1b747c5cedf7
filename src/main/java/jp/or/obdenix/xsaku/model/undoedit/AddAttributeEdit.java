/*
 * Records the addition of one attribute to an element so it can be reversed. The caller sets the
 * element position, name and value; undo deletes the attribute by name, and redo re-adds it
 * through the DomDocument held by the base class. An XException from either call is caught and
 * dropped, so both return normally.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;

public class AddAttributeEdit extends XAbstractUndoableEdit {
    private XPosition pos_ = null;
    private String name_ = null;
    /**
     * Only redo reads the value; undo removes the attribute by name alone.
     */
    private String value_ = null;

    public AddAttributeEdit(DomDocument document) {
        super(TYPE_ADD_ATTRIBUTE, document);
    }

    public void undo() throws CannotUndoException {
        try {
            document_.handleDeleteAttribute(pos_, name_);
        } catch (XException ignored) {
        }
    }

    public void redo() throws CannotRedoException {
        try {
            document_.handleAddAttribute(pos_, name_, value_);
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
