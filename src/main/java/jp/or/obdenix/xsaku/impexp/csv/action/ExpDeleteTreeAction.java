/*
 * Deletes the selected tree nodes and keeps the table consistent with them. Paths of mappings
 * under the selection are cleared first, and afterwards every mapping the tree still holds is
 * re-applied before the preview refreshes.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import jp.or.obdenix.xsaku.impexp.csv.view.ExpCsvTable;
import jp.or.obdenix.xsaku.impexp.csv.view.ExpDomTree;

/**
 * ツリー削除アクションを示す
 *
 */
public class ExpDeleteTreeAction extends ExpCsvDialogAction {
	/**
	 * ツリー削除選択時の処理を実行する
	 *
	 * @param ev ActionEventオブジェクト
	 */
    public void actionPerformed(ActionEvent ev) {
        ExpDomTree expDomTree = (ExpDomTree)pbExp_.getComponent("trDom");
        ExpCsvTable expCsvTable = (ExpCsvTable)pbExp_.getComponent("tbCsv");

        String[] selectedMappings = expDomTree.getSelectedMappings();

        // This runs before deleteSelectedNode, while the tree can still report which mappings the
        // selection holds.
        if (selectedMappings != null) {
            String selectedMapping;
            for (int i = 0; i < selectedMappings.length; i++) {
                selectedMapping = selectedMappings[i];
                expCsvTable.setPath(selectedMapping, null);
            }
        }

        expDomTree.deleteSelectedNode();

        // The returned table maps each XPath key to its mapping name, so each entry restores that
        // column's path to what the tree now reports.
        Hashtable mappings = expDomTree.getAllMapping();
        Enumeration keys;
        keys = mappings.keys();
        String key;
        while (keys.hasMoreElements()) {
            key = (String)keys.nextElement();
            expCsvTable.setPath((String)mappings.get(key), key);
        }

        this.resetPreview_();
    }
}
