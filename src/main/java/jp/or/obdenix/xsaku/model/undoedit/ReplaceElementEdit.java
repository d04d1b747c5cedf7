/*
 * Records the replacement of one DOM element by another so handleReplaceElement on the document
 * can swap them back and forth. Undo puts the old element at the position the new one occupies,
 * and redo puts the new element back at the old position. handleReplaceElement is called without a
 * try block, unlike the other edits here.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;

import org.w3c.dom.Element;

public class ReplaceElementEdit extends XAbstractUndoableEdit
{
    private XPosition newPos_ = null;
    private Element oldElement_ = null;
    private XPosition oldPos_ = null;
    private Element newElement_ = null;

    public ReplaceElementEdit(DomDocument domDoc)
    {
        super(TYPE_REPLACE_ELEMENT, domDoc);
    }

    public void undo() throws CannotUndoException
    {
        // The old element is paired with the new position because undo runs on the document where
        // the new element currently stands.
        document_.handleReplaceElement(oldElement_, newPos_);
    }

    public void redo() throws CannotRedoException
    {
        // The new element is paired with the old position because redo runs on the document where
        // the old element has been restored.
        document_.handleReplaceElement(newElement_, oldPos_);
    }

    public void setNewPos(XPosition newPos)
    {
        newPos_ = newPos;
    }

    public void setOldElement(Element oldElement)
    {
        oldElement_ = oldElement;
    }

    public void setOldPos(XPosition oldPos)
    {
        oldPos_ = oldPos;
    }

    public void setNewElement(Element newElement)
    {
        newElement_ = newElement;
    }
}
