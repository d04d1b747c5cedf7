package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.impexp.csv.view.ImpCsvTable;
import jp.or.obdenix.xsaku.impexp.csv.view.ImpDomTree;

/**
 * CSVインポート「取り消し」アクションクラス
 */
public class ImpCancelAllMappingTreeAction extends ImpCsvDialogAction {
	
	/**
	 * 該当するイベントが発生した際の動作を記述
	 * 
	 * @param e アクションイベント
	 */
	public void actionPerformed(ActionEvent e) {
		
		((ImpDomTree) pbImp_.getComponent("trDom")).cancelAllMapping();
		((ImpCsvTable) pbImp_.getComponent("tbCsv")).removeAllPaths();
		
		// プレビュー更新
		resetPreview_();
	}
	
}
