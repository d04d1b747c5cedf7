/*
 * Moves the element in the one selected row of the child element table further down among the
 * table's elements. Blank rows are dropped first. The move is given the target, the element
 * selected in the tree, and the element two places after the target as reference sibling, or null
 * when no such element exists.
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

public class TbDownElementAction extends XAction {

	/* (非 Javadoc)
	 * @see jp.or.obdenix.xsaku.action.XAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		XView view = xdoc_.getView();
		XTree tree = view.getXmlTreeView();
		ChildElementTable table = view.getChildElementTable();
		// Works only on a single-row selection; the row second from the end is never moved.
		if(table.getSelectedRowCount() != 1){ return; }
		int selectedRow = table.getSelectedRow();
		if(selectedRow == (table.getRowCount() - 2)){ return;	}

		Element element = tree.getSelectedElement();
		Element targetElem = table.getElement(selectedRow);
		if (targetElem == null) { return; }
		
		// Null rows are skipped, so indexes count real elements only.
		ArrayList allElements = getElementTable_(table);
		if (canDown_(targetElem, allElements) == false) {
			return;
		}

		Element targetSibling = getSibling_(targetElem, allElements);
		
		try{
			xdoc_.getDomDocument().moveElement(new XPosition(targetElem), new XPosition(element), 
														(targetSibling == null) ? null : new XPosition(targetSibling));
		}catch(XException ex){
			ErrorUtility.showErrorMessageBox(ex, view.getMainFrame());
		}

	}

	/* (非 Javadoc)
	 * @see jp.or.obdenix.xsaku.action.XAction#die()
	 */
	public void die() {
	}

	private ArrayList getElementTable_(ChildElementTable table) {
		Element[] allElements = table.getElements();
		ArrayList target = new ArrayList();
		for (int i = 0; i < allElements.length; i++) {
			if (allElements[i] != null) {
				target.add(allElements[i]);
			}
		}
		return target;
	}

	private boolean canDown_(Element targetElem, ArrayList allElements) {
		if (allElements.isEmpty()) {
			return false;
		}
		int index = allElements.indexOf(targetElem);
		if (index == -1) {
			return false;
		}
		// The last element has nothing below it, so it cannot move down.
		if (index + 1 >= allElements.size()) {
			return false;
		}
		return true;
	}

	private Element getSibling_(Element targetElem, ArrayList allElements) {
		if (allElements.isEmpty()) {
			return null;
		}
		int index = allElements.indexOf(targetElem);
		if (index == -1) {
			return null;
		}
		// Example: with [A, B, C, D], B at index 1 gets D at index 3, while C at index 2 gets null
		// because 4 is not below the size 4.
		if (index + 2>= allElements.size()) {
			return null;
		}
		return (Element) allElements.get(index + 2);
	}


}
