/*
 * Base for the document's undoable edits: it stores an integer edit type and the DomDocument that
 * subclasses call to apply changes. Display names come from a shared resource bundle keyed by the
 * type code, so each TYPE_ constant needs matching entries there. canUndo and canRedo always
 * return true, so the undo manager never blocks undo or redo on these edits, and die clears the
 * document reference after running the library's die.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import javax.swing.undo.AbstractUndoableEdit;

import jp.or.obdenix.lib.util.ResourceBundle;
import jp.or.obdenix.xsaku.model.DomDocument;

public class XAbstractUndoableEdit extends AbstractUndoableEdit
{
    /**
     * Edit Type of Element
     */
    public static final int TYPE_ADD_ELEMENT = 1;
    /**
     * Codes are grouped by tens: element edits from 1, attribute edits from 11, text edits from 21
     * and combined attribute and text edits from 31.
     */
    public static final int TYPE_DELETE_ELEMENT = 2;
    public static final int TYPE_INSERT_ELEMENT = 3;
    public static final int TYPE_MODIFY_ELEMENT_NAME = 4;
    public static final int TYPE_MOVE_ELEMENT = 5;
    public static final int TYPE_REPLACE_ELEMENT = 6;
    public static final int TYPE_DELETE_ELEMENTS = 7;
    public static final int TYPE_MODIFY_ELEMENT = 8;

    /**
     * Edit Type of Attribute
     */
    public static final int TYPE_ADD_ATTRIBUTE = 11;
    public static final int TYPE_DELETE_ATTRIBUTE = 12;
    public static final int TYPE_MODIFY_ATTRIBUTE_VALUE = 13;
    public static final int TYPE_DELETE_ATTRIBUTES = 14;
    public static final int TYPE_MODIFY_ATTRIBUTE_NAME = 15;
    public static final int TYPE_MODIFY_ATTRIBUTE_NAMES = 16;
    public static final int TYPE_INPUT_ATTRIBUTE_OF_LUMP = 17;

    /**
     * Edit Type of Text
     */
    public static final int TYPE_ADD_TEXT = 21;
    public static final int TYPE_DELETE_TEXT = 22;
    public static final int TYPE_MODIFY_TEXT = 23;
    public static final int TYPE_DELETE_TEXTS = 24;
    public static final int TYPE_INSERT_TEXT = 25;

    /**
     * Edit Type of attribute/text
     */
    public static final int TYPE_DELETE_ATTRIBUTE_AND_TEXT = 31;

    /**
     * A single static bundle serves every instance; the type code, alone or with a suffix, is the
     * lookup key.
     */
    private static ResourceBundle bundle_ = new ResourceBundle("jp.or.obdenix.xsaku.model.undoedit.EditTypeRsc", "no resource");

    private int editType_ = 0;
    /**
     * Protected so subclasses can call the document's handle methods from their own undo and redo.
     */
    protected DomDocument document_ = null;

    public XAbstractUndoableEdit(int editType, DomDocument domDoc)
    {
        editType_ = editType;
        document_ = domDoc;
    }

    public boolean canUndo()
    {
        // The library's state check is bypassed, so this returns true even after die.
        return true;
    }

    public boolean canRedo()
    {
        return true;
    }

    public String getPresentationName()
    {
        // This overload looks up the bare type code, while the undo and redo names use string
        // keys.
        return bundle_.getString(editType_);
    }

    public String getUndoPresentationName()
    {
        // For TYPE_MODIFY_ATTRIBUTE_VALUE, 13 becomes the key "13.undo"; redo works the same way
        // with ".redo".
        return bundle_.getString(Integer.toString(editType_) + ".undo");
    }

    public String getRedoPresentationName()
    {
        return bundle_.getString(Integer.toString(editType_) + ".redo");
    }

    public void die()
    {
        super.die();
        document_ = null;
    }
}
