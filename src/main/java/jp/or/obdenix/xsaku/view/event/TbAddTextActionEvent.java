package jp.or.obdenix.xsaku.view.event;

import org.w3c.dom.Element;

/**
 * <code>TbAddTextActionEvent</code> is for selectable table of adding text
 * event.
 * 
 * 
 */
public class TbAddTextActionEvent extends TbActionEvent {
	/**
	 * Both fields stay null until their setters are called; nothing is validated here, so a null
	 * or empty text passes through unchanged.
	 */
	private Element parentElement_ = null;

	private String text_ = null;

	/**
	 * Constructs a <code>TbAddTextActionEvent</code> object initialize with
	 * the specified source and selected row and column.
	 * 
	 * @param source
	 *            the object where the event originated
	 * @param row
	 *            the selected row
	 * @param col
	 *            the selected column
	 */
	public TbAddTextActionEvent(Object source, int row, int col) {
		super(source, row, col);
	}

	/**
	 * Sets the parent node of table for this adding text event.
	 * 
	 * @param parentElement
	 *            the parent element of table
	 */
	public void setElement(Element parentElement) {
		parentElement_ = parentElement;
	}

	/**
	 * Gets the parent element of table for this adding text event.
	 * 
	 * @return the parent element of table
	 */
	public Element getElement() {
		return parentElement_;
	}

	/**
	 * Sets the text for this adding text event.
	 * 
	 * @param text
	 *            the new text
	 */
	public void setText(String text) {
		text_ = text;
	}

	/**
	 * Gets the text for this adding text event.
	 * 
	 * @return the new text
	 */
	public String getText() {
		return text_;
	}
}
