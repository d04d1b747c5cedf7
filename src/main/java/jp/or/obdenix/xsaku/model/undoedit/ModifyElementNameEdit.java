/*
 * Records an element rename so handleModifyElementName on the document can switch the name back
 * and forth. As in the combined element edit, position setters are crossed: the old position feeds
 * redo and the new position feeds undo. Each direction looks the element up where the opposite
 * operation left it and gives it the stored name.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;

public class ModifyElementNameEdit extends XAbstractUndoableEdit
{
    private XPosition undoElementPos_ = null;
    private String undoElementName_ = null;
    private XPosition redoElementPos_ = null;
    private String redoElementName_ = null;

    public ModifyElementNameEdit(DomDocument domDoc)
    {
        super(TYPE_MODIFY_ELEMENT_NAME, domDoc);
    }

    public void undo() throws CannotUndoException
    {
        try {
            // Undo finds the element at its post-rename position and restores the old name.
            document_.handleModifyElementName(undoElementPos_, undoElementName_);
        }
        catch(XException e) {
        }
    }

    public void redo() throws CannotRedoException
    {
        try{
            document_.handleModifyElementName(redoElementPos_, redoElementName_);
        }
        catch(XException e) {
        }
    }

    public void die() 
    {
        super.die();
        undoElementPos_ = null;
        undoElementName_ = null;
        redoElementPos_ = null;
        redoElementName_ = null;
    }

    public void setOldElementPos(XPosition elementPos)
    {
        // Redo runs against the document before the rename, so it needs the old position.
        redoElementPos_ = elementPos;
    }

    public void setOldElementName(String oldName)
    {
        undoElementName_ = oldName;
    }

    public void setNewElementPos(XPosition elementPos)
    {
        // Undo runs against the renamed document, so it needs the new position.
        undoElementPos_ = elementPos;
    }

    public void setNewElementName(String newName)
    {
        redoElementName_ = newName;
    }
}
