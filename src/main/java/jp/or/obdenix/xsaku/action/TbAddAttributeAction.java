/*
 * Handles an attribute entry from a table event. With an element, it adds the attribute to that
 * element. Without one, it creates a new element that has the default element name and carries the
 * attribute, placed under the element selected in the tree. When the event carries no name, the
 * user is first asked for one. Model errors are shown in an error box on the main frame.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.UserProfile;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.XAttribute;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.AttributeNameInputer;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.view.XTable;
import jp.or.obdenix.xsaku.view.XTree;
import jp.or.obdenix.xsaku.view.event.TbAddAttributeActionEvent;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class TbAddAttributeAction extends XAction {

  public void actionPerformed(ActionEvent e) {
    
    TbAddAttributeActionEvent event = (TbAddAttributeActionEvent)e;
    
    Element element = event.getElement();
    String name = event.getName();
    String value = event.getValue();

    // Without an element, an empty value gives nothing to create, so the event is ignored.
    if ((StringUtility.isEmpty(value)) && (element == null)) {
      return;
    }
    
    XView view = xdoc_.getView();
    
    // The prompt is given the element's existing attribute names, or null when there is no element
    // or the element has no attributes.
    if (StringUtility.isEmpty(name)) {

      AttributeNameInputer inputer =
        new AttributeNameInputer("属性の追加");
  
      Attr[] attr = null;
      String[] s = null;
      if (element != null) {
        attr = DOMUtility.getAttribute(element);
      }
      
      if (attr != null) {
        s = new String[attr.length];
        for (int i = 0; i < attr.length; i++) {
          s[i] = attr[i].getName();
        }
      }
      inputer.setHasAttributeName(s);
      
      // Cancelling the name prompt ends the action with no change to the document.
      if (! inputer.doInput(view.getMainFrame())) {
        return;
      }
      
      name = inputer.getName();
    }
    
    DomDocument doc = xdoc_.getDomDocument();
    
    try {
      if (element == null) {
        XTree tree = view.getXmlTreeView();
        XTable table = view.getChildElementTable();
        Element after = table.getSiblingElement(event.getRow());
        
        XAttribute attr[] = new XAttribute[1];
        attr[0] = new XAttribute(name, value);
        
        UserProfile userProf = app_.getUserProfile();
  
        // If the table has no sibling element for the event's row, the new element is added under
        // the tree selection; otherwise it is inserted relative to that sibling.
        if (after == null) {
          doc.addElement(new XPosition(tree.getSelectedElement()),
              userProf.getDefaultElementName(), attr);
        } else {
          doc.insertElement(new XPosition(tree.getSelectedElement()),
              new XPosition(after),
              userProf.getDefaultElementName(), attr);    
        }
      } else {
        doc.addAttribute(new XPosition(element), name, value);
      }
      
    } catch (XException ex) {
      ErrorUtility.showErrorMessageBox(ex, view.getMainFrame());
    }
  }

  public void die() {
  }
}
