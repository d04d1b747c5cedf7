package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.or.obdenix.xsaku.impexp.csv.view.ExpCsvTable;
import jp.or.obdenix.xsaku.impexp.csv.view.ExpDomTree;
import jp.or.obdenix.xsaku.util.StringList;
import jp.or.obdenix.xsaku.util.StringListTransfer;

/**
 * ツリービューで指定されたノードの内容をカット処理するアクションクラス
 */
public class ExpTreeCutAction extends ExpCsvDialogAction {
	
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

			// The mappings of the cut nodes are read while they are still selected.
			String[] titles = tree.getSelectedMappings();
			// ツリービューのノード削除
			tree.deleteSelectedNode();

			ExpCsvTable table = (ExpCsvTable) pbExp_.getComponent("tbCsv");
			for (int i = 0; titles != null && i < titles.length; i++) {
				table.setPath(titles[i], null);
			}

			// ツリーノードに付与されているマッピングを取得
			Hashtable mapping = tree.getAllMapping();
			// マッピングをテーブルへ反映
			Enumeration it = mapping.keys();
			// After the delete, every mapping still held by the tree is written back to the table.
			while (it.hasMoreElements()) {
				String title = (String) it.nextElement();
				String path = (String) mapping.get(title);
				table.setPath(path, title);
			}
		}

		// The preview is refreshed even when the selection was empty.
		resetPreview_();
	}
	
}
