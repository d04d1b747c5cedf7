/*
 * Copies the nodes selected in the import DOM tree, as the string list the tree provides, to the
 * clipboard; an empty list copies nothing.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.impexp.csv.view.ImpDomTree;
import jp.or.obdenix.xsaku.util.StringList;
import jp.or.obdenix.xsaku.util.StringListTransfer;

public class ImpTreeCopyAction extends ImpCsvDialogAction {
	public void actionPerformed(ActionEvent ae) {
		ImpDomTree dom = (ImpDomTree)pbImp_.getComponent("trDom");
		StringList list = dom.getSelectedNodeByString();
		if (list.isEmpty()==false) {
			StringListTransfer.copyToClipboard(list);
		}
	}
}
