/*
 * Handles a drag-and-drop copy in the tree by inserting the dragged element through
 * insertSubDomTree at the XPosition of the element it was dropped on.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.view.event.TreeDndEvent;

/**
 * エレメントのコピー
 */
public class CopyElementDndAction extends XAction {
    /**
     * コンストラクタ
     */
    public CopyElementDndAction() {
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // The event must be a TreeDndEvent; any other ActionEvent causes a ClassCastException
        // here.
        TreeDndEvent dnde = (TreeDndEvent)e;
        xdoc_.getDomDocument().insertSubDomTree(new XPosition(dnde.getDropElement()), null, dnde.getDragElement());
    }

    public void die() {
    }
}
