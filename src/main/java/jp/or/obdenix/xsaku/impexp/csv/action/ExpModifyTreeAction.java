/*
 * Changes the value of the selected tree node through a reusable input dialog that is pre-filled
 * with the current value. On OK with a non-empty value, the node is changed. Every table path is
 * then re-applied from the tree's mappings, the dialog hides, and the preview refreshes. Any
 * exception shows its message and leaves the dialog open.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.WindowLocater;
import jp.or.obdenix.lib.view.swing.event.DialogEvent;
import jp.or.obdenix.lib.view.swing.event.DialogListener;
import jp.or.obdenix.xsaku.impexp.csv.view.ExpCsvTable;
import jp.or.obdenix.xsaku.impexp.csv.view.ExpDomTree;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;
import jp.or.obdenix.xsaku.view.StringInputDialog;

/**
 * ツリー変更アクションを示す
 *
 */
public class ExpModifyTreeAction extends ExpCsvDialogAction {
    /**
     * Created on the first invocation and reused afterwards, with WindowLocater positioning it
     * only on creation.
     */
    private StringInputDialog dialog_ = null;

	/**
	 * ツリー変更選択時の処理を実行する
	 *
	 * @param ev ActionEventオブジェクト
	 */
    public void actionPerformed(ActionEvent ev) {
        if (dialog_ == null) {
            dialog_ = new StringInputDialog(owner_, "変更", true, "変更後の値を入力してください(V)", new Character('V'), "");
            (new WindowLocater(owner_, dialog_)).locate();
        }
        // The handlers are swapped on every invocation so that only this invocation's handler
        // reacts to OK.
        dialog_.removeListeners();
        dialog_.addListener(new DialogListener() {
                public void pressOKButton(DialogEvent ev) {
                    // OKボタンを押した時、選択ノードの値を変更する
                    StringInputDialog dlg = (StringInputDialog)ev.getSource();
                    String value = dlg.getValue();
                    if (StringUtility.isEmpty(value) == false) {
                        try {
                            ExpDomTree expDomTree = (ExpDomTree)pbExp_.getComponent("trDom");
                            // After the change, the table paths are rebuilt from the tree's
                            // XPath-to-mapping-name table, so each column matches what the tree
                            // now reports.
                            expDomTree.changedSelectedNodeValue(value);

                            // マッピングされている項目を再構築
                            ExpCsvTable expCsvTable = (ExpCsvTable)pbExp_.getComponent("tbCsv");

                            Hashtable mappings = expDomTree.getAllMapping();
                            Enumeration keys;
                            keys = mappings.keys();
                            String key;
                            while (keys.hasMoreElements()) {
                                key = (String)keys.nextElement();
                                expCsvTable.setPath((String)mappings.get(key), key);
                            }

                            // Hiding and the preview refresh happen only if every step above
                            // succeeded.
                            dlg.setVisible(false);

                            //リアルタイムプレビュー処理
                            resetPreview_();
                        }
                        catch (Exception ex) {
                            OptionPaneUtility.showMessageDialog(owner_, ex.getMessage(), owner_.getTitle());
                        }
                    }

                }

                public void pressCancelButton(DialogEvent ev) {
                    StringInputDialog dlg = (StringInputDialog)ev.getSource();
                    dlg.setVisible(false);

                    // キャンセル時には何もしない
                }
            });
        ExpDomTree expDomTree = (ExpDomTree)pbExp_.getComponent("trDom");
        String nodeValue = expDomTree.getSelectedNodeValue();
        expDomTree.getSelectedXPath();

        // The listener has already been replaced at this point, but the dialog is not shown.
        if (nodeValue == null) {
            // nullのときは変更できない
            return;
        }
        // The dialog opens holding the node's current value, ready for editing.
        dialog_.setValue(nodeValue);
        dialog_.setVisible(true);
    }
}
