/*
 * Pastes clipboard entries as new child elements of the element selected in the tree, parsing each
 * StringList entry with XsakuUtil.parse and inserting its document element through
 * DomDocument.insertSubDomTree, with a reference element taken from the table at or below the
 * selected row.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.StringList;
import jp.or.obdenix.xsaku.util.StringListTransfer;
import jp.or.obdenix.xsaku.util.XsakuUtil;
import jp.or.obdenix.xsaku.view.XTable;
import jp.or.obdenix.xsaku.view.XTree;
import jp.or.obdenix.xsaku.view.model.XTableModel;

import org.w3c.dom.Element;

public abstract class TbNodePasteAction extends TbBaseCbAction
  implements ElementTableSelecter
{
  public void actionPerformed(ActionEvent e)
  {
    StringList list = StringListTransfer.getFromClipboard();

    if (list == null || list.isEmpty())
      return;

    XView view = xdoc_.getView();
    XTree tree = view.getXmlTreeView();
    XTable table = getTable(view);
    XTableModel model = (XTableModel)table.getModel();

    DomDocument domDoc = xdoc_.getDomDocument();
    
    XPosition parentElemPos = new XPosition(tree.getSelectedElement());

    int startRow = table.getSelectedRow();

    for (int i = 0; i < list.size(); i ++)
    {
      // An exception for one entry drops that entry and the loop goes on with the next.
      try
      {
        Element elem = null;
        // The reference is searched only when the selected row is before the last row; scanning
        // from startRow + i, the first row holding an element wins, e.g. startRow 2 and i 1 start
        // the scan at row 3. Otherwise the reference stays null.
        if (startRow < model.getRowCount() - 1)
        {
          for (int j = startRow + i; j < model.getRowCount(); j ++)
          {
            elem = model.getElement(j);
            if (elem != null)
              break;
          }
        }
        
        XPosition refElemPos = null;
        if (elem != null)
          refElemPos = new XPosition(elem);
        
        Element parsed = XsakuUtil.parse(list.get(i)).getDocumentElement();
        if (parsed != null)
          domDoc.insertSubDomTree(parentElemPos, refElemPos, parsed);
      }
      catch (Exception ex)
      {
      }
    }
  }

  public void die()
  {
  }
}
