package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.impexp.csv.view.ImpDomTree;
import jp.or.obdenix.xsaku.util.StringList;
import jp.or.obdenix.xsaku.util.StringListTransfer;

public class ImpTreeCutAction extends ImpDeleteTreeAction {
	public void actionPerformed(ActionEvent ae) {
		ImpDomTree dom = (ImpDomTree)pbImp_.getComponent("trDom");
		// 最上位のノードは切り取らせない
		if (dom.getRootNode()==dom.getSelectedNode()) return;
		StringList list = dom.getSelectedNodeByString();
		if (list.isEmpty()==false) {
			StringListTransfer.copyToClipboard(list);
			// 切り取り後に、DOMと表を再マッピングする
			// The nodes are on the clipboard before the delete action removes them, clears their
			// mappings, rewrites the table from the mappings the tree still holds and resets the
			// preview.
			super.actionPerformed(ae);
		} else {
			// The preview is reset even when nothing was cut, but not when the root was selected.
			resetPreview_();
		}
	}
}
