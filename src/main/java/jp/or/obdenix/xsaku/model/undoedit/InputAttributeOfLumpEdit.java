/*
 * Gathers several attribute-input edits into one undoable step. addInputEdit appends them in
 * execution order; undo reverses them from newest to oldest, and redo reapplies them from oldest
 * to newest.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import jp.or.obdenix.xsaku.model.DomDocument;

public class InputAttributeOfLumpEdit extends XAbstractUndoableEdit {
	protected Vector edits_ = null;

	public InputAttributeOfLumpEdit(DomDocument document) {
		super(TYPE_INPUT_ATTRIBUTE_OF_LUMP, document);
	}

    public void undo() throws CannotUndoException {
		if (edits_ == null) {
			return;
		}
		// Walking backward means that if two children changed the same attribute, the value from
		// before the first change is what remains after undo.
		for (int i = edits_.size() - 1; i >= 0; --i) {
			UndoableEdit edit = (UndoableEdit)edits_.get(i);
			edit.undo();
		}
    }

	public void redo() throws CannotRedoException {
		if (edits_ == null) {
			return;
		}
		int size = edits_.size();
		for (int i = 0; i < size; ++i) {
			UndoableEdit edit = (UndoableEdit)edits_.get(i);
			edit.redo();
		}
    }

	public void die() {
        super.die();
	}

    public void addInputEdit(UndoableEdit edit) {
    	if (edits_ == null) {
    		edits_ = new Vector();
    	}
		if (edit != null) {
			edits_.add(edit);
		}
	}
}
