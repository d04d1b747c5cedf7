package jp.or.obdenix.xsaku.view.model;

import jp.or.obdenix.xsaku.view.event.TbModElementNameActionEvent;

import org.w3c.dom.Element;

/**
 * <code>ParentElementTableModel</code> is a table model of parent node.
 * 
 */
public class ParentElementTableModel extends XTableModel {
	/**
	 * Get the number of row from this table.
	 * 
	 * @return the number od rows
	 */
	public int getRowCount() {
		// Always a single row; there is no blank entry row, so this table never adds elements.
		return 1;
	}

	/**
	 * Sets parent node name at the specified row.
	 * 
	 * @param text
	 *            text name
	 * @param row
	 *            number of row
	 */
	public void setElementAt(String text, int row) {
		// Ignored unless exactly one element is loaded; the text is passed on without an emptiness
		// check.
		if (values_ == null || values_.getRowCount() != 1)
			return;

		if (modElementNameAction_ != null) {
			TbModElementNameActionEvent newEvent = new TbModElementNameActionEvent(
					this, row, 0);

			newEvent.setElement(values_.getElement(row));
			newEvent.setElementName(text);

			modElementNameAction_.actionPerformed(newEvent);
		}
	}

	/**
	 * Sets only one parent node to display it in parent node table.
	 * 
	 * @param element
	 *            selected node is assigned to this value
	 */
	public void setElement(Element element) {
		values_ = new XTableValue();
		values_.appendElement(element);
		super.fireTableStructureChanged();
	}
}
