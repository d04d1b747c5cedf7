/*
 * Records one attribute value change on the element at a stored position so it can be reverted and
 * reapplied. The caller fills position, attribute name, new value and old value through the
 * setters before undo or redo runs. Both directions go through handleModifyAttributeValue on the
 * document and differ only in which value they pass.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;

public class ModifyAttributeValueEdit extends XAbstractUndoableEdit
{
    private XPosition pos_ = null;
    private String name_ = null;
    private String value_ = null;
    private String oldValue_ = null;

    public ModifyAttributeValueEdit(DomDocument domDoc)
    {
        super(TYPE_MODIFY_ATTRIBUTE_VALUE, domDoc);
    }

    public void undo() throws CannotUndoException
    {
        // An XException from the document is caught and discarded, so undo never raises
        // CannotUndoException.
        try {
            document_.handleModifyAttributeValue(pos_, name_, oldValue_);
        }
        catch(XException e) {
        }
    }

    public void redo() throws CannotRedoException
    {
        // The same call as undo with the new value instead of the old one.
        try {
            document_.handleModifyAttributeValue(pos_, name_, value_);
        }
        catch(XException e) {
        }
    }

    public void die() 
    {
        super.die();
        pos_ = null;
        name_ = null;
        value_ = null;
        oldValue_ = null;
    }

    public void setElementPos(XPosition pos)
    {
        pos_ = pos;
    }

    public void setAttributeName(String name)
    {
        name_ = name;
    }

    public void setAttributeValue(String value)
    {
        value_ = value;
    }

    public void setAttributeOldValue(String oldValue)
    {
        oldValue_ = oldValue;
    }
}
