/*
 * Removes the mapping from the selected tree node and clears the matching table column's path,
 * which is looked up by the same mapping name, then refreshes the preview.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.impexp.csv.view.ExpCsvTable;
import jp.or.obdenix.xsaku.impexp.csv.view.ExpDomTree;

/**
 * ツリー側からマッピング解除アクションを示す
 *
 */
public class ExpCancelMappingTreeAction extends ExpCsvDialogAction {
	/**
	 * ツリー側からマッピング解除選択時の処理を実行する
	 *
	 * @param ev ActionEventオブジェクト
	 */
    public void actionPerformed(ActionEvent ev) {
        ExpDomTree expDomTree = (ExpDomTree)pbExp_.getComponent("trDom");
        String selectedMapping = expDomTree.getSelectedMapping();
        // An unmapped selection changes nothing and skips the preview refresh.
        if (selectedMapping != null) {
            expDomTree.cancelMappingSelectedNode();
            ((ExpCsvTable)pbExp_.getComponent("tbCsv")).setPath(selectedMapping, null);

            resetPreview_();
        }
    }
}
