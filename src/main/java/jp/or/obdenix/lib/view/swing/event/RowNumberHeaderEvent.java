/*
 * Mouse event copy that RowNumberHeader sends to its listeners, with getRow added to map the click
 * position back to a row.
 */
package jp.or.obdenix.lib.view.swing.event;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

public class RowNumberHeaderEvent extends MouseEvent {

    public RowNumberHeaderEvent( Component source, int id, 
        long when, int modifiers, 
        int x, int y, int clickCount, boolean popupTrigger ) 
    {

        super( source, id, when, modifiers,
            x, y, clickCount, popupTrigger );
    }
    
    // このイベントの発生した場所の行数を得る
    public int getRow() {

        // The source must be a JTable; RowNumberHeader passes itself, so the result is that
        // header's row, or -1 when the point lies outside every row.
        JTable table_ = (JTable)super.getSource();

        Point p = new Point();

        p.x = super.getX();
        p.y = super.getY();

        return table_.rowAtPoint( p );
    }
}
