/*
 * Copies the selected rows of the table chosen by getTable to the clipboard as a StringList, one
 * entry per row that holds an element, each entry being DOMUtility.getElementText of that element.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.util.StringList;
import jp.or.obdenix.xsaku.util.StringListTransfer;
import jp.or.obdenix.xsaku.view.XTable;
import jp.or.obdenix.xsaku.view.model.XTableModel;

import org.w3c.dom.Element;

public abstract class TbNodeCopyAction extends XAction
  implements ElementTableSelecter
{
  public void actionPerformed(ActionEvent e)
  {
    XTable table = getTable(xdoc_.getView());
    XTableModel model = (XTableModel)table.getModel();
    int[] ii = table.getSelectedRows();
    
    if (ii.length == 0)
      return;

    StringList list = new StringList(ii.length);
    for (int i = 0; i < ii.length; i ++)
    {
      Element elem = model.getElement(ii[i]);
      // Rows without an element are skipped, so the list can be shorter than the selection; if
      // none hold one, the clipboard is left unchanged.
      if (elem != null)
        list.add(DOMUtility.getElementText(elem));
    }
    
    if (list.isEmpty())
      return;

    StringListTransfer.copyToClipboard(list);
  }

  public void die()
  {
  }
}
