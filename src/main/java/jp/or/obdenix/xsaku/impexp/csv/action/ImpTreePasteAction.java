/*
 * Pastes nodes from the clipboard under the node selected in the import DOM tree and carries their
 * CSV column mappings to the new paths. The clipboard list alternates a relative XPath and a
 * column id. The paths are added to the tree first, then each id is mapped to a path built from
 * the selected node's XPath. When that parent already holds a child with the first pasted name,
 * element paths get a position index.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.xsaku.impexp.csv.view.ImpCsvTable;
import jp.or.obdenix.xsaku.impexp.csv.view.ImpDomTree;
import jp.or.obdenix.xsaku.util.StringList;
import jp.or.obdenix.xsaku.util.StringListTransfer;

public class ImpTreePasteAction extends ImpCsvDialogAction {
	public void actionPerformed(ActionEvent ae) {
		StringList slist = StringListTransfer.getFromClipboard();
		if (slist.isEmpty()) return;
		ImpDomTree dom = (ImpDomTree)pbImp_.getComponent("trDom");
		// 親ノードに子ノードを追加する
		DefaultMutableTreeNode parent = dom.getSelectedNode();
		String xpath = dom.getSelectedXPath();
		// Read before addNode, so the count below sees only the children that existed before this
		// paste.
		String[] children = dom.getChildElementTagName(parent);
		// 選択されているノードに子ノードを追加する事ができない場合は何もしない
		if (parent.getAllowsChildren()==false) return;
		int pastSize = slist.size()/2;
		Vector vpath = new Vector();
		Vector vId = new Vector();
		// Pairs are taken as path at even positions and id at odd ones; for example
		// ["/item","1","/item/name","2"] gives paths "/item" and "/item/name" with ids "1" and
		// "2".
		for (int i=0;i<slist.size();i+=2) {
			vpath.add(slist.get(i));
			vId.add(slist.get(i+1));
		}
		String[] pastPaths = new String[vpath.size()];
		vpath.toArray(pastPaths);
		try {
			dom.addNode(pastPaths);
		} catch (Exception ex) {
			// エラーは表示しない
		}
		pastSize = vId.size();
		ImpCsvTable table = (ImpCsvTable)pbImp_.getComponent("tbCsv");
		// Starts at 1 and rises once per existing child whose name equals the first pasted
		// element, giving the position the pasted element will take, e.g. one existing "item"
		// child gives 2.
		int count = 1;
		String ps = (String)vpath.get(0);
		if (ps.startsWith("/@")==false) {
			String pname = ps.substring(1);
			for(int i=0;i<children.length;i++) {
				if (pname.equals(children[i])) {
					count ++;
				}
			}
		}
		for(int i=0;i<pastSize;i++) {
			String id = (String)vId.get(i);
			// Ids that already have a mapping keep it.
			if (dom.hasMapping(id)) continue;
			String pastXPath = null;
			String xp = (String)vpath.get(i);
			// Attributes, and elements without a same-named sibling, are appended as given, e.g.
			// "/root" plus "/item" gives "/root/item".
			if (xp.startsWith("/@") || count==1) {
				pastXPath = xpath+xp;
			} else {
				StringBuffer newPath = new StringBuffer(xpath);
				String[] tokens = xp.split("/");
				boolean first = false;
				for (int s=0;s<tokens.length;s++) {
					if (StringUtility.isEmpty(tokens[s])) continue;
					newPath.append("/");
					newPath.append(tokens[s]);
					// Only the first element step gets the index, so with count 2 under "/root",
					// "/item/name" becomes "/root/item[2]/name".
					if (first==false) {
						if (count>1) {
							newPath.append("[");
							newPath.append(count);
							newPath.append("]");
						}
						first = true;
					}
				}
				pastXPath = newPath.toString();
			}
			// A target path that already carries a mapping is left alone, so a paste never
			// replaces an existing column assignment.
			if (dom.hasMappingAtNode(pastXPath)) continue;
			table.setPath(id, pastXPath);
			dom.setMapping(pastXPath, id);
		}
		resetPreview_();
	}
}
