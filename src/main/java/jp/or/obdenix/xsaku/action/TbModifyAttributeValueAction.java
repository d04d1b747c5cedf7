/*
 * Applies an attribute value edit made in a table cell: it reads element, attribute name and value
 * from the TbModifyAttributeValueActionEvent and hands them to DomDocument.modifyAttributeValue,
 * showing any XException in an error box over the main frame.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.view.event.TbModifyAttributeValueActionEvent;

import org.w3c.dom.Element;

public class TbModifyAttributeValueAction extends XAction
{
  public void actionPerformed(ActionEvent e)
  {
    TbModifyAttributeValueActionEvent ee =
      (TbModifyAttributeValueActionEvent)e;
      
    Element elem = ee.getElement();
    String name = ee.getName();
    String value = ee.getValue();

    XView view = xdoc_.getView();
    DomDocument domDoc = xdoc_.getDomDocument();
    
    try
    {
      // A null element from the event is passed on as a null position rather than wrapped.
      XPosition pos = elem == null ? null : new XPosition(elem);

      domDoc.modifyAttributeValue(pos, name, value);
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
