/*
 * Renames one attribute column for the selected element rows of the table that getTable supplies.
 * An AttributeNameInputer opens with the current name and the table's attribute names. The action
 * then either rewrites the attribute on each selected element through the DomDocument or, when the
 * table reports no value for it, renames only the table column.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.AttributeNameInputer;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.view.XTable;

public abstract class TbModifyAttributeNameAction
    extends XAction
    implements ElementTableSelecter
{
  public void actionPerformed(ActionEvent e)
  {
    XView view = xdoc_.getView();
    XTable table = getTable(view);

    XPosition[] poss = table.getSelectedElementPos();
    String[] names = table.getSelectedAttributeNames();

    // Runs only with at least one selected element row and exactly one selected attribute column.
    if (poss.length > 0 && names.length == 1)
    {
      AttributeNameInputer inputer = new AttributeNameInputer("属性名の変更");
      inputer.setInitName(names[0]);
      inputer.setHasAttributeName(table.getAttributeNames());
      boolean canceled = inputer.doInput(view.getMainFrame());

      String newName = inputer.getName();

      // Continues only when doInput returned true and the name changed; an unchanged name leaves
      // both table and document as they are.
      if (canceled && names[0].equals(newName) == false)
      {
        boolean isModify = table.hasAttributeValue(names[0]);
        
        if (isModify)
        {
          DomDocument domDoc = xdoc_.getDomDocument();
          try
          {
            domDoc.modifyAttributeNames(poss, names[0], newName);
          }
          catch (XException ex)
          {
            ErrorUtility.showErrorMessageBox(ex, view.getMainFrame());
          }
        }
        else
        {
          table.modifyAttributeName(names[0], newName);
        }
      }
    }
  }

  public void die()
  {
  }
}
