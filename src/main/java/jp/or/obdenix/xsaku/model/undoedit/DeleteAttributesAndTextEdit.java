/*
 * Groups several child edits into one undo step for a removal of attributes and text. addDelEdit
 * appends children in the order they were performed. Undo walks the list from last to first so
 * each child is reversed against the state it left, and redo replays them first to last.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import jp.or.obdenix.xsaku.model.DomDocument;

public class DeleteAttributesAndTextEdit extends XAbstractUndoableEdit {
    /**
     * Created on the first addDelEdit call, even if that call passes null; while it stays null,
     * undo and redo return at once.
     */
    protected Vector delEdits_ = null;

    public DeleteAttributesAndTextEdit(DomDocument document) {
        super(TYPE_DELETE_ATTRIBUTE_AND_TEXT, document);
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

    public void addDelEdit(UndoableEdit edit) {
        if (delEdits_ == null) {
            delEdits_ = new Vector();
        }
        if (edit != null) {
            delEdits_.add(edit);
        }
    }
}
