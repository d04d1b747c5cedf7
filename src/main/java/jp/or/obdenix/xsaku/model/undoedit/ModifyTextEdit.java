/*
 * Records one text change at a stored position so handleModifyText on the document can swap
 * between the old and new text. Undo writes oldText_ and redo writes text_ at the same position.
 * An XException from either call is caught and discarded, and die drops the stored references.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;

public class ModifyTextEdit extends XAbstractUndoableEdit
{
    /**
     * One position serves both directions, unlike the element edits, which keep separate undo and
     * redo positions.
     */
    private XPosition pos_ = null;
    private String text_ = null;
    private String oldText_ = null;

    public ModifyTextEdit(DomDocument domDoc)
    {
        super(TYPE_MODIFY_TEXT, domDoc);
    }

    public void undo() throws CannotUndoException
    {
        try {
            document_.handleModifyText(pos_, oldText_);
        }
        catch(XException e) {
        }
    }

    public void redo() throws CannotRedoException
    {
        try {
            document_.handleModifyText(pos_, text_);
        }
        catch(XException e) {
        }
    }

    public void die() 
    {
        super.die();
        pos_ = null;
        text_ = null;
        oldText_ = null;
    }

    public void setElementPos(XPosition pos)
    {
        pos_ = pos;
    }

    public void setText(String text)
    {
        text_ = text;
    }

    public void setOldText(String oldText)
    {
        oldText_ = oldText;
    }
}
