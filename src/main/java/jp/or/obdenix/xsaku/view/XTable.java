/*
 * Base JTable for the parent-element table and the child-element list. It keeps a RowNumberHeader
 * in step with the model: model events resize the header, and header selections come back through
 * selectRowHeader as full-row selections. Element, attribute and text lookups all go through
 * getModel() cast to XTableModel, and the popup setters cast the header to XTableHeader, so a
 * subclass must be built on those types or these calls throw ClassCastException. Key actions are
 * bound per action object, and one shared renderer tints cells by the CellValue type they hold.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import jp.or.obdenix.lib.view.swing.RowNumberHeader;
import jp.or.obdenix.lib.view.swing.event.RowNumberHeaderEvent;
import jp.or.obdenix.lib.view.swing.event.RowNumberHeaderListener;
import jp.or.obdenix.xsaku.ActionTable;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.view.model.XTableModel;

import org.w3c.dom.Element;

/**
 * 親要素テーブルと子要素リストの基底テーブルクラス
 * <br>セル単位で選択し、行ヘッダで行を、テーブルヘッダで列を選択する。
 */
public abstract class XTable extends JTable implements RowNumberHeaderListener {

    /** 行ヘッダ */
    protected RowNumberHeader rowHeader_;
    /** アクションテーブル */
    protected ActionTable atable_;

    /**
     * テーブルを構築する
     * 
     * @param model モデル
     */
    public XTable(TableModel model) {
        super(model);
        // Enables row and column selection together, so a header pick can select a whole row or
        // column as a block of cells.
        setCellSelectionEnabled(true);
    }

    /**
     * モデルの変更を受け、行ヘッダの行数をモデルに合わせる
     * <br>JTableのコンストラクタからも呼ばれるため、行ヘッダ未設定の場合は何もしない
     * 
     * @param e テーブルモデルイベント
     */
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        // Until setRowHeader is called the header is never resized; it only catches up on the
        // first model event after that.
        if (rowHeader_ != null) {
            rowHeader_.setRowCount(getModel().getRowCount());
        }
    }

    /**
     * 行ヘッダで選択された行を、全列選択する
     * 
     * @param e 行番号ヘッダイベント
     */
    public void selectRowHeader(RowNumberHeaderEvent e) {
        // Clearing first makes the header's selection replace the table's selection instead of
        // adding to it.
        clearSelection();
        int[] rows = rowHeader_.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            // Header rows past the table's last row are skipped; for example, header rows {1, 5}
            // on a 3-row table select only row 1.
            if (rows[i] < getRowCount()) {
                addRowSelectionInterval(rows[i], rows[i]);
            }
        }
        // Columns are selected only if some row was, so a pick with no valid rows leaves nothing
        // selected.
        if (getSelectedRowCount() > 0) {
            setColumnSelectionInterval(0, getColumnCount() - 1);
        }
        // Gives focus back to the table so its key bindings act on the new selection.
        requestFocus();
    }

    /**
     * ダブルクリック
     * 
     * @param e 行番号ヘッダイベント
     */
    public abstract void doubleClicked(RowNumberHeaderEvent e);

    /**
     * ポップアップを出す準備をする
     * 
     * @param e 行番号ヘッダイベント
     */
    public abstract void popupTrigger(RowNumberHeaderEvent e);

    /**
     * 行ヘッダを設定する
     * 
     * @param rowHeader 行ヘッダ
     */
    public void setRowHeader(RowNumberHeader rowHeader) {
        rowHeader_ = rowHeader;
    }

    /**
     * 行ヘッダを取得する
     * 
     * @return 行ヘッダ
     */
    public RowNumberHeader getRowHeader() {
        return rowHeader_;
    }

    /**
     * アクションテーブルを設定する
     * 
     * @param atable アクションテーブル
     */
    public void setActionTable(ActionTable atable) {
        atable_ = atable;
    }

    /**
     * セルの値の種類で表示するレンダラを設定する
     * <br>列の再構築後も残るように、String型のデフォルトレンダラとして設定する
     */
    public void setCellRenderer() {
        setDefaultRenderer(String.class, new CellValueRenderer_());
    }

    /**
     * DELキーのアクションを設定する
     * 
     * @param act アクション
     */
    public void setTbDelKeyAction(Action act) {
        setInputMap_(act, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    }

    /**
     * CTRL+Cキーのアクションを設定する
     * 
     * @param act アクション
     */
    public void setCtrlCKeyAction(Action act) {
        setInputMap_(act, KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK));
    }

    /**
     * CTRL+Xキーのアクションを設定する
     * 
     * @param act アクション
     */
    public void setCtrlXKeyAction(Action act) {
        setInputMap_(act, KeyStroke.getKeyStroke(KeyEvent.VK_X, Event.CTRL_MASK));
    }

    /**
     * CTRL+Vキーのアクションを設定する
     * 
     * @param act アクション
     */
    public void setCtrlVKeyAction(Action act) {
        setInputMap_(act, KeyStroke.getKeyStroke(KeyEvent.VK_V, Event.CTRL_MASK));
    }

    /**
     * キーにアクションを割り当てる（JTable既定の割り当てを置き換える）
     */
    private void setInputMap_(Action act, KeyStroke key) {
        // The action's class name is the action-map key, so a second action of the same class
        // bound here replaces the first one's entry for every key bound to it.
        String command = act.getClass().getName();
        // The ancestor-of-focused-component map makes the key also work while a component inside
        // the table, such as a cell editor, has focus.
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, command);
        getActionMap().put(command, act);
    }

    /**
     * 要素名のヘッダーポップアップを設定する
     * 
     * @param popup ポップアップ
     */
    public void setHeaderElementPopup(JPopupMenu popup) {
        ((XTableHeader)getTableHeader()).setElementPopup(popup);
    }

    /**
     * 属性のヘッダーポップアップを設定する
     * 
     * @param popup ポップアップ
     */
    public void setHeaderAttributePopup(JPopupMenu popup) {
        ((XTableHeader)getTableHeader()).setAttributePopup(popup);
    }

    /**
     * テキストのヘッダーポップアップを設定する
     * 
     * @param popup ポップアップ
     */
    public void setHeaderTextPopup(JPopupMenu popup) {
        ((XTableHeader)getTableHeader()).setTextPopup(popup);
    }

    /**
     * 1つのセルを選択する（範囲外の場合は選択を解除する）
     * 
     * @param column 列
     * @param row 行
     */
    public void selectCellAt(int column, int row) {
        // Any out-of-range index, including -1 for a miss, clears the selection instead of
        // reaching the interval setters, which reject indexes outside the table.
        if (row < 0 || column < 0
                || row >= getRowCount() || column >= getColumnCount()) {
            clearSelection();
            return;
        }
        setRowSelectionInterval(row, row);
        setColumnSelectionInterval(column, column);
    }

    /**
     * 1行を全列選択する
     * 
     * @param row 行
     */
    public void setSelectedRow(int row) {
        // Unlike selectCellAt there is no range check, so the caller must pass a row from 0 to
        // getRowCount() - 1.
        setRowSelectionInterval(row, row);
        setColumnSelectionInterval(0, getColumnCount() - 1);
    }

    /**
     * 指定位置の要素の行を選択し、表示する
     * 
     * @param pos 要素の位置
     */
    public void setSelectedElement(XPosition pos) {
        int row = getXTableModel_().getElementRow(pos);
        // A negative row from the model means the element is not in this table, and the current
        // selection is left unchanged.
        if (row >= 0) {
            setSelectedRow(row);
            // Scrolling to column 0 of the row is enough to bring the row into view vertically.
            scrollRectToVisible(getCellRect(row, 0, true));
        }
    }

    /**
     * 1列を全行選択する（範囲外の場合は選択を解除する）
     * 
     * @param column 列
     */
    public void selectCol(int column) {
        // An empty table also clears, because selecting rows 0..-1 would be out of range.
        if (column < 0 || column >= getColumnCount() || getRowCount() == 0) {
            clearSelection();
            return;
        }
        setRowSelectionInterval(0, getRowCount() - 1);
        setColumnSelectionInterval(column, column);
    }

    /**
     * From here to insertEmptyRow each method passes straight to the XTableModel, with no range
     * checks of its own.
     */
    public boolean hasAttribute(int col) {
        return getXTableModel_().hasAttribute(col);
    }

    public Element getElement(int row) {
        return getXTableModel_().getElement(row);
    }

    public Element[] getElements() {
        return getXTableModel_().getElements();
    }

    public Element getSiblingElement(int row) {
        return getXTableModel_().getSiblingElement(row);
    }

    public String[] getAttributeNames() {
        return getXTableModel_().getAttributeNames();
    }

    public boolean hasAttributeValue(String attrName) {
        return getXTableModel_().hasAttributeValue(attrName);
    }

    public void modifyAttributeName(String oldAttrName, String newAttrName) {
        getXTableModel_().modifyAttributeName(oldAttrName, newAttrName);
    }

    public void insertEmptyRow(int row) {
        getXTableModel_().insertEmptyRow(row);
    }

    /**
     * 選択された行の要素の位置を取得する
     * 
     * @return 要素の位置（選択がない場合は空の配列）
     */
    public XPosition[] getSelectedElementPos() {
        int[] rows = getSelectedRows();
        List list = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            Element element = getElement(rows[i]);
            // Rows whose model element is null are skipped, so the result can be shorter than the
            // selected row count.
            if (element != null) {
                list.add(new XPosition(element));
            }
        }
        return (XPosition[])list.toArray(new XPosition[list.size()]);
    }

    /**
     * 選択された属性列の属性名を取得する（最後の空列は除く）
     * 
     * @return 属性名（選択がない場合は空の配列）
     */
    public String[] getSelectedAttributeNames() {
        int[] cols = getSelectedColumns();
        List list = new ArrayList();
        for (int i = 0; i < cols.length; i++) {
            // Only columns after COL_TEXT hold attributes; the text column and any column before
            // it never contribute a name.
            if (cols[i] > XTableModel.COL_TEXT) {
                String name = getXTableModel_().getAttributeName(cols[i]);
                // An empty name is skipped, so selecting COL_TEXT + 1 and a nameless last column
                // yields just one name.
                if (name.length() > 0) {
                    list.add(name);
                }
            }
        }
        return (String[])list.toArray(new String[list.size()]);
    }

    /**
     * テキスト列が選択されている場合、選択された行のテキストノードの位置を取得する
     * 
     * @return テキストノードの位置（ない場合は空の配列）
     */
    public XPosition[] getSelectedTextPos() {
        List list = new ArrayList();
        // Nothing is collected unless the text column itself is selected, whatever rows are
        // selected.
        if (isColumnSelected(XTableModel.COL_TEXT)) {
            int[] rows = getSelectedRows();
            for (int i = 0; i < rows.length; i++) {
                CellValue cv = (CellValue)getModel().getValueAt(rows[i], XTableModel.COL_TEXT);
                // Only HAS_VALUE cells count, and for each the element's first child is taken as
                // the text node's position.
                if (cv != null && cv.getType() == CellValue.HAS_VALUE) {
                    list.add(new XPosition(getElement(rows[i]).getFirstChild()));
                }
            }
        }
        return (XPosition[])list.toArray(new XPosition[list.size()]);
    }

    private XTableModel getXTableModel_() {
        return (XTableModel)getModel();
    }

    /**
     * セルの値の種類（CellValue）で表示を変えるレンダラ
     */
    private static class CellValueRenderer_ extends DefaultTableCellRenderer {

        /** 値を持てないセルの背景色 */
        private static final Color CANNOT_HAS_VALUE_COLOR = new Color(0xE0, 0xE0, 0xE0);
        /** 要素のない行の背景色 */
        private static final Color HAS_NO_ELEMENT_COLOR = new Color(0xF0, 0xF0, 0xD0);

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // The superclass first sets the value and the selection colours; the background below
            // then overrides only unselected cells.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (!isSelected) {
                // A null cell gets type 0 instead of being cast; any non-null value must be a
                // CellValue.
                int type = (value == null) ? 0 : ((CellValue)value).getType();
                if (type == CellValue.CANNOT_HAS_VALUE) {
                    setBackground(CANNOT_HAS_VALUE_COLOR);
                } else if (type == CellValue.HAS_NO_ELEMENT) {
                    setBackground(HAS_NO_ELEMENT_COLOR);
                } else {
                    // The same renderer component paints every cell, so without this reset a tint
                    // from one cell would carry into the cells painted after it.
                    setBackground(table.getBackground());
                }
            }
            return this;
        }
    }
}
