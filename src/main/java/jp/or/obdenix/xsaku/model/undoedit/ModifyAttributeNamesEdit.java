/*
 * Groups several child undoable edits so they undo and redo as one step. addModEdit appends
 * children in call order, undo runs them from last to first, and redo runs them from first to
 * last. The list stays null until the first addModEdit call, so undo and redo on a new instance do
 * nothing.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import jp.or.obdenix.xsaku.model.DomDocument;

public class ModifyAttributeNamesEdit extends XAbstractUndoableEdit
{
    protected Vector modEdits_ = null;

    public ModifyAttributeNamesEdit(DomDocument domDoc)
    {
        super(TYPE_MODIFY_ATTRIBUTE_NAMES, domDoc);
    }

    public void undo() throws CannotUndoException
    {
        if(modEdits_ != null) {
            // Walking backwards means each child is undone against the state the children after it
            // have already reverted.
            for(int i = modEdits_.size() - 1;i >= 0;i--) {
                UndoableEdit edit = (UndoableEdit)modEdits_.get(i);
                edit.undo();
            }
        }
    }

    public void redo() throws CannotRedoException
    {
        if(modEdits_ != null) {
            for(int i = 0,n = modEdits_.size();i < n;i++) {
                UndoableEdit edit = (UndoableEdit)modEdits_.get(i);
                edit.redo();
            }
        }
    }

    public void die() 
    {
        super.die();
    }

    public void addModEdit(UndoableEdit modEdit)
    {
        if(modEdits_ == null) {
            modEdits_ = new Vector();
        }
        // A null argument is ignored, but the list has already been created, so later calls still
        // find it non-null.
        if(modEdit != null) {
            modEdits_.add(modEdit);
        }
    }
}
