package jp.or.obdenix.xsaku.view.event;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <code>TbInsertElementActionEvent</code> represent a selected row and column
 * event for a table of inserting new element.
 * 
 * 
 */
public class TbInsertElementActionEvent extends TbActionEvent {
	/**
	 * All three fields stay null until their setters are called.
	 */
	private Node parentNode_ = null;

	/**
	 * In ChildElementTableModel the sibling is the element after a text row, and the new element
	 * goes before it; that model builds this event only when such a sibling exists, so it is never
	 * null there.
	 */
	private Element siblingElement_ = null;

	private String name_ = null;

	/**
	 * Constructs a <code>TbInsertElementActionEvent</code> object initialized
	 * with the specified source and selected row and column.
	 * 
	 * @param source
	 *            the object where the event originated
	 * @param row
	 *            the selected row
	 * @param col
	 *            the selected column
	 */
	public TbInsertElementActionEvent(Object source, int row, int col) {
		super(source, row, col);
	}

	/**
	 * Sets the parent node of table for this inserting element event.
	 * 
	 * @param parentNode
	 *            the parent node of table
	 */
	public void setParentNode(Node parentNode) {
		parentNode_ = parentNode;
	}

	/**
	 * Gets the parent node of table for this inserting element event.
	 * 
	 * @return the parent node of table
	 */
	public Node getParentNode() {
		return parentNode_;
	}

	/**
	 * Sets the name of new element for this inserting element event.
	 * 
	 * @param name
	 *            the name of new element
	 */
	public void setElementName(String name) {
		name_ = name;
	}

	/**
	 * Gets the name of new element for this inserting element event.
	 * 
	 * @return the name of new element
	 */
	public String getElementName() {
		return name_;
	}

	/**
	 * Sets the sibling element for this inserting element event.
	 * 
	 * @param siblingElement
	 *            the sibling element with new element
	 */
	public void setSiblingElement(Element siblingElement) {
		siblingElement_ = siblingElement;
	}

	/**
	 * Gets the sibling element for this inserting element event.
	 * 
	 * @return the sibling element with new element
	 */
	public Element getSiblingElement() {
		return siblingElement_;
	}
}
