package jp.or.obdenix.xsaku.view.event;

import org.w3c.dom.Element;

/**
 * <code>TbAddAttributeActionEvent</code> is for selectable table of adding
 * attribute event.
 * 
 * 
 */
public class TbAddAttributeActionEvent extends TbActionEvent {
	/**
	 * All three fields stay null until their setters are called; the constructor records only
	 * source, row and column.
	 */
	private Element parentElement_ = null;

	private String name_ = null;

	private String value_ = null;

	/**
	 * Constructs a <code>TbAddAttributeActionEvent</code> object initialize
	 * with the specified source and selected row and column.
	 * 
	 * @param source
	 *            the object where the event originated
	 * @param row
	 *            the selected row
	 * @param col
	 *            the selected column
	 */
	public TbAddAttributeActionEvent(Object source, int row, int col) {
		super(source, row, col);
	}

	/**
	 * Sets the parent node of table for this adding attribute event.
	 * 
	 * @param parentElement
	 *            the parent node of table
	 */
	public void setElement(Element parentElement) {
		parentElement_ = parentElement;
	}

	/**
	 * Gets the parent element of table for this adding attribute event.
	 * 
	 * @return the parent node of table
	 */
	public Element getElement() {
		return parentElement_;
	}

	/**
	 * Sets the name of attribute for this adding attribute event.
	 * 
	 * @param name
	 *            the name of new attribute
	 */
	public void setName(String name) {
		// Name and value are stored as given; no check for an empty, duplicate or invalid
		// attribute name happens here.
		name_ = name;
	}

	/**
	 * Gets the name of attribute for this adding attribute event.
	 * 
	 * @return the name of new attribute
	 */
	public String getName() {
		return name_;
	}

	/**
	 * Sets the value of attribute for this adding attribute event.
	 * 
	 * @param value
	 *            the value of new attribute
	 */
	public void setValue(String value) {
		value_ = value;
	}

	/**
	 * Gets the value of attribute for this adding attribute event.
	 * 
	 * @return the value of new attribute
	 */
	public String getValue() {
		return value_;
	}
}
