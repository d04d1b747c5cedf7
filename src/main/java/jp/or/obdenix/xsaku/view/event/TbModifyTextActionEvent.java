package jp.or.obdenix.xsaku.view.event;

import org.w3c.dom.Element;

/**
 * <code>TbModifyTextActionEvent</code> is for selectable table of modifying
 * text event.
 * 
 * 
 */
public class TbModifyTextActionEvent extends TbActionEvent {
	/**
	 * The element whose text is modified, kept with the new text; both stay null until set and are
	 * not validated here.
	 */
	private Element parentElement_ = null;

	private String text_ = null;

	/**
	 * Constructs a <code>TbModifyTextActionEvent</code> object initialize with
	 * the specified source and selected row and column.
	 * 
	 * @param source
	 *            the object where the event originated
	 * @param row
	 *            the selected row
	 * @param col
	 *            the selected column
	 */
	public TbModifyTextActionEvent(Object source, int row, int col) {
		// Row and column are passed to TbActionEvent unchecked.
		super(source, row, col);
	}

	/**
	 * Sets the parent node of table for this modifying text event.
	 * 
	 * @param parentElement
	 *            the parent element of table
	 */
	public void setElement(Element parentElement) {
		parentElement_ = parentElement;
	}

	/**
	 * Gets the parent element of table for this modifying text event.
	 * 
	 * @return the parent element of table
	 */
	public Element getElement() {
		return parentElement_;
	}

	/**
	 * Sets the text for this modifying text event.
	 * 
	 * @param text
	 *            the new text
	 */
	public void setText(String text) {
		text_ = text;
	}

	/**
	 * Gets the text for this modifying text event.
	 * 
	 * @return the new text
	 */
	public String getText() {
		return text_;
	}
}
