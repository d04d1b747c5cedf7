/*
 * Records an element move as two independent triples of positions, each holding the element, its
 * parent and a sibling. Undo and redo each hand their own triple to handleMoveElement on the
 * document. The setters store values directly, with no crossing, so the caller must fill the undo
 * triple to describe the reverse move and the redo triple to describe the forward move.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;

public class MoveElementEdit extends XAbstractUndoableEdit
{
    /**
     * The undo triple must refer to positions as they stand after the move, since undo runs
     * against the moved document.
     */
    private XPosition undoPos_ = null;
    private XPosition undoParentPos_ = null;
    private XPosition undoSiblingPos_ = null;
    /**
     * The redo triple must refer to positions as they stand before the move, since redo runs
     * against the reverted document.
     */
    private XPosition redoPos_ = null;
    private XPosition redoParentPos_ = null;
    private XPosition redoSiblingPos_ = null;

    public MoveElementEdit(DomDocument domDoc)
    {
        super(TYPE_MOVE_ELEMENT, domDoc);
    }

    public void undo() throws CannotUndoException
    {
        try {
            // An XException from the document is caught and discarded, so neither direction raises
            // an undo or redo exception.
            document_.handleMoveElement(undoPos_, undoParentPos_, undoSiblingPos_);
        }
        catch(XException e) {
        }
    }

    public void redo() throws CannotRedoException
    {
        try {
            document_.handleMoveElement(redoPos_, redoParentPos_, redoSiblingPos_);
        }
        catch(XException e) {
        }
    }

    public void die() 
    {
        super.die();
        undoPos_ = null;
        undoParentPos_ = null;
        undoSiblingPos_ = null;
        redoPos_ = null;
        redoParentPos_ = null;
        redoSiblingPos_ = null;
    }

    public void setRedoPos(XPosition pos)
    {
        redoPos_ = pos;
    }

    public void setRedoParentPos(XPosition parentPos)
    {
        redoParentPos_ = parentPos;
    }

    public void setRedoSiblingPos(XPosition siblingPos)
    {
        redoSiblingPos_ = siblingPos;
    }

    public void setUndoPos(XPosition pos)
    {
        undoPos_ = pos;
    }

    public void setUndoParentPos(XPosition parentPos)
    {
        undoParentPos_ = parentPos;
    }

    public void setUndoSiblingPos(XPosition siblingPos)
    {
        undoSiblingPos_ = siblingPos;
    }
}
