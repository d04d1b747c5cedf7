/*
 * Closes the current document after two checks: unapplied source-view edits and unsaved DOM
 * changes. Pending source edits can first be reflected into the document, and if that fails the
 * user decides whether to close anyway. confirmSave_ then offers to save. The document is closed
 * unless one of these dialogs was cancelled or the user declined to close after a reflection
 * error.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;

/**
 * ドキュメントを閉じるアクションクラス
 */
public class CloseDocumentAction extends ConfirmSaveAction {

    /**
     * コンストラクタ
     */
    public CloseDocumentAction() {
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        XView view = xdoc_.getView();
        boolean close_doc = true;
        // Cancel aborts the close, Yes reflects the source edits first, and No goes on without
        // reflecting them.
        if (view.getSourceView().isEdited()) {
            int result = OptionPaneUtility.showConfirmDialog(view.getMainFrame(), "ソースビューが変更されています。反映しますか？", app_.getApplicationName(), 
             JOptionPane.YES_NO_CANCEL_OPTION);
            if (result == JOptionPane.CANCEL_OPTION) {
                return;
            }
            if (result == JOptionPane.YES_OPTION) {
                // A true result from reflectSource is treated as a reflection error, and the user
                // is asked whether to close anyway.
                if (xdoc_.reflectSource()) {
                    result = OptionPaneUtility.showConfirmDialog(view.getMainFrame(), "ソースビュー反映時にエラーが発生しました。閉じますか？",
                     app_.getApplicationName(), JOptionPane.YES_NO_OPTION);
                   if (result == JOptionPane.NO_OPTION) {
                       // 反映エラー時に閉じないことを選んだ場合は中止
                       return;
                   }
                } 
            }
        }
        DomDocument doc = xdoc_.getDomDocument();
        if (doc.isEditing()) {
            // confirmSave_ returns false only when the save prompt is cancelled, which keeps the
            // document open.
            close_doc = confirmSave_();
        }
        if (close_doc) {
            app_.closeDocument(xdoc_);
        }
    }

    public void die() {
    }
}
