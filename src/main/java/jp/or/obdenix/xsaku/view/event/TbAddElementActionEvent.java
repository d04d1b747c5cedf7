package jp.or.obdenix.xsaku.view.event;

import org.w3c.dom.Node;

/**
 * <code>TbAddElementActionEvent</code> represent a selected row and column
 * event for a table of adding a new element.
 * 
 * 
 */
public class TbAddElementActionEvent extends TbActionEvent {
	/**
	 * Both fields stay null until set. ChildElementTableModel fills them with the table's parent
	 * element and the typed name, with column 0.
	 */
	private Node parentNode_ = null;

	private String name_ = null;

	/**
	 * Constructs a <code>TbAddElementActionEvent</code> object initialized
	 * with the specified source and selected row and column.
	 * 
	 * @param source
	 *            the object where the event originated
	 * @param row
	 *            the selected row
	 * @param col
	 *            the selected column
	 */
	public TbAddElementActionEvent(Object source, int row, int col) {
		super(source, row, col);
	}

	/**
	 * Sets the parent node of table for this adding element event.
	 * 
	 * @param parentNode
	 *            the parent node of table
	 */
	public void setParentNode(Node parentNode) {
		parentNode_ = parentNode;
	}

	/**
	 * Gets the parent node of table for this adding element event.
	 * 
	 * @return the parent node of table
	 */
	public Node getParentNode() {
		return parentNode_;
	}

	/**
	 * Sets the name of new element for this adding element event.
	 * 
	 * @param name
	 *            the name of new element
	 */
	public void setElementName(String name) {
		// The name is stored unchecked.
		name_ = name;
	}

	/**
	 * Gets the name of new element for this adding element event.
	 * 
	 * @return the name of new element
	 */
	public String getElementName() {
		return name_;
	}
}
