package jp.or.obdenix.xsaku.view;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * 
 * The object of this class listens to property changes of an action,
 * and updates the button.
 *
 */
public class ActionChangedListener implements PropertyChangeListener {
	/**
	 * The button this listener keeps in step with one action's name and enabled state.
	 */
	private AbstractButton button_;
	
	public ActionChangedListener(AbstractButton button) {
		button_ = button;
	}
	
	/**
	 * Only the action's name and its "enabled" property reach the button; every other property
	 * change is ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String key = evt.getPropertyName();
		
		if (evt.getPropertyName().equals(Action.NAME)) {
			String text = (String) evt.getNewValue();
			button_.setText(text);
		} else if (key.equals("enabled")) {
			Boolean enabled = (Boolean) evt.getNewValue();
			button_.setEnabled(enabled);
		}
	}
}
