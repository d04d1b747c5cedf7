/*
 * Renames an element. The event, which must be a TbModElementNameActionEvent or the cast fails,
 * carries the element and its new name, and DomDocument.modifyElementName applies them at the
 * element's position. An XException from the rename is shown in a message box over the main frame
 * instead of propagating.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.view.event.TbModElementNameActionEvent;

import org.w3c.dom.Element;

public class TbModElementNameAction extends XAction {

	/**
	 * @see jp.or.obdenix.xsaku.action.XAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		TbModElementNameActionEvent actionEvent = (TbModElementNameActionEvent) e;
		Element element = actionEvent.getElement();
		String elementName = actionEvent.getElementName();
		DomDocument doc = xdoc_.getDomDocument();
		try {
			doc.modifyElementName(new XPosition(element), elementName);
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
