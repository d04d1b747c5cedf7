/*
 * Inserts a new element named by the TbInsertElementActionEvent through DomDocument.insertElement,
 * passing the positions of the event's parent node and sibling element. An XException is shown in
 * a message box over the main frame.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.view.event.TbInsertElementActionEvent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TbInsertElementAction extends XAction {

	/**
	 * @see jp.or.obdenix.xsaku.action.XAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		
		TbInsertElementActionEvent actionEvent = (TbInsertElementActionEvent) e;
		Node parentNode = actionEvent.getParentNode();
		
		XPosition parent = null;
		// A parent that is not an element node is passed as a null position.
		if (parentNode.getNodeType() == Node.ELEMENT_NODE) {
			parent = new XPosition(parentNode);
		}
		
		Element sibling = actionEvent.getSiblingElement();
		XPosition siblingPos = null;
		// Without a sibling element, nothing is inserted.
		if (sibling == null) {
			return;
		}
		siblingPos = new XPosition(sibling);
		
		DomDocument doc = xdoc_.getDomDocument();
		try {
			doc.insertElement(parent, siblingPos, actionEvent.getElementName());
		} catch (XException ex) {
			ErrorUtility.showErrorMessageBox(ex, xdoc_.getView().getMainFrame());
		}
	
	}

	/**
	 * @see jp.or.obdenix.xsaku.action.XAction#die()
	 */
	public void die() {

	}

}
