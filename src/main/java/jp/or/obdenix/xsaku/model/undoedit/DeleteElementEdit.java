/*
 * Base for undoing an element removal. It stores where the element was, its parent and its next
 * sibling, and its redo deletes the element again at the stored position. It defines no undo of
 * its own; DeleteElementTreeEdit and DeleteEmptyElementEdit supply one that rebuilds the element
 * from the parent and sibling positions.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import javax.swing.undo.CannotRedoException;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;

public class DeleteElementEdit extends XAbstractUndoableEdit {
    protected XPosition deletedElementPos_ = null;
    /**
     * Null means the deleted element had no following sibling, so DeleteEmptyElementEdit appends it
     * instead of inserting it.
     */
    protected XPosition deltedElementNextPos_ = null;
    /**
     * Parent the subclasses rebuild the element under when undoing.
     */
    protected XPosition parentElementPos_ = null;

    public DeleteElementEdit(DomDocument document) {
        super(TYPE_DELETE_ELEMENT, document);
    }

	public void redo() throws CannotRedoException {
		try {
			document_.handleDeleteElement(deletedElementPos_);
		} catch (XException ignored) {
		}
	}

	public void die() {
		super.die();

		deletedElementPos_ = null;
		deltedElementNextPos_ = null;
		parentElementPos_ = null;
	}

	public void setDeletedElementPos(XPosition deletedElementPos) {
		deletedElementPos_ = deletedElementPos;
	}

	public void setDeletedElementNextPos(XPosition deltedElementNextPos) {
		deltedElementNextPos_ = deltedElementNextPos;
	}

	public void setDeletedParentElementPos(XPosition parentElementPos) {
        parentElementPos_ = parentElementPos;
    }
}
