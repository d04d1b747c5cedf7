/*
 * Handles a text entry from a table event. With an element, it adds the text to that element.
 * Without one, it creates a new element with the default element name, holding the text, under the
 * element selected in the tree. The new element is added there, or inserted relative to the
 * sibling the table returns for the event's row.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.xsaku.UserProfile;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.view.XTable;
import jp.or.obdenix.xsaku.view.XTree;
import jp.or.obdenix.xsaku.view.event.TbAddTextActionEvent;

import org.w3c.dom.Element;

public class TbAddTextAction extends XAction {

  public void actionPerformed(ActionEvent e) {
    
    TbAddTextActionEvent event = (TbAddTextActionEvent)e;
    
    Element element = event.getElement();
    String value = event.getText();

    // Without an element, empty text gives nothing to create, so the event is ignored.
    if ((element == null) && (StringUtility.isEmpty(value))) {
      return;
    }
    
    XView view = xdoc_.getView();

    DomDocument doc = xdoc_.getDomDocument();
    
    try {
      if (element == null) {
        XTree tree = view.getXmlTreeView();
        XTable table = view.getChildElementTable();
        UserProfile userProf = app_.getUserProfile();
  
        Element after = table.getSiblingElement(event.getRow());

        // A null sibling means there is no row to insert against, so the new element is added
        // under the tree selection.
        if (after == null) {
          doc.addElement(new XPosition(tree.getSelectedElement()),
              userProf.getDefaultElementName(), null, value);
        } else {
          doc.insertElement(new XPosition(tree.getSelectedElement()),
              new XPosition(after),
              userProf.getDefaultElementName(), value);    
        }
      } else {
        doc.addText(new XPosition(element), value);
      }
      
    } catch (XException ex) {
      ErrorUtility.showErrorMessageBox(ex, view.getMainFrame());
    }
  }

  public void die() {
  }

}
