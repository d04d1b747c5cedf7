/*
 * Treats several text removals as one undo step. addDelEdit appends the child edits in the order
 * they happened. Undo processes them newest first and redo oldest first, so the two pass through
 * the same states in opposite directions.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import jp.or.obdenix.xsaku.model.DomDocument;

public class DeleteTextsEdit extends XAbstractUndoableEdit {
    protected Vector delEdits_ = null;

    public DeleteTextsEdit(DomDocument document) {
        super(TYPE_DELETE_TEXTS, document);
    }

    public void undo() throws CannotUndoException {
        if (delEdits_ == null) {
            return;
        }
        for (int i = delEdits_.size() - 1; i >= 0; --i) {
            UndoableEdit edit = (UndoableEdit)delEdits_.get(i);
            edit.undo();
        }
    }

    public void redo() throws CannotRedoException {
        if (delEdits_ == null) {
            return;
        }
        int size = delEdits_.size();
        for (int i = 0; i < size; ++i) {
            UndoableEdit edit = (UndoableEdit)delEdits_.get(i);
            edit.redo();
        }
    }

    public void die() {
        super.die();
    }

    /**
     * A null argument is ignored, but the list is still created, so undo and redo then loop over
     * zero items instead of returning early.
     */
    public void addDelEdit(UndoableEdit edit) {
        if (delEdits_ == null) {
            delEdits_ = new Vector();
        }
        if (edit != null) {
            delEdits_.add(edit);
        }
    }
}
