package jp.or.obdenix.xsaku.view.event;

import java.awt.event.ActionEvent;

import org.w3c.dom.Element;

/**
 * The <code>TreeDndEvent</code> represent a node picked up from the tree and
 * dropped onto another node.
 * 
 */
public class TreeDndEvent extends ActionEvent {
	/**
	 * The element picked up; dropNodeElement_ is the one it was dropped onto. Both stay null until
	 * set, so either getter may return null.
	 */
	private Element dragNodeElement_ = null;

	private Element dropNodeElement_ = null;

	/**
	 * Constructs a <code>TreeDndEvent</code> object, initialized to the
	 * specified source object.
	 * 
	 * @param source
	 *            the event source object
	 */
	public TreeDndEvent(Object source) {
		// Id 0 and a null command; a null source throws IllegalArgumentException.
		super(source, 0, null);
	}

	/**
	 * Sets the drop element.
	 * 
	 * @param dropElement
	 *            drop node
	 */
	public void setDropElement(Element dropElement) {
		this.dropNodeElement_ = dropElement;
	}

	/**
	 * Gets the drop element.
	 * 
	 * @return the drop node
	 */
	public Element getDropElement() {
		return dropNodeElement_;
	}

	/**
	 * Set the drag Element.
	 * 
	 * @param dragElement
	 *            drag node
	 */
	public void setDragElement(Element dragElement) {
		this.dragNodeElement_ = dragElement;
	}

	/**
	 * Gets the drag element.
	 * 
	 * @return the drag node
	 */
	public Element getDragElement() {
		return dragNodeElement_;
	}
}
