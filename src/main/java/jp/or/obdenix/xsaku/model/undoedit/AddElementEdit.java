/*
 * Records the addition of a named element, with its attributes and text, so it can be undone and
 * redone. Undo deletes the element at its stored position. Redo adds it again under that
 * position's parent with the same name, attributes and text. XExceptions from the document are
 * caught and dropped.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.XAttribute;
import jp.or.obdenix.xsaku.model.position.XPosition;

public class AddElementEdit extends XAbstractUndoableEdit {
    private String addedElementName_ = null;
    private XPosition addedElementPos_ = null;
    private XAttribute[] attrs_ = null;
    private String text_ = null;

    public AddElementEdit(DomDocument document) {
        super(TYPE_ADD_ELEMENT, document);
    }

    public void undo() throws CannotUndoException {
        try {
            document_.handleDeleteElement(addedElementPos_);
        } catch (XException ignored) {
        }
    }

    public void redo() throws CannotRedoException {
        try {
            // addedElementPos_ must be set before redo, since the parent to add under is taken
            // from it rather than stored separately.
            document_.handleAddElement(addedElementPos_.getParentPosition(), addedElementName_, attrs_, text_);
        } catch (XException ignored) {
        }
    }

    public void die() {
        super.die();
        addedElementName_ = null;
        addedElementPos_ = null;
        attrs_ = null;
        text_ = null;
    }

    public void setAddedElementName(String addedElementName) {
        addedElementName_ = addedElementName;
    }

    public void setAddedElementPos(XPosition addedElementPos) {
        addedElementPos_ = addedElementPos;
    }

    public void setAttributes(XAttribute[] attrs) {
        attrs_ = attrs;
    }

	public void setText(String text) {
		text_ = text;
	}
}
