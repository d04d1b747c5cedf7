/*
 * Removes the mapping for the table's selected column. The column's stored path identifies the
 * tree node whose mapping is cancelled, then the column's path is cleared and the preview
 * refreshed.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.impexp.csv.view.ImpCsvTable;
import jp.or.obdenix.xsaku.impexp.csv.view.ImpDomTree;

/**
 * マッピングテーブルで指定された「項目」列における
 * パスと項目のマッピングを削除するアクションクラス
 */
public class ImpCancelMappingTableAction extends ImpCsvDialogAction {
	
	/**
	 * 該当するイベントが発生した際の動作を記述
	 * 
	 * @param e アクションイベント
	 */
	public void actionPerformed(ActionEvent e) {
		
		ImpCsvTable table = (ImpCsvTable) pbImp_.getComponent("tbCsv");

		// 選択列のインデックスを取得
		int idx = table.getSelectedColumn();

		String nodePath = table.getPath(idx);
		// A column without a path changes nothing, not even the preview.
		if (nodePath != null) {

			((ImpDomTree) pbImp_.getComponent("trDom"))
				.cancelMapping(nodePath);

			// マッピングテーブルのパスを解除
			table.setPath(idx, null);

			// プレビュー更新
			resetPreview_();
		}
	}
	
}
