/*
 * Applies a text edit from a table cell by reading the element and new text from the
 * TbModifyTextActionEvent and calling DomDocument.modifyText, reporting an XException in an error
 * box over the main frame.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.view.event.TbModifyTextActionEvent;

import org.w3c.dom.Element;

public class TbModifyTextAction extends XAction
{
  public void actionPerformed(ActionEvent e)
  {
    TbModifyTextActionEvent ee = (TbModifyTextActionEvent)e;

    Element elem = ee.getElement();
    String value = ee.getText();

    XView view = xdoc_.getView();
    DomDocument domDoc = xdoc_.getDomDocument();
    
    try
    {
      // A null element becomes a null position; only a present element is wrapped in an XPosition.
      XPosition pos = elem == null ? null : new XPosition(elem);
      domDoc.modifyText(pos, value);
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
