package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.or.obdenix.xsaku.impexp.csv.view.ExpDomTree;
import jp.or.obdenix.xsaku.util.StringList;
import jp.or.obdenix.xsaku.util.StringListTransfer;

/**
 * ツリービューで指定されたノードの内容をカット処理するアクションクラス
 */
public class ExpTreeCutAction extends ExpDeleteTreeAction {
	
	/**
	 * 該当するイベントが発生した際の動作を記述
	 * 
	 * @param e アクションイベント
	 */
	public void actionPerformed(ActionEvent e) {
		
		ExpDomTree tree = (ExpDomTree) pbExp_.getComponent("trDom");
		
		// ツリービューの選択ノード取得
		DefaultMutableTreeNode node = tree.getSelectedNode();
		// ルートノードであれば切り取りはしない
		if (tree.getRootNode() == node) {
			// The root cannot be cut, so nothing is copied or removed and the preview is left as
			// it is.
			return;
		}

		// 選択ノード一覧
		StringList paths = tree.getSelectedNodeByString();
		// The paths go to the clipboard before the nodes are deleted, while they are still
		// selected.
		if (!paths.isEmpty()) {
			// クリップボードへコピー
			StringListTransfer.copyToClipboard(paths);

			// The delete action clears the cut nodes' mappings from the table, deletes the nodes,
			// writes the remaining mappings back and refreshes the preview.
			super.actionPerformed(e);
		} else {
			// The preview is refreshed even when the selection was empty.
			resetPreview_();
		}
	}
	
}
