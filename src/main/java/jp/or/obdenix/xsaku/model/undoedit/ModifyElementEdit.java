/*
 * Records a change to an element's name and attributes together so the document can restore either
 * state through handleModifyElement. The setters are crossed: the position given as old is used by
 * redo and the position given as new is used by undo. Each direction therefore finds the element
 * where the opposite operation left it before applying the stored name and attributes.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.XAttribute;
import jp.or.obdenix.xsaku.model.position.XPosition;

public class ModifyElementEdit extends XAbstractUndoableEdit
{
    private XPosition undoElementPos_ = null;
    private String undoElementName_ = null;
    private XAttribute[] undoAttrs_ = null;
    private XPosition redoElementPos_ = null;
    private String redoElementName_ = null;
    private XAttribute[] redoAttrs_ = null;

    public ModifyElementEdit(DomDocument domDoc)
    {
        super(TYPE_MODIFY_ELEMENT, domDoc);
    }

    public void undo() throws CannotUndoException
    {
        try {
            // Undo pairs the element's position after the change with the old name and attributes.
            document_.handleModifyElement(undoElementPos_, undoElementName_, undoAttrs_);
        }
        catch(XException e) {
        }
    }

    public void redo() throws CannotRedoException
    {
        try{
            // Redo pairs the element's position before the change with the new name and
            // attributes.
            document_.handleModifyElement(redoElementPos_, redoElementName_, redoAttrs_);
        }
        catch(XException e) {
        }
    }

    public void die() 
    {
        super.die();
        undoElementPos_ = null;
        undoElementName_ = null;
        undoAttrs_ = null;
        redoElementPos_ = null;
        redoElementName_ = null;
        redoAttrs_ = null;
    }

    public void setOldElementPos(XPosition elementPos)
    {
        // The old position goes to the redo slot, because redo starts from the document as it was
        // before the change.
        redoElementPos_ = elementPos;
    }

    public void setOldElementName(String name)
    {
        undoElementName_ = name;
    }

    public void setOldAttrbites(XAttribute[] attributes)
    {
        undoAttrs_ = attributes;
    }

    public void setNewElementPos(XPosition elementPos)
    {
        // The new position goes to the undo slot, because undo starts from the document after the
        // change.
        undoElementPos_ = elementPos;
    }

    public void setNewElementName(String name)
    {
        redoElementName_ = name;
    }

    public void setNewAttributes(XAttribute[] attributes)
    {
        redoAttrs_ = attributes;
    }
}
