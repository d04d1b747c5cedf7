/*
 * Pastes a clipboard list of alternating node path and column title entries under the selected
 * export tree node. It adds those nodes to the tree, then maps each title that is still unmapped
 * to its resulting XPath, in both the CSV table and the tree, and refreshes the preview. When a
 * child with the first pasted element's name already exists, the XPath gets a position predicate
 * so the mapping points at the new sibling.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.xsaku.impexp.csv.view.ExpCsvTable;
import jp.or.obdenix.xsaku.impexp.csv.view.ExpDomTree;
import jp.or.obdenix.xsaku.util.StringList;
import jp.or.obdenix.xsaku.util.StringListTransfer;

/**
 * ツリービューで指定されたノードの内容をペースト処理するアクションクラス
 */
public class ExpTreePasteAction extends ExpCsvDialogAction {
	
	/**
	 * 該当するイベントが発生した際の動作を記述
	 * 
	 * @param e アクションイベント
	 */
	public void actionPerformed(ActionEvent e) {
		
		StringList paths = StringListTransfer.getFromClipboard();
		if (paths.isEmpty()) {
			return;
		}

		ExpDomTree tree = (ExpDomTree) pbExp_.getComponent("trDom");
		// ツリービューの選択ノード
		DefaultMutableTreeNode node = tree.getSelectedNode();
		String baseXPath = tree.getSelectedXPath();
		
		// 現在の子ノード
		String[] children = tree.getChildElementTagName(node);
		
		// ツリーへノード追加
		if (!node.getAllowsChildren()) {
			// A node that cannot take children receives nothing and the preview is not refreshed.
			return;
		}

		int pairSize = paths.size();

		Vector<String> newPaths = new Vector<String>();
		Vector<String> titles = new Vector<String>();
		// The list must have an even size, since each even index holds a path and get(i + 1) reads
		// its title.
		for (int i=0; i<pairSize; i+=2) {
			String path = (String) paths.get(i);
			newPaths.add(path);
			
			String title = (String) paths.get(i + 1);
			titles.add(title);
		}

		int idx = 1;
		String[] nodePath = new String[newPaths.size()];
		newPaths.toArray(nodePath);
		// Failures from addNode are swallowed, so the mapping steps below still run.
		try {
			// nodeでの例外はすべて無視
			tree.addNode(nodePath);
		} catch (Exception e2) {
		}
		
		int titlesSize = titles.size();
		ExpCsvTable table = (ExpCsvTable) pbExp_.getComponent("tbCsv");
		String firstPath = (String) newPaths.get(0);
		// 付与する要素のインデックス指定
		if (!firstPath.startsWith("/@")) {
			// Drops the leading slash, so /item becomes item, which is then compared with the
			// existing child tag names.
			String firstElement = firstPath.substring(1);
			for (int i=0; i<children.length; i++) {
				// 既に同じ名前のノードが存在すればインクリメントする
				if (firstElement.equals(children[i])) {
					// Each existing child with the same name raises idx; two existing item
					// children give idx 3.
					++idx;
				}
			}
		}
		
		for (int i=0; i<titlesSize; i++) {
			String title = (String) titles.get(i);
			// タイトルが未マッピングの場合のみ設定
			if (!tree.hasMapping(title)) {
				// ノードパス
				String nodeStr = (String) newPaths.get(i);
				// 属性 もしくは新しく要素を生成したら XPath はそのままで、
				// 既に存在する場合は idx　を考慮して　XPath を生成
				if (nodeStr.startsWith("/@") || idx == 1) {
					nodeStr = (new StringBuffer(baseXPath)).append(nodeStr).toString();
				} else {
					StringBuffer sb = new StringBuffer(baseXPath);
					String[] nodeAry = nodeStr.split("/");
					boolean first = false;
					// Example: base /root, path /item/name and idx 2 give /root/item[2]/name.
					// Empty pieces from the leading slash are skipped.
					for (int j=0; j<nodeAry.length; j++) {
						if (!StringUtility.isEmpty(nodeAry[j])) {
							sb.append("/");
							sb.append(nodeAry[j]);
							// 最初の要素のみインデックス付与
							if (!first) {
								if (idx > 1) {
									sb.append("[");
									sb.append(idx);
									sb.append("]");
								}
								first = true;
							}
						}
					}
					nodeStr = sb.toString();
				}
				// ツリーのノードへタイトルが 既にマッピングされていなければ 設定
				if (!tree.hasMappingAtNode(nodeStr)) {
					table.setPath(title, nodeStr);
					tree.setMapping(nodeStr, title);
				}
			}
		}
		
		resetPreview_();
	}
	
}
