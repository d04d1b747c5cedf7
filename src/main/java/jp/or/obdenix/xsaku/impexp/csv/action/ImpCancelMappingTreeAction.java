/*
 * Cancels the mapping on the selected import tree node and clears the path of the column whose
 * title it held, then refreshes the preview.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.impexp.csv.view.ImpCsvTable;
import jp.or.obdenix.xsaku.impexp.csv.view.ImpDomTree;

/**
 * XMLノードで指定された「ＸＭＬノード」列における
 * パスと項目のマッピングを削除するアクションクラス
 */
public class ImpCancelMappingTreeAction extends ImpCsvDialogAction {

	/**
	 * 該当するイベントが発生した際の動作を記述
	 * 
	 * @param e アクションイベント
	 */
	public void actionPerformed(ActionEvent e) {

		ImpDomTree tree = (ImpDomTree) pbImp_.getComponent("trDom");

		String title = tree.getSelectedMapping();
		// With no mapped node selected, only the preview is refreshed.
		if (title != null) {
			tree.cancelMappingSelectedNode();

			// 項目指定のテーブル値を除去
			((ImpCsvTable) pbImp_.getComponent("tbCsv")).setPath(title, null);
		}

		// プレビュー更新
		resetPreview_();
	}

}
