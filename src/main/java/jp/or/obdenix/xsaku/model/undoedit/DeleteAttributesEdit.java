/*
 * Bundles the edits for removing several attributes into one undoable unit. addDelEdit adds each
 * child in the order its deletion happened. Undo reverses them from the end of the list back to
 * the start, and redo reapplies them from the start.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import jp.or.obdenix.xsaku.model.DomDocument;

public class DeleteAttributesEdit extends XAbstractUndoableEdit {
    protected Vector delEdits_ = null;

    public DeleteAttributesEdit(DomDocument document) {
        super(TYPE_DELETE_ATTRIBUTES, document);
    }

    public void undo() throws CannotUndoException {
        if (delEdits_ == null) {
            return;
        }
        // With children A, B, C, undo calls C.undo, B.undo, A.undo; a CannotUndoException from any
        // child stops the loop and leaves the earlier children untouched.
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

    public void addDelEdit(UndoableEdit edit) {
        if (delEdits_ == null) {
            delEdits_ = new Vector();
        }
        if (edit != null) {
            delEdits_.add(edit);
        }
    }
}
