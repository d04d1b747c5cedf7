/*
 * Adds an element with the event's name and no attributes under the event's parent node, and shows
 * any model error in an error box.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.view.event.TbAddElementActionEvent;

import org.w3c.dom.Node;

public class TbAddElementAction extends XAction {

  public void actionPerformed(ActionEvent e) {
    
    TbAddElementActionEvent tbe = (TbAddElementActionEvent)e;
    
    Node pNode = tbe.getParentNode();
    
    XPosition parent = null;
    // Only an element parent becomes a position; any other node type, such as the document node,
    // passes null to addElement.
    if (pNode.getNodeType() == Node.ELEMENT_NODE) {
      parent = new XPosition(pNode);
    }
    
    DomDocument doc = xdoc_.getDomDocument();
    
    try {
      doc.addElement(parent, tbe.getElementName(), null);
    } catch (XException ex) {
      ErrorUtility.showErrorMessageBox(ex, xdoc_.getView().getMainFrame());
    }
  }

  public void die() {
  }
}
