package jp.or.obdenix.xsaku.view.model;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.xsaku.action.TbInsertElementAction;
import jp.or.obdenix.xsaku.view.CellValue;
import jp.or.obdenix.xsaku.view.event.TbAddElementActionEvent;
import jp.or.obdenix.xsaku.view.event.TbInsertElementActionEvent;
import jp.or.obdenix.xsaku.view.event.TbModElementNameActionEvent;

import org.w3c.dom.Element;

/**
 * <code>ChildElementTableModel</code> is a table model of child node.
 * 
 */
public class ChildElementTableModel extends XTableModel {
	private Element parentElement_ = null;

	private TbInsertElementAction insertElementAction_ = null;

	/**
	 * Get the number of row from this table.
	 * 
	 * @return the number od rows
	 */
	public int getRowCount() {
		// One extra blank row after the children, used for adding; with nothing loaded only that
		// row shows.
		return (values_ == null) ? 1 : values_.getRowCount() + 1;
	}

	/**
	 * Sets the element at the specified row and column.
	 * 
	 * @param text
	 *            text value
	 * @param row
	 *            seleted row
	 */
	public void setElementAt(String text, int row) {
		// Empty text is ignored, so clearing a cell never adds, inserts or renames.
		if (StringUtility.isEmpty(text))
			return;

		CellValue val = (values_ == null) ? null : (CellValue) getValueAt(row, 0);

		// The blank row appends a new child at the end.
		if (values_ == null || row == values_.getRowCount()) {
			doAddElement_(text, row);
		} else if (val.getType() == CellValue.HAS_NO_ELEMENT) {
			// a text row: insert the new element before the following sibling element
			Element siblingElement = values_.getSiblingElement(row);

			// With no element after the text row, the new element is appended instead.
			if (siblingElement != null)
				doInsertElement_(text, row, siblingElement);
			else
				doAddElement_(text, row);
		} else if (modElementNameAction_ != null) {
			TbModElementNameActionEvent newEvent = new TbModElementNameActionEvent(
					this, row, 0);

			newEvent.setElement(values_.getElement(row));
			newEvent.setElementName(text);

			modElementNameAction_.actionPerformed(newEvent);
		}
	}

	/**
	 * Sets action after inserting new element.
	 * 
	 * @param action
	 *            action setting
	 */
	public void setTbInsertElementAction(TbInsertElementAction action) {
		insertElementAction_ = action;
	}

	/**
	 * Sets parent node and its child list.
	 * 
	 * @param parentElement
	 *            the parent node of child table
	 * @param childElements
	 *            the array list of child node
	 */
	public void setElements(Element parentElement, Element[] childElements) {
		parentElement_ = parentElement;

		// A fresh XTableValue replaces the old one each time, so rows from a previous parent never
		// remain.
		values_ = new XTableValue();
		values_.setElements(childElements);
		super.fireTableStructureChanged();
	}

	/**
	 * Gets the parent node of this child table.
	 * 
	 * @return parent node
	 */
	public Element getParentElement() {
		return parentElement_;
	}

	/**
	 * Executes adding event of new child node.
	 * 
	 * @param text
	 *            text character
	 * @param row
	 *            row value
	 */
	private void doAddElement_(String text, int row) {
		// Without an action set, the edit is silently dropped.
		if (addElementAction_ != null) {
			TbAddElementActionEvent newEvent = new TbAddElementActionEvent(this,
					row, 0);

			newEvent.setParentNode(getParentElement());
			newEvent.setElementName(text);

			addElementAction_.actionPerformed(newEvent);
		}
	}

	/**
	 * Inserts new child node.
	 * 
	 * @param text
	 *            text character
	 * @param row
	 *            row value
	 * @param siblingElement
	 *            sibling element before which the new node is inserted
	 */
	private void doInsertElement_(String text, int row, Element siblingElement) {
		if (insertElementAction_ != null) {
			TbInsertElementActionEvent newEvent = new TbInsertElementActionEvent(
					this, row, 0);

			newEvent.setParentNode(getParentElement());
			newEvent.setSiblingElement(siblingElement);
			newEvent.setElementName(text);

			insertElementAction_.actionPerformed(newEvent);
		}
	}
}
