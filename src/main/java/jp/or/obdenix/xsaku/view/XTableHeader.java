/*
 * Header for XTable that keeps its own FocusListener list and three popup menus (element,
 * attribute, text). A single click focuses the table and selects the clicked column, and a popup
 * trigger shows the menu the subclass picks for that column.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableColumnModel;

import jp.or.obdenix.lib.view.swing.FitColSizeTableHeader;

/**
 * XTableのヘッダーです。
 */
public abstract class XTableHeader extends FitColSizeTableHeader {

    protected JPopupMenu pmElement_ = null;
    protected JPopupMenu pmText_ = null;
    protected JPopupMenu pmAttr_ = null;

    protected EventListenerList listenerList_ = new EventListenerList();

    public XTableHeader() {
        super();
    }

    public XTableHeader(TableColumnModel tcm) {
        super(tcm);
    }

    /**
     * FocusListenerを登録します。
     * @param listener 登録するFocusListener
     */
    public void addFocusListener(FocusListener listener) {
        // The list is null only before this class's field initializers have run, such as during
        // superclass construction; listeners added then are dropped and are not handed to the
        // superclass.
        if (listenerList_ != null) {
            listenerList_.add(FocusListener.class, listener);
        }
    }

    /**
     * FocusGainEventをヘッダーに登録されているFocusListenerにブロードキャストします。
     */
    protected void fireFocusGainEvent() {
        FocusEvent fe = new FocusEvent(this, FocusEvent.FOCUS_GAINED);

        Object listeners[] = listenerList_.getListenerList();
        // EventListenerList stores alternating class/listener entries, so the loop steps by 2 from
        // the last pair and notifies listeners in reverse order of registration.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == FocusListener.class) {
                ((FocusListener)listeners[i + 1])
                        .focusGained(fe);
            }
        }
    }

    public void setElementPopup(JPopupMenu pm) { pmElement_ = pm; }
    public void setAttributePopup(JPopupMenu pm) { pmAttr_ = pm; }
    public void setTextPopup(JPopupMenu pm) { pmText_ = pm; }

    /**
     * MouseEventをプロセスするメソッドです。
     * @param me 受け取ったMouseEvent
     */
    protected void processMouseEvent(MouseEvent me) {
        super.processMouseEvent(me);
        // Press, release and click events of a first click all have a count of 1. columnAtPoint
        // gives -1 outside any column, and that value is passed to selectCol as is; the cast
        // requires the header to belong to an XTable.
        if (me.getClickCount() == 1) {
            this.table.requestFocus();
            int column = super.columnAtPoint(me.getPoint());
            XTable tbz = (XTable)this.table;
            tbz.selectCol(column);
        }
        // The popup trigger can come from a press or a release depending on the platform, so it is
        // checked on every mouse event; a column without a menu (null) shows nothing.
        if (me.isPopupTrigger()) {
            int column = super.columnAtPoint(me.getPoint());
            JPopupMenu pm = getPopupMenu_(column);
            if (pm != null) {
                pm.show(me.getComponent(), me.getX(), me.getY());
            }
        }
    }

    /**
     * ポップアップメニューを取得します。
     * @param columnIndex カラムのインデックス
     * @return ポップアップメニュー
     */
    protected abstract JPopupMenu getPopupMenu_(int columnIndex);
}
