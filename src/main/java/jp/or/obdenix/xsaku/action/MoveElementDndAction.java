/*
 * Handles a tree drag-and-drop event by asking the DOM document to move the dragged element
 * relative to the drop element. Any XException is shown in an error box over the main frame.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.view.event.TreeDndEvent;

public class MoveElementDndAction extends XAction {

	public void actionPerformed(ActionEvent ev) {
		// The event must be a TreeDndEvent; any other ActionEvent throws ClassCastException here.
		TreeDndEvent dndEvent = (TreeDndEvent)ev;
		DomDocument domDocument = xdoc_.getDomDocument();
		try {
			XPosition pos1 = new XPosition(dndEvent.getDragElement());
			XPosition pos2 = new XPosition(dndEvent.getDropElement());
			domDocument.moveElement(pos1, pos2, null);
		 } catch (XException ex) {
			ErrorUtility.showErrorMessageBox(ex, xdoc_.getView().getMainFrame());
	 	}
	}

	public void die(){}
}
