/*
 * Callbacks that RowNumberHeader fires for a single click, a double click and a popup request,
 * each given a RowNumberHeaderEvent with the click position and click count.
 */
package jp.or.obdenix.lib.view.swing.event;

import java.util.EventListener;

public interface RowNumberHeaderListener extends EventListener {
    
    public void selectRowHeader( RowNumberHeaderEvent evt );

    public void doubleClicked( RowNumberHeaderEvent evt );
    
    /**
     * ポップアップメニューを要求された
     */
    public void popupTrigger( RowNumberHeaderEvent evt );

}
