/*
 * Removes a CDATA section in the source view by delegating to the source view's
 * cancelCDataSection; die has nothing to release.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

/**
 * CDATAセクションを解除する
 */
public class CancelCDATASectionAction extends XAction {
    /**
     * コンストラクタ
     */
    public CancelCDATASectionAction() {
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        xdoc_.getView().getSourceView().cancelCDataSection();
    }

    public void die() {
    }
}
