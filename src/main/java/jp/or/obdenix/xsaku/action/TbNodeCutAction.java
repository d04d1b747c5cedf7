/*
 * Cuts the selected element rows of the table from getTable: it first puts each row element's
 * getElementText into the clipboard as a StringList, as the copy action does, then deletes the
 * selected element positions from the DomDocument.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.util.StringList;
import jp.or.obdenix.xsaku.util.StringListTransfer;
import jp.or.obdenix.xsaku.view.XTable;
import jp.or.obdenix.xsaku.view.model.XTableModel;

import org.w3c.dom.Element;

public abstract class TbNodeCutAction extends TbBaseCbAction
  implements ElementTableSelecter
{
  public void actionPerformed(ActionEvent e)
  {
    XView view = xdoc_.getView();
    XTable table = getTable(view);
    XTableModel model = (XTableModel)table.getModel();

    int[] ii = table.getSelectedRows();
    
    if (ii.length == 0)
      return;

    StringList list = new StringList(ii.length);
    for (int i = 0; i < ii.length; i ++)
    {
      Element elem = model.getElement(ii[i]);
      if (elem != null)
        list.add(DOMUtility.getElementText(elem));
    }
    
    // Returning here when no row holds an element means nothing is deleted either.
    if (list.isEmpty())
      return;

    // The clipboard is filled before the deletion, so the copied entries stay there even if
    // deleteElements throws.
    StringListTransfer.copyToClipboard(list);

    DomDocument domDoc = xdoc_.getDomDocument();
    XPosition[] elems = table.getSelectedElementPos();

    try
    {
      domDoc.deleteElements(elems);
    }
    catch (XException ex)
    {
      ErrorUtility.showErrorMessageBox(ex, view.getMainFrame());
    }
  }

  public void die()
  {
  }
}
