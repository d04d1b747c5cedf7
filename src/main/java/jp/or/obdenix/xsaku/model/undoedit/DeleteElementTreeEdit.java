/*
 * Undoes the removal of an element together with its whole subtree by reinserting a kept DOM
 * Element under the stored parent, before the stored next sibling, via handleInsertSubDomTree.
 * Redo is the inherited delete at the stored position.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import javax.swing.undo.CannotUndoException;

import jp.or.obdenix.xsaku.model.DomDocument;

import org.w3c.dom.Element;

public class DeleteElementTreeEdit extends DeleteElementEdit {
    private Element backupNode_ = null;

    public DeleteElementTreeEdit(DomDocument document) {
        super(document);
    }

    public void undo() throws CannotUndoException {
        document_.handleInsertSubDomTree(parentElementPos_, deltedElementNextPos_, backupNode_);
    }


    public void die() {
        super.die();
        backupNode_ = null;
    }

    public void setBackupElement(Element backupNode) {
        backupNode_ = backupNode;
    }
}
