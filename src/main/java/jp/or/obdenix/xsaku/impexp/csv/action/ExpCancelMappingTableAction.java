/*
 * Removes the mapping of the selected table column from both the tree and the table, then
 * refreshes the preview.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.impexp.csv.view.ExpCsvTable;
import jp.or.obdenix.xsaku.impexp.csv.view.ExpDomTree;

/**
 * 表側からマッピング解除アクションを示す
 *
 */
public class ExpCancelMappingTableAction extends ExpCsvDialogAction {
	/**
	 * 表側からマッピング解除選択時の処理を実行する
	 *
	 * @param ev ActionEventオブジェクト
	 */
    public void actionPerformed(ActionEvent ev) {
        ExpCsvTable tbCsv = (ExpCsvTable)pbExp_.getComponent("tbCsv");
        int selectedColumn = tbCsv.getSelectedColumn();
        String selectedMapping = tbCsv.getPath(selectedColumn);
        // If the selected column has no path, nothing changes and the preview is not refreshed.
        if (selectedMapping != null) {
            ((ExpDomTree)pbExp_.getComponent("trDom")).cancelMapping(selectedMapping);
            // The tree is cleared by path first, while the path is still known, and then the
            // column's path is set to null.
            tbCsv.setPath(selectedColumn, null);

            resetPreview_();
        }
    }
}
