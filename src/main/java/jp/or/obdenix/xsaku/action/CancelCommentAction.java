/*
 * Removes a comment in the source view by delegating to the source view's cancelComment; die has
 * nothing to release.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

/**
 * コメントを解除する
 */
public class CancelCommentAction extends XAction {
    /**
     * コンストラクタ
     */
    public CancelCommentAction() {
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        xdoc_.getView().getSourceView().cancelComment();
    }

    public void die() {
    }
}
