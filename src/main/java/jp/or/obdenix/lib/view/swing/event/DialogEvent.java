/*
 * A plain EventObject that carries only its source, passed to DialogListener methods.
 */
package jp.or.obdenix.lib.view.swing.event;

import java.util.EventObject;

public class DialogEvent extends java.util.EventObject {
    public DialogEvent( Object source ) {
        super( source );
    }
}
