/*
 * Moves the tree selection up one level: it takes the element in the parent element table's row
 * header selection, selects that element's parent element in the tree, then gives focus back to
 * the table.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.view.ParentElementTable;
import jp.or.obdenix.xsaku.view.XTree;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TbPRUpElementAction extends XAction
{
  public void actionPerformed(ActionEvent e)
  {
    XView view = xdoc_.getView();
    
    XTree xmlTree = view.getXmlTreeView();
    ParentElementTable table = view.getParentElementTable();
    
    Element elem = table.getElement(table.getRowHeader().getSelectedRow());

    if (elem == null)
      return;
      
    Node parentElem = elem.getParentNode();

    // The root element's parent is the document node, so at the root nothing happens.
    if (parentElem == null || parentElem.getNodeType() != Node.ELEMENT_NODE)
      return;

    xmlTree.setSelectionNode(new XPosition(parentElem));
    table.requestFocus();
  }

  public void die()
  {
  }
}
