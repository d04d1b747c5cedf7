package jp.or.obdenix.xsaku.view.event;

import org.w3c.dom.Element;

/**
 * <code>TbModElementNameActionEvent</code> represent a selected row and
 * column event for modifying the name of an element in a table.
 * 
 * 
 */
public class TbModElementNameActionEvent extends TbActionEvent {
	/**
	 * The element being renamed; name_ holds its new name, not its current one. Both stay null
	 * until set.
	 */
	private Element element_ = null;

	private String name_ = null;

	/**
	 * Constructs a <code>TbModElementNameActionEvent</code> object initialized
	 * with the specified source and selected row and column.
	 * 
	 * @param source
	 *            the object where the event originated
	 * @param row
	 *            the selected row
	 * @param col
	 *            the selected column
	 */
	public TbModElementNameActionEvent(Object source, int row, int col) {
		super(source, row, col);
	}

	/**
	 * Sets the element of table for this modifying element event.
	 * 
	 * @param element
	 *            the element of table
	 */
	public void setElement(Element element) {
		element_ = element;
	}

	/**
	 * Gets the element of table for this modifying element event.
	 * 
	 * @return the element of table
	 */
	public Element getElement() {
		return element_;
	}

	/**
	 * Sets the name of new element for this modifying element event.
	 * 
	 * @param name
	 *            the name of new element
	 */
	public void setElementName(String name) {
		// Both table models call this with the typed text; only ChildElementTableModel drops empty
		// text first.
		name_ = name;
	}

	/**
	 * Gets the name of new element for this modifying element event.
	 * 
	 * @return the name of new element
	 */
	public String getElementName() {
		return name_;
	}
}
