/*
 * Pair of callbacks for a dialog's OK button and its cancel button being pressed.
 */
package jp.or.obdenix.lib.view.swing.event;

import java.util.EventListener;

public interface DialogListener extends java.util.EventListener {

    public void pressOKButton( DialogEvent evt );

    public void pressCancelButton( DialogEvent evt );
}
