/*
 * Selects in the tree the element on the child table row that is selected in the row header.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.view.ChildElementTable;
import jp.or.obdenix.xsaku.view.XTree;

import org.w3c.dom.Element;

/**
 * テーブルの子要素を展開（ツリー上の選択要素を変更）するアクション
 */

public class TbCRExpandElementAction extends XAction {

  public void actionPerformed(ActionEvent e) {

    XView view = xdoc_.getView();
    
    XTree xmlTree = view.getXmlTreeView();
    ChildElementTable child = view.getChildElementTable(); 
    
    // The row comes from the row header's selection, not from the table's own selection.
    int row = child.getRowHeader().getSelectedRow();

    Element select = child.getElement(row);
    // A row with no element leaves the tree unchanged; otherwise, after the tree selection moves,
    // focus is handed back to the table.
    if (select != null) {
      xmlTree.setSelectionNode(new XPosition(select));
      child.requestFocus();
    }
  }

  public void die() {
  }
}
