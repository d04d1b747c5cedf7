/*
 * Maps the selected import tree node to a CSV column that the user picks from a list of all column
 * names. The table column gets the node's XPath, the node gets the column title, and the preview
 * is refreshed.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;

import javax.swing.table.TableModel;

import jp.or.obdenix.xsaku.impexp.csv.view.ImpCsvTable;
import jp.or.obdenix.xsaku.impexp.csv.view.ImpDomTree;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;

/**
 * 合っている項目同士のマッピング実行処理アクションクラス
 */
public class ImpMappingTreeAction extends ImpCsvDialogAction {
	
	/**
	 * 該当するイベントが発生した際の動作を記述
	 * 
	 * @param e アクションイベント
	 */
	public void actionPerformed(ActionEvent e) {
		
		ImpCsvTable table = (ImpCsvTable) pbImp_.getComponent("tbCsv");
		TableModel model = table.getModel();
		int maxColumn = model.getColumnCount();

		// 項目一覧を配列で取得
		Object[] titleArray = new Object[maxColumn];
		// The choices are the table model's column names; a table with no columns offers an empty
		// list.
		for (int i=0; i<titleArray.length; i++) {
			titleArray[i] = model.getColumnName(i);
		}

		Object title =
			OptionPaneUtility.showInputDialog(owner_,
					"マッピングするＣＳＶの列を選択してください",
					owner_.getTitle(),
					titleArray, null);

		// 未選択時の処理
		if (title == null) {
			// Cancelling the choice yields null, and nothing is mapped or refreshed.
			return;
		}

		ImpDomTree tree = (ImpDomTree) pbImp_.getComponent("trDom");
		// テーブルにパスを設定
		table.setPath(title, tree.getSelectedXPath());
		// ツリーのノードにタイトルを設定
		tree.setSelectedMapping((String)title);
		
		// The preview is refreshed only after both the table and the tree hold the new mapping.
		resetPreview_();
	}
	
}
