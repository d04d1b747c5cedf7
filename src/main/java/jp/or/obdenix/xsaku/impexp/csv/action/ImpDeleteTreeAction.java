/*
 * Deletes the selected import tree node. It first clears the table path of each title mapped on
 * the selection, then deletes the node, writes every mapping still on the tree back into the
 * table, and refreshes the preview.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import jp.or.obdenix.xsaku.impexp.csv.view.ImpCsvTable;
import jp.or.obdenix.xsaku.impexp.csv.view.ImpDomTree;

/**
 * ツリーで指定されたＸＭＬノードを削除するアクションクラス
 */
public class ImpDeleteTreeAction extends ImpCsvDialogAction {

	/**
	 * 該当するイベントが発生した際の動作を記述
	 * 
	 * @param e アクションイベント
	 */
	public void actionPerformed(ActionEvent e) {

		ImpDomTree tree = (ImpDomTree) pbImp_.getComponent("trDom");
		ImpCsvTable list = (ImpCsvTable) pbImp_.getComponent("tbCsv");

		// 選択項目の内部タイトル一覧
		String[] titles = tree.getSelectedMappings();

		// ＣＳＶテーブルの値除去
		if (titles != null) {
			for (int i = 0; i < titles.length; i++) {
				list.setPath(titles[i], null);
			}
		}

		// The titles were read above, before this call, while the selection still existed.
		tree.deleteSelectedNode();

		// ツリーノードに付与されているマッピングを取得
		Hashtable mapping = tree.getAllMapping();
		// マッピングをテーブルへ反映
		Enumeration it = mapping.keys();
		// Rewrites every mapping that remains on the tree, so the table matches the tree after the
		// deletion.
		while (it.hasMoreElements()) {
			String title = (String) it.nextElement();
			String path = (String) mapping.get(title);
			list.setPath(path, title);
		}

		// プレビュー更新
		resetPreview_();
	}
	
}
