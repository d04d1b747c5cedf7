/*
 * A one-column JTable that shows the numbers 1 to n beside another table and turns mouse clicks on
 * those numbers into RowNumberHeaderListener calls. Row heights are read from the table given to
 * the constructor or to setTable. The caller must keep setRowCount in step with that table's row
 * count, and setRowCount also widens the header to fit the widest number. Single clicks, double
 * clicks and popup triggers each go through a fire method, which builds a RowNumberHeaderEvent and
 * delivers it to every registered listener.
 */
package jp.or.obdenix.lib.view.swing;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import jp.or.obdenix.lib.view.swing.event.RowNumberHeaderEvent;
import jp.or.obdenix.lib.view.swing.event.RowNumberHeaderListener;

/**
 * 通番ヘッダー表示用のコンポーネント
 */
public class RowNumberHeader extends JTable {

    /**
     * Table whose row height the header copies; while it is null, every header row is 0 pixels
     * high.
     */
    private JTable mainTable_ = null;

    /**
     * Created on the first addListener call; while it is null, the fire methods do nothing.
     */
    private EventListenerList listenerList_ = null;

    /**
     * コンストラクタ
     * 対象テーブルは後でsetTableで登録してください
     */
    public RowNumberHeader() {
        super();
        // The model holds only a count that starts at zero, so rows appear only after setRowCount
        // is called.
        setModel( new RowNumberHeaderModel( this ) );
        // Starts the viewport at the minimum size; setRowCount later sets the width to fit the
        // numbers.
        setPreferredScrollableViewportSize(getMinimumSize());

        setRowSelectionAllowed( false );

        setDefaultColorsAndFontAndBorder();
        // Popup triggers are skipped here because processMouseEvent reports them separately; a
        // third or later click in a burst falls to default and fires nothing.
        super.addMouseListener(
            new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                switch( e.getClickCount() ) {
                case 1:
                    if( ! e.isPopupTrigger() ) {

                        fireSelectRows_( e );
                    }
                    break;
                case 2:
                    if( ! e.isPopupTrigger() ) {

                        fireDoubleClicked_( e );
                    }
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * 通番を表示したいテーブルの参照を保持するコンストラクタ
     * @param table 通番表示を行うテーブル
     */
    public RowNumberHeader( JTable table ) {
        this();
        mainTable_ = table;
    }

    /**
     * コンポーネントの使い回しをするときに使う。
     * @param table 通番表示を行うテーブル
     */
    public void setTable( JTable table ) {
        mainTable_ = table;
    }

    /**
     * デフォルトでは rowIndex に係らず同じ高さを返す。
     * @return デフォルトの高さ
     */
    public int getRowHeight( int rowIndex ) {

        // Ignores rowIndex, so every header row takes the main table's uniform height and the
        // numbers line up with its rows.
        return (mainTable_ == null) ? 0 : mainTable_.getRowHeight();
    }

    /**
     * 通番ヘッダーの行数（＝通番の数）を指定します。
     */
    public void setRowCount( int count ) {

        RowNumberHeaderModel owner_
            = (RowNumberHeaderModel)super.getModel();
        // The old count is kept so the code below can tell whether rows were added or removed.
        int oldCount = owner_.getRowCount();
        owner_.setRowCount( count  );

        ///////////////////////////////////////////////////////////////
        //  セルの幅を調節する
        // 最大の桁数＋1の長さで Mという文字列をつくり、
        // それをセルのキャプションと仮定して幅を求める
        int maxLength = Integer.toString(count).length()+1;
        // Example: a count of 120 has three digits, plus one gives four, so the sample is "MMMM";
        // measuring a wide letter gives a generous width for any number of that length.
        StringBuffer sb = new StringBuffer();
        for( int i=0; i<maxLength; ++i ) {
            sb.append("M");
        }
        // Assumes the renderer for column 0 is a DefaultTableCellRenderer so that its font can be
        // measured; the cast fails otherwise.
        DefaultTableCellRenderer tcr =
            (DefaultTableCellRenderer)getCellRenderer( 0, 0 );
        FontMetrics fm = tcr.getFontMetrics( tcr.getFont() );
        int maxWidth = SwingUtilities.computeStringWidth( fm , sb.toString() );

        Dimension dim = getPreferredSize();
        // Only the width is replaced; the preferred height is kept.
        dim.width = maxWidth;

        setPreferredScrollableViewportSize( dim );

        ///////////////////////////////////////////////////////////////

        if( oldCount < count ) {
            // The model already holds the new count, so this re-applies the current alignment over
            // the enlarged row range and new rows render like the old ones.
            setHorizontalAlignment( getHorizontalAlignment() );
            // Example: going from 5 to 8 reports inserted rows 5 to 7, and going from 8 to 5
            // reports deleted rows 5 to 7; an unchanged count fires no event.
            owner_.fireTableRowsInserted( oldCount, count - 1 );
        } else if( oldCount > count ) {
            owner_.fireTableRowsDeleted( count, oldCount - 1 );
        }
    }

    /**
     * Sets the alignment on the renderer returned for each row of the single column; with zero
     * rows nothing changes.
     */
    public void setHorizontalAlignment( int alignment ) {
        TableModel model = getModel();

        for( int row=0; row<model.getRowCount(); ++row ) {
            DefaultTableCellRenderer cr =
                (DefaultTableCellRenderer)getCellRenderer( row, 0 );

            cr.setHorizontalAlignment( alignment );
        }
    }

    /**
     * Reads the alignment from the renderer of cell (0,0), the same renderer that setRowCount
     * measures.
     */
    public int getHorizontalAlignment() {
        TableModel model = getModel();

        DefaultTableCellRenderer cr =
            (DefaultTableCellRenderer)getCellRenderer( 0, 0 );
        return cr.getHorizontalAlignment();
    }

    /**
     * リスナーの登録をする。
     */
    public void addListener( RowNumberHeaderListener listener_ ) {

        if( listenerList_ == null ) {

            listenerList_ = new EventListenerList();
        }
        // Listeners are stored under the RowNumberHeaderListener class key, which the fire methods
        // look for.
        listenerList_.add( RowNumberHeaderListener.class, listener_ );
    }

    /**
     * リスナーの登録を解除する。
     */
    public void removeListener( RowNumberHeaderListener listener_ ) {

        if( listenerList_ != null ) {

            listenerList_.remove(
                RowNumberHeaderListener.class, listener_ );
        }
    }

    /**
     * デフォルトの色やフォントなどを指定します。
     */
    public void setDefaultColorsAndFontAndBorder() {

        // Gives the cell renderer the look and feel's table-header colours and font, and gives
        // this component the header cell border, so the numbers look like a header rather than
        // like data.
        JComponent tcr =
            (JComponent)getDefaultRenderer( Object.class );

        LookAndFeel.installColorsAndFont( tcr, "TableHeader.background",
            "TableHeader.foreground", "TableHeader.font" );

        LookAndFeel.installBorder( this, "TableHeader.cellBorder" );
    }

    /////////////////////////////////////////////////////////////////
    // 行選択イベントの発生
    final void fireSelectRows_( MouseEvent e_ ) {

        if( listenerList_ != null ) {

            Object[] listeners = listenerList_.getListenerList();

            int row_ = getSelectedRow();

            // The event copies the mouse event's time, modifiers, position, click count and popup
            // flag, with this header as source, so getRow can map the position back to a header
            // row.
            RowNumberHeaderEvent rnhe = new RowNumberHeaderEvent( this, 0,
                e_.getWhen(),
                e_.getModifiers(), e_.getX(), e_.getY(),
                e_.getClickCount(), e_.isPopupTrigger() );

            // EventListenerList keeps class/listener pairs in one flat array, so stepping back by
            // two from the end visits each listener, the most recently added first.
            for( int i=listeners.length-2; i>=0; i-=2 ) {

                if( listeners[i] == RowNumberHeaderListener.class ) {

                    ( (RowNumberHeaderListener )listeners[i+1] )
                        .selectRowHeader( rnhe );
                }
            }
        }
    }

    /////////////////////////////////////////////////////////////////
    // ダブルクリックされた
    final void fireDoubleClicked_( MouseEvent e_ ) {

        if( listenerList_ != null ) {

            Object[] listeners = listenerList_.getListenerList();

            int row_ = getSelectedRow();

            RowNumberHeaderEvent rnhe = new RowNumberHeaderEvent( this, 0,
                e_.getWhen(),
                e_.getModifiers(), e_.getX(), e_.getY(),
                e_.getClickCount(), e_.isPopupTrigger() );

            for( int i=listeners.length-2; i>=0; i-=2 ) {

                if( listeners[i] == RowNumberHeaderListener.class ) {

                    ( (RowNumberHeaderListener )listeners[i+1] )
                        .doubleClicked( rnhe );
                }
            }
        }
    }

    /////////////////////////////////////////////////////////////////
    // ポップアップメニュー要求
    private void firePopupTrigger_( MouseEvent e_ ) {

        if( listenerList_ != null ) {

            Object[] listeners = listenerList_.getListenerList();

            int row_ = getSelectedRow();

            RowNumberHeaderEvent rnhe = new RowNumberHeaderEvent( this, 0,
                e_.getWhen(),
                e_.getModifiers(), e_.getX(), e_.getY(),
                e_.getClickCount(), e_.isPopupTrigger() );

            for( int i=listeners.length-2; i>=0; i-=2 ) {

                if( listeners[i] == RowNumberHeaderListener.class ) {

                    ( (RowNumberHeaderListener )listeners[i+1] )
                        .popupTrigger( rnhe );
                }
            }
        }
    }

    //////////////////////////////////////////////
    // ポップアップ要求時はその行を選択して通知する
    protected void processMouseEvent(MouseEvent e) {
        // The superclass runs first, so the click handling registered in the constructor sees the
        // event before the popup logic below.
        super.processMouseEvent(e);

        if( e.isPopupTrigger() ) {

            Point p = e.getPoint();
            // Selects the row under the pointer so listeners calling getSelectedRow see it;
            // rowAtPoint gives -1 outside every row, and then the selection is left unchanged.
            int row = rowAtPoint( p );
            if( row >= 0 ) {
                setRowSelectionInterval( row, row );
            }

            // Listeners get the selection notice first and then the popup request, in that order.
            fireSelectRows_( e );
            firePopupTrigger_( e );
        }
    }

    /**
     * Model that stores only the row count set by the header; getValueAt works out each number
     * from the row index.
     */
    static class RowNumberHeaderModel extends AbstractTableModel {

        private final RowNumberHeader owner;

        private int rowCount_;

        RowNumberHeaderModel( RowNumberHeader owner ) {
            this.owner = owner;
            rowCount_ = 0;
        }


        public void setRowCount( int count ) {
            rowCount_ = count;
        }

        public int getRowCount() {
            return rowCount_;
        }

        public int getColumnCount() {
            return 1;
        }

        // 1から始まる通番を返す
        public Object getValueAt(int rowIndex, int columnIndex) {

            // Example: rowIndex 0 shows 1 and rowIndex 9 shows 10; columnIndex is ignored because
            // there is only one column.
            return new Integer(rowIndex+1);
        }
    }
}
