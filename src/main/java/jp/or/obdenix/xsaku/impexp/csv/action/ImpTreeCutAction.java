package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import jp.or.obdenix.xsaku.impexp.csv.view.ImpCsvTable;
import jp.or.obdenix.xsaku.impexp.csv.view.ImpDomTree;
import jp.or.obdenix.xsaku.util.StringList;
import jp.or.obdenix.xsaku.util.StringListTransfer;

public class ImpTreeCutAction extends ImpCsvDialogAction {
	public void actionPerformed(ActionEvent ae) {
		ImpDomTree dom = (ImpDomTree)pbImp_.getComponent("trDom");
		// 最上位のノードは切り取らせない
		if (dom.getRootNode()==dom.getSelectedNode()) return;
		StringList list = dom.getSelectedNodeByString();
		if (list.isEmpty()==false) {
			StringListTransfer.copyToClipboard(list);
			// The nodes are on the clipboard before they are deleted from the tree. Their mappings
			// are read while they are still selected.
			String[] titles = dom.getSelectedMappings();
			dom.deleteSelectedNode();
			// 切り取り後に、DOMと表を再マッピングする
			ImpCsvTable table = (ImpCsvTable)pbImp_.getComponent("tbCsv");
			for (int i = 0; titles != null && i < titles.length; i++) {
				table.setPath(titles[i], null);
			}
			// The table is rewritten from the mappings the tree still holds after the delete.
			Hashtable tbl = dom.getAllMapping();
			Enumeration enums = tbl.keys();
			while (enums.hasMoreElements()) {
				String xpath = (String)enums.nextElement();
				String index = (String)tbl.get(xpath);
				table.setPath(index, xpath);
			}
		}
		// The preview is reset even when nothing was cut, but not when the root was selected.
		resetPreview_();
	}
}
