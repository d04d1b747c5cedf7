package jp.or.obdenix.xsaku.view.event;

import java.awt.event.KeyEvent;
import java.util.EventListener;

/**
 * The <code>BaseComboBoxEditorListener</code> listens for key events of a base combobox editor component.
 *
 */
public interface BaseComboBoxEditorListener extends EventListener
{
/**
 * Invoked when a key event of the combobox editor component has been received.
 *
 * @param evt	the <code>KeyEvent</code>
 */
	public void happendKeyEventAtEditor( KeyEvent evt );
}
