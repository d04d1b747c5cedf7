/*
 * Collects one child edit per removed element so that removing several elements undoes and redoes
 * as one step. Undo runs the children from last to first, so each is reversed against the tree
 * state its own deletion left behind; redo runs them first to last.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import jp.or.obdenix.xsaku.model.DomDocument;

public class DeleteElementsEdit extends XAbstractUndoableEdit {
    protected Vector delEdits_ = null;

    public DeleteElementsEdit(DomDocument document) {
        super(TYPE_DELETE_ELEMENTS, document);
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
     * Null edits are skipped, but the first call still creates the list.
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
