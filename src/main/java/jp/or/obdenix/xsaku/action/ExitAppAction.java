/*
 * Runs when the application exits. For each open document, it first offers to apply unapplied
 * source-view edits. If the DOM is being edited, it then asks about saving and closes that
 * document. A cancel at any prompt returns before finalizeApp, so the application keeps running,
 * and documents closed earlier in the loop stay closed.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import jp.or.obdenix.xsaku.XDocument;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;

/**
 * アプリケーション終了時に実行されるアクション
 */
public class ExitAppAction extends ConfirmSaveAction {

    public void actionPerformed(ActionEvent ev) {
        // 各ドキュメントで保存が必要なデータがあるかチェックする
        XDocument[] list = app_.getDocumentList();
        for (int i = 0; i < list.length; ++i) {
            XView view = list[i].getView();
            if (view.getSourceView().isEdited()) {
                // 変更中のデータがある場合はユーザに反映するかどうかを問い合わせる
                int result = OptionPaneUtility.showConfirmDialog(view.getMainFrame(),
                                                                 "ソースビューが変更されています。反映しますか？", app_.getApplicationName(),
                                                                 JOptionPane.YES_NO_CANCEL_OPTION);
                // Any answer other than Cancel or Yes, including closing the box, leaves the
                // source edits unapplied and moves on to the save check.
                if (result == JOptionPane.CANCEL_OPTION) {
                    // 処理をキャンセルする
                    return;
                } else if (result == JOptionPane.YES_OPTION) {
                    // ユーザがYesと答えた場合は反映する
                    if (list[i].reflectSource()) {
                        // エラーが発生した場合は終了ダイアログを閉じるかどうかを問い合わせる
                        result = OptionPaneUtility.showConfirmDialog(view.getMainFrame(),
                                                                     "ソースビュー反映時にエラーが発生しました。閉じますか？", app_.getApplicationName(),
                                                                     JOptionPane.YES_NO_OPTION);
                        if (result == JOptionPane.NO_OPTION) {
                            return;
                        }
                    }
                }
            }

            // 編集中の文書がある場合は保存が必要か問い合わせる
            boolean modOnly = true;
            if (list[i].getDomDocument().isEditing()) {
                // The save prompt comes from the action stored in the action table under EXIT_APP.
                // A false result means the user cancelled, and the loop stops without visiting
                // later documents.
                if (!((ConfirmSaveAction)list[i].getActionTable().getAction(EXIT_APP)).confirmSave_()) {
                    // 処理をキャンセルする
                    return;
                } else {
                    // クローズする
                    app_.closeDocument(list[i]);
                }
            }
        }

        // アプリケーションの終了処理を行う
        app_.finalizeApp();
    }

    public void die() {
    }

}
