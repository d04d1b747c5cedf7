/*
 * Copies the string list for the export DOM tree's selected nodes to the clipboard, where the
 * paste action reads it back.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.impexp.csv.view.ExpDomTree;
import jp.or.obdenix.xsaku.util.StringList;
import jp.or.obdenix.xsaku.util.StringListTransfer;

/**
 * ツリービューで指定されたノードのXPathをコピーするアクションクラス
 */
public class ExpTreeCopyAction extends ExpCsvDialogAction {
	
	/**
	 * 該当するイベントが発生した際の動作を記述
	 * 
	 * @param e アクションイベント
	 */
	public void actionPerformed(ActionEvent e) {
		
		ExpDomTree tree = (ExpDomTree) pbExp_.getComponent("trDom");

		// 選択ノード一覧
		StringList paths = tree.getSelectedNodeByString();
		// With nothing selected, returning here leaves the clipboard untouched.
		if (paths.isEmpty()) {
			return;
		}
		// クリップボードへコピー
		StringListTransfer.copyToClipboard(paths);
	}
	
}
