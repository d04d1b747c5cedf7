/*
 * Callback notified through focusChanged with an XFocusEvent.
 */
package jp.or.obdenix.xsaku;

import java.util.EventListener;

public interface XFocusListener extends EventListener {

	public void focusChanged(XFocusEvent evt);
}
