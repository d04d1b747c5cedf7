package jp.or.obdenix.xsaku.view.event;

import java.awt.event.ActionEvent;

import org.w3c.dom.Element;

/**
 * <code>XTreeSelectEvent</code> represent the selected element of tree.
 * 
 * 
 */
public class XTreeSelectEvent extends ActionEvent {

	private Element selectNode_ = null;

	/**
	 * The previously selected element; null until set, so listeners must allow for no prior
	 * selection.
	 */
	private Element oldSelectNode_ = null;

	/**
	 * False unless setPopup(true) is called, so by default an event is a plain selection.
	 */
	private boolean bPopup_ = false;

	/**
	 * Constructs a <code>XTreeSelectEvent</code> object, initialized to the
	 * specified source object.
	 * 
	 * @param source
	 *            the object where the event originated
	 */
	public XTreeSelectEvent(Object source) {
		// Id 0 and a null command; a null source throws IllegalArgumentException.
		super(source, 0, null);
	}

	/**
	 * Sets the select node.
	 * 
	 * @param selectNode
	 *            the select node
	 */
	public void setSelectNode(Element selectNode) {
		this.selectNode_ = selectNode;
	}

	/**
	 * Gets the select node.
	 * 
	 * @return the select node
	 */
	public Element getSelectNode() {
		return this.selectNode_;
	}

	/**
	 * Sets the old select node.
	 * 
	 * @param oldSelectNode
	 *            the old select node
	 */
	public void setOldSelectNode(Element oldSelectNode) {
		this.oldSelectNode_ = oldSelectNode;
	}

	/**
	 * Gets the old select node.
	 * 
	 * @return the old select node
	 */
	public Element getOldSelectNode() {
		return oldSelectNode_;
	}

	/**
	 * Indicates whether the event occurred for a popup menu.
	 * 
	 * @return {@code true} if event occurred for popup menu, {@code false} otherwise
	 */
	public boolean isPopup() {
		return bPopup_;
	}

	/**
	 * Sets whether the event occur for popup menu.
	 * 
	 * @param popup
	 *            {@code true} if event occur for popup menu, {@code false}
	 *            otherwise
	 */
	public void setPopup(boolean popup) {
		bPopup_ = popup;
	}
}
