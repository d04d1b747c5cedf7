/*
 * Records the renaming of an attribute on the element at pos_. Redo renames oldName_ to newName_,
 * and undo swaps the arguments to rename newName_ back to oldName_, so one document call serves
 * both directions. XExceptions from the document are caught and dropped.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;

public class ModifyAttributeNameEdit extends XAbstractUndoableEdit {
    private XPosition pos_ = null;
    private String oldName_ = null;
    private String newName_ = null;

    public ModifyAttributeNameEdit(DomDocument document) {
        super(TYPE_MODIFY_ATTRIBUTE_NAME, document);
    }

    public void undo() throws CannotUndoException {
        try {
            // For a rename from "id" to "key", undo calls handleModifyAttributeName(pos, "key",
            // "id"), which moves the name back.
            document_.handleModifyAttributeName(pos_, newName_, oldName_);
        } catch (XException ignored) {
        }
    }

    public void redo() throws CannotRedoException {
        try {
            document_.handleModifyAttributeName(pos_, oldName_, newName_);
        } catch (XException ignored) {
        }
    }

    public void die() {
        super.die();
        pos_ = null;
        oldName_ = null;
        newName_ = null;
    }

    public void setElementPos(XPosition pos) {
        pos_ = pos;
    }

    public void setOldName(String oldName) {
        oldName_ = oldName;
    }

    public void setNewName(String newName) {
        newName_ = newName;
    }
}
