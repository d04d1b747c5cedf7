package jp.or.obdenix.xsaku.view.event;

import org.w3c.dom.Element;

/**
 * <code>TbModifyAttributeValueActionEvent</code> is for selectable table of
 * modifying attribute event.
 * 
 * 
 */
public class TbModifyAttributeValueActionEvent extends TbActionEvent {
	/**
	 * All three fields stay null until their setters are called; the constructor records only
	 * source, row and column.
	 */
	private Element element_ = null;

	private String name_ = null;

	private String value_ = null;

	/**
	 * Constructs a <code>TbModifyAttributeValueActionEvent</code> object
	 * initialize with the specified source and selected row and column.
	 * 
	 * @param source
	 *            the object where the event originated
	 * @param row
	 *            the selected row
	 * @param col
	 *            the selected column
	 */
	public TbModifyAttributeValueActionEvent(Object source, int row, int col) {
		super(source, row, col);
	}

	/**
	 * Sets the node of table for this modifying attribute event.
	 * 
	 * @param element
	 *            the node of table
	 */
	public void setElement(Element element) {
		element_ = element;
	}

	/**
	 * Gets the node of table for this modifying attribute event.
	 * 
	 * @return the node of table
	 */
	public Element getElement() {
		return element_;
	}

	/**
	 * Sets the name of modifying for this modifying attribute event.
	 * 
	 * @param name
	 *            the name of modifying
	 */
	public void setName(String name) {
		// Name and value are stored unchecked; this class does not enforce unique or valid
		// attribute names.
		name_ = name;
	}

	/**
	 * Gets the name of modifying for this modifying attribute event.
	 * 
	 * @return the name of modifying
	 */
	public String getName() {
		return name_;
	}

	/**
	 * Sets the value of attribute for this modifying attribute event.
	 * 
	 * @param value
	 *            the value of new attribute
	 */
	public void setValue(String value) {
		value_ = value;
	}

	/**
	 * Gets the value of attribute for this modifying attribute event.
	 * 
	 * @return the value of new attribute
	 */
	public String getValue() {
		return value_;
	}
}
