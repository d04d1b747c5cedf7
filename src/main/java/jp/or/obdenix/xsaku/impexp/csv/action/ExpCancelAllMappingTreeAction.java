/*
 * Clears every mapping on both sides, the tree's marks and the table's column paths, then rebuilds
 * the preview so the table reflects the unmapped state.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.impexp.csv.view.ExpCsvTable;
import jp.or.obdenix.xsaku.impexp.csv.view.ExpDomTree;

/**
 * ALLマッピング解除アクションを示す
 *
 */
public class ExpCancelAllMappingTreeAction extends ExpCsvDialogAction {
	/**
	 * ALLマッピング解除選択時の処理を実行する
	 *
	 * @param ev ActionEventオブジェクト
	 */
    public void actionPerformed(ActionEvent ev) {
        ((ExpDomTree)pbExp_.getComponent("trDom")).cancelAllMapping();
        ((ExpCsvTable)pbExp_.getComponent("tbCsv")).removeAllPaths();

        resetPreview_();
    }
}
