/*
 * Shows CSV lines in a read-only table whose row 0 holds the path mapped to each column and whose
 * later rows hold the CSV fields. The table passes every line and path call to its nested model,
 * which owns the line array and a growable path list in which a non-null path sits in at most one
 * column. The model's change events come back through tableChanged, which keeps a separate
 * row-header table's row count equal to the model's. Subclasses supply a popup menu by overriding
 * getPopupMenu_ and bind keys to actions with setInputMap_.
 */
package jp.or.obdenix.xsaku.impexp.csv.view;

import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.swing.FitColSizeTableHeader;
import jp.or.obdenix.xsaku.impexp.csv.CsvLine;

/**
 * <p>
 * ベースCSVテーブルクラスです。
 * </p>
 */
public class BaseCsvTable extends JTable
{
    /** CSV 表ヘッダ */
    private CsvInpRowHeader rowHeader_ = null;

    /**
     * コンストラクタです。
     * 
     */
    public BaseCsvTable()
    {
        // The model keeps a reference to this table, so it is created here; with no lines and no
        // paths it reports one row and one column.
        this.setModel(new BaseCsvTableModel(this));

        super.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JTableHeader header   = super.getTableHeader();
        // The replacement header shares the same column model, and reordering is off so view order
        // stays model order and the labels C1, C2, ... keep matching the path indexes.
        JTableHeader theader  = new FitColSizeTableHeader(header.getColumnModel());
        theader.setReorderingAllowed(false);
        super.setTableHeader(theader);
    }

    /**
     * 表ヘッダを設定します。
     * @param rowHeader 表ヘッダ
     */
    public void setRowHeader(CsvInpRowHeader rowHeader)
    {
        this.rowHeader_ = rowHeader;

        BaseCsvTableModel model = (BaseCsvTableModel)super.getModel();
        // The header is sized at once, e.g. 3 CSV lines give 4 rows because row 0 is the path row.
        this.rowHeader_.setRowCount(model.getRowCount());
    }

    /**
     * 表ヘッダを返します。
     * @return 表ヘッダ
     */
    public CsvInpRowHeader getRowHeader()
    {
        return this.rowHeader_;
    }

    /**
     * This runs for every model event, including the one JTable fires from setModel during
     * construction before any row header exists, hence the null check.
     */
    public void tableChanged(TableModelEvent e)
    {
        super.tableChanged(e);

        if (this.rowHeader_ != null)
        {
            this.rowHeader_.setRowCount(super.getModel().getRowCount());
        }
    }

    /**
     * The model fires a structure change, which rebuilds the columns and, through tableChanged,
     * resizes the row header.
     */
    public void setCsvLine(CsvLine[] csvLine)
    {
        BaseCsvTableModel model = (BaseCsvTableModel)super.getModel();
        model.setCsvLine(csvLine);
    }

    public void setPath(int idx, String path)
    {
        BaseCsvTableModel model = (BaseCsvTableModel)super.getModel();
        model.setPath(idx, path);
    }

    public void setPath(Object userInfo, String path)
    {
        try
        {
            // userInfo is expected to be a label such as "C3": the text after its first character
            // parses to 3 and the path goes to index 2. A non-String, null or unparsable value
            // throws inside the try, and the paths stay unchanged.
            String col = (String)userInfo;
            int idx = Integer.parseInt(col.substring(1));
            this.setPath(idx - 1, path);
        }
        catch(Exception ex)
        {
        }
    }

    public void setPath(String[] paths)
    {
        BaseCsvTableModel model = (BaseCsvTableModel)super.getModel();
        model.setPaths(paths);
    }

    /**
     * The array has one entry per path slot, with null where a column is unmapped.
     */
    public String[] getPaths()
    {
        BaseCsvTableModel model = (BaseCsvTableModel)super.getModel();
        return model.getPaths();
    }

    public String getPath(int idx)
    {
        BaseCsvTableModel model = (BaseCsvTableModel)super.getModel();
        return model.getPath(idx);
    }

    public void removeAllPaths()
    {
        BaseCsvTableModel model = (BaseCsvTableModel)super.getModel();
        model.removeAllPaths();
    }

    /**
     * マウスイベントをを処理します。
     * @param evt         MouseEventオブジェクト
     */
    protected void processMouseEvent(MouseEvent evt)
    {
        // Default handling runs first so selection updates before the menu shows; the trigger is
        // tested on every mouse event because platforms raise it on press or on release.
        super.processMouseEvent(evt);
        if (evt.isPopupTrigger())
        {
            JPopupMenu popup = this.getPopupMenu_(evt);
            if (popup != null)
            {
                popup.show(this, evt.getX(), evt.getY());
            }
        }
    }

    /**
     * キーマッピングテーブルにアクションを設定します。
     * @param action      アクション
     * @param key         キー
     */
    protected void setInputMap_(Action action, KeyStroke key)
    {
        // The no-argument input map is the focused one, so the key works only while this table has
        // focus.
        InputMap   map = this.getInputMap();
        ActionMap  amap = this.getActionMap();
        
        // The action's class name is the binding key, so binding a second action of the same class
        // replaces the first.
        String command = action.getClass().getName();

        map.put(key, command);
        amap.put(command, action);
    }

    /**
     * メニューを作成して返します。
     *
     * @param evt マウスイベント
     * @return 作成したメニューを返します
     */
    protected JPopupMenu getPopupMenu_(MouseEvent evt)
    {
        // Returning null means the base table never shows a popup.
        return null;
    }

    /**
     * <p>
     * CSVテーブルモデルクラス
     * </p>
     */
    static class BaseCsvTableModel extends AbstractTableModel
    {
        /** CSVテーブル */
        private final BaseCsvTable table_;

        /** CsvLineオブジェクト */
        private CsvLine[] csvLines_;

        /** 対応付けられたパス */
        private Vector xpath_;

        /**
         * コンストラクタです。
         * 
         * @param table CSVテーブル
         */
        public BaseCsvTableModel(BaseCsvTable table)
        {
            this.table_   = table;
            this.csvLines_ = null;
            // Entry i is the path mapped to column i, or null when that column is unmapped.
            xpath_ = new Vector();
        }

        /**
         * 指定された列のクラスを返します。
         *
         * @param column      列
         */
        public Class getColumnClass(int column)
        {
            return String.class;
        }

        /**
         * テーブルの列数を返します。
         *
         */
        public int getColumnCount()
        {
            // One column more than the larger of path count and widest line, e.g. 2 paths and
            // lines of up to 4 fields give 5 columns.
            return getMaxColumnCount_(csvLines_) + 1;
        }

        /**
         * 指定された列の名前を返します。
         *
         * @param column      列
         */
        public String getColumnName(int column)
        {
            // Column 0 becomes "C1", the same label ExpCsvDialog builds when it restores a
            // mapping.
            StringBuffer name = new StringBuffer("C");
            name.append(Integer.toString(column + 1));

            return name.toString();
        }

        /**
         * テーブルの行数を返します。
         *
         */
        public int getRowCount()
        {
            // Row 0 is the path row, so the count is lines plus one, and 1 when no lines are set.
            int  count = 1;
            if (this.csvLines_ != null)
            {
                count += this.csvLines_.length;
            }
            return count;
        }

        /**
         * 指定された行/列のオブジェクトを返します。
         *
         * @param row         行
         * @param column      列
         */
        public Object getValueAt(int row, int column)
        {
            String value = null;

            // Row 0 reads the path list and row r reads line r - 1; a missing or null line, or a
            // column past the line's width, gives an empty string.
            if (row == 0)
            {
                if (xpath_ == null)
                {
                    value = null;
                }
                else if (column < xpath_.size())
                {
                    value = (String)xpath_.get(column);
                }
            }
            else
            {
                if (this.csvLines_ == null || this.csvLines_.length <= (row - 1))
                {
                    value = null;
                }
                else if (this.csvLines_[row-1] == null)
                {
                    value = null;
                }
                else if (column >= this.csvLines_[row-1].getColumnCount())
                {
                    value = null;
                }
                else
                {
                    value = this.csvLines_[row-1].get(column);
                }
            }

            return StringUtility.nullToEmpty(value);
        }

        /**
         * 指定したセルが編集可能かどうかを返します。
         *
         * @param row         行
         * @param column      列
         */
        public boolean isCellEditable(int row, int column)
        {
            // Cells are never edited here; paths change only through setPath, setPaths and
            // removeAllPaths.
            return false;
        }

        /**
         * このデータモデルの指定された行/列に指定されたオブジェクトを設定します。
         *
         * @param value       値
         * @param row         行
         * @param column      列
         */
        public void setValueAt(Object value, int row, int column)
        {
        }

        /**
         * CsvLineオブジェクトを設定します。
         * @param csvLines    CsvLineオブジェクトの配列
         */
        void setCsvLine(CsvLine[] csvLines)
        {
            this.csvLines_ = csvLines;

            // A structure change is needed because the new lines can change the column count.
            super.fireTableStructureChanged();
        }

        /**
         * 配列内のCsvLineが持つ、最大のカラム数を返します。
         */
        private int getMaxColumnCount_(CsvLine[] csvLines)
        {
            // Starting from the path count keeps columns that hold a mapped path even when no line
            // reaches them.
            int maxcnt = xpath_.size();

            if (csvLines != null)
            {
                for (int i = 0; i < this.csvLines_.length; i++)
                {
                    int cnt = this.csvLines_[i].getColumnCount();
                    if (cnt > maxcnt)
                    {
                        maxcnt = cnt;
                    }
                }
            }

            return maxcnt;
        }

        /**
         * 指定したインデックスにパスを設定します。
         * @param index インデックス
         * @param path パス
         */
        public void setPath(int index, String path)
        {
            setPath_(index, path);
            super.fireTableCellUpdated(0, index);
        }
        
        /**
         * 先頭から順にパスを設定します。
         * @param paths パスの配列
         */
        public void setPaths(String[] paths)
        {
            // Each call clears an equal path elsewhere, so a repeated path ends at its last index:
            // ["/a", "/b", "/a"] leaves null, "/b", "/a".
            for (int i = 0; i < paths.length; i++)
            {
                setPath_(i, paths[i]);
            }
            super.fireTableCellUpdated(0, paths.length);
        }
        
        /**
         * 指定したインデックスにパスを設定します。
         * 同じパスが他の列に設定されていれば、その列の対応付けを解除します。
         * @param index インデックス
         * @param path パス
         */
        private void setPath_(int index, String path)
        {
            // A non-null path is kept unique: every slot equal to it, including index itself, is
            // cleared and its row-0 cell repainted before the new value goes in. A null path skips
            // the scan, so it unmaps just one column.
            int size = xpath_.size();

            if (size > 0)
            {
                for (int i = 0; i < size; i++)
                {
                    if (path == null)
                    {
                        continue;
                    }
                    
                    if (path.equals(xpath_.get(i)))
                    {
                        xpath_.set(i, null);
                        super.fireTableCellUpdated(0, i);
                    }
                }
            }
            
            // Setting past the end pads with nulls, e.g. size 2 and index 4 give size 5 with slots
            // 2 and 3 null; the structure change lets the column count grow.
            if (index >= size)
            {
                xpath_.setSize(index + 1);
                fireTableStructureChanged();
            }
            xpath_.set(index, path);
        }

        /**
         * すべてのパスを返します。
         */
        public String[] getPaths()
        {
            String[] path = new String[xpath_.size()];
            xpath_.toArray(path);
            
            return path;
        }
        
        /**
         * 指定したインデックスのパスを返します。
         */
        public String getPath(int index)
        {
            String path = null;
            try
            {
                // An index outside the list throws and is caught, giving null.
                path = (String)xpath_.get(index);
            }
            catch(Exception ex)
            {
            }
            
            return path;
        }
        
        /**
         * すべてのパスをクリアします。
         */
        public void removeAllPaths()
        {
            // The size is read before clearing so each formerly mapped row-0 cell is repainted
            // afterwards.
            int size = xpath_.size();

            if (size > 0)
            {
                xpath_.removeAll(xpath_);
            
                for (int i = 0; i < size; i++)
                {
                    super.fireTableCellUpdated(0, i);
                }
            }
        }
    }
}
