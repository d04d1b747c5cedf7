/*
 * Supplies a combo box editor whose text field reports every key event it handles to registered
 * editor listeners. Action listeners are kept in a shared EventListenerList and are also attached
 * to the text field, so the field delivers their events. Editor listeners live only in the list.
 * Items are shown through toString and read back as the typed text, so getItem returns a String
 * whatever setItem was given. The nested field calls its owner after its normal key processing,
 * and the owner walks the list and dispatches to editor listeners.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

import jp.or.obdenix.xsaku.view.event.BaseComboBoxEditorListener;

public class BaseComboBoxEditor implements ComboBoxEditor {
	/**
	 * Built with this object as owner so its key events come back through fireKeyEvent_; it is
	 * also the component handed to the combo box.
	 */
	private ATextField editor_ = new ATextField(this);
	/**
	 * Holds ActionListener and BaseComboBoxEditorListener entries side by side as class/listener
	 * pairs; fireKeyEvent_ picks out only the latter.
	 */
	private EventListenerList listenerList_ = new EventListenerList();
	
	public BaseComboBoxEditor() {
		super();
	}

	/**
	 * 
	 * @see javax.swing.ComboBoxEditor#addActionListener(java.awt.event.ActionListener)
	 */
	public void addActionListener(ActionListener l) {
		// Recorded in the list and on the field; removeActionListener undoes both steps.
		listenerList_.add(ActionListener.class, l);
		editor_.addActionListener(l);
	}

	/**
	 * 
	 * @see javax.swing.ComboBoxEditor#removeActionListener(java.awt.event.ActionListener)
	 */
	public void removeActionListener(ActionListener l) {
		listenerList_.remove(ActionListener.class, l);
		editor_.removeActionListener(l);
	}

	/**
	 * 
	 * @see javax.swing.ComboBoxEditor#getEditorComponent()
	 */
	public Component getEditorComponent() {
		return editor_;
	}

	/**
	 * 
	 * @see javax.swing.ComboBoxEditor#setItem(java.lang.Object)
	 */
	public void setItem(Object o) {
		if (o == null) {
			// A null item shows as an empty field, not as the text "null".
			editor_.setText("");
		} else {
			editor_.setText(o.toString());
		}
	}

	/**
	 * 
	 * @see javax.swing.ComboBoxEditor#getItem()
	 */
	public Object getItem() {
		// Returns the field's String, so an object passed to setItem comes back only as its
		// toString text.
		return editor_.getText();
	}

	/**
	 * 
	 * @see javax.swing.ComboBoxEditor#selectAll()
	 */
	public void selectAll() {
		editor_.selectAll();
	}

	public void addBaseComboBoxEditoristener(BaseComboBoxEditorListener l) {
		listenerList_.add(BaseComboBoxEditorListener.class, l);
	}
	
	public void removeBaseComboBoxEditorListener(BaseComboBoxEditorListener l) {
		listenerList_.remove(BaseComboBoxEditorListener.class, l);
	}
	
	/**
	 * Notifies the registered listeners of a key event on the editor.
	 * 
	 * @param e
	 */
	protected void fireKeyEvent_(KeyEvent e) {
		Object[] listeners = listenerList_.getListenerList();
		
		// The listener array holds [class, listener, class, listener, ...], so stepping by two
		// from length-2 visits each class slot, newest first; with one editor listener the length
		// is 2 and only i=0 is checked.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i] == BaseComboBoxEditorListener.class) {
				((BaseComboBoxEditorListener)listeners[i+1]).happendKeyEventAtEditor(e);
			}
		}
	}
	
	/**
	 * Thin wrapper like interceptor for JTextField 
	 * 
	 */
	static class ATextField extends JTextField {
		private final BaseComboBoxEditor owner;
	
		ATextField(BaseComboBoxEditor owner) {
			this.owner = owner;
		}
		
		/**
		 * 
		 * 
		 * @see java.awt.Component#processKeyEvent(java.awt.event.KeyEvent)
		 */
		protected void processKeyEvent(KeyEvent e) {
			// Normal processing runs first, so listeners see the field after the key has been
			// handled.
			super.processKeyEvent(e);
			owner.fireKeyEvent_(e);
		}

	}
}
