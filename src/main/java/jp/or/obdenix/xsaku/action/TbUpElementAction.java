/*
 * Moves the element in the single selected row of the child element table up past the previous
 * element. It calls DomDocument.moveElement with that element, the tree's selected element as
 * parent and the previous element as reference. Errors appear in an error box over the main frame.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.view.ChildElementTable;
import jp.or.obdenix.xsaku.view.XTree;

import org.w3c.dom.Element;

public class TbUpElementAction extends XAction
{
  public void actionPerformed(ActionEvent e)
  {
    XView view = xdoc_.getView();
    XTree xmlTree = view.getXmlTreeView();
    ChildElementTable table = view.getChildElementTable();

    if (table.getSelectedRowCount() != 1)
      return;

    int selectedRow = table.getSelectedRow();

    // Row 0 has nothing above it, so nothing is moved.
    if (selectedRow == 0)
      return;

    Element parentElem = xmlTree.getSelectedElement();
      
    Element modifiedElem = table.getElement(selectedRow);
    if (modifiedElem == null)
    {
      return;
    }

    Element sibledElem = getSibling_(modifiedElem, table);
    if (sibledElem == null)
    {
      return;
    }

    try
    {
      xdoc_.getDomDocument().moveElement(new XPosition(modifiedElem),
                                         new XPosition(parentElem),
                                         new XPosition(sibledElem));
    }
    catch (XException ex)
    {
      ErrorUtility.showErrorMessageBox(ex, view.getMainFrame());
    }
  }

  public void die()
  {
  }

  /**
   * Returns the element just before elem among the table's non-null elements, or null when elem is
   * first or absent. Example: rows [A, null, B] give the list [A, B], so B yields A.
   */
  private Element getSibling_(Element elem, ChildElementTable table)
  {
    Element[] elems = table.getElements();
    ArrayList<Element> list = new ArrayList<Element>();
    for (int i = 0; i < elems.length; i ++)
    {
      if (elems[i] != null)
        list.add(elems[i]);
    }

    if (list.isEmpty())
      return null;

    int index = list.indexOf(elem);
    if (index == -1)
      return null;

    if ((index - 1) < 0)
      return null;

    return (Element)list.get(index - 1);
  }
}
