/*
 * Shows a one-column row header beside a CSV table, where row 0 reads a path label and row n reads
 * n. BaseCsvTable pushes its row count into setRowCount, which fires the row events and sets the
 * viewport width to fit the longest label. Row height comes from the main table given to the
 * constructor or setTable, so header rows line up with data rows.
 */
package jp.or.obdenix.xsaku.impexp.csv.view;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * <p>
 * CSVインポートテーブルの表ヘッダクラスです。
 * </p>
 */
public class CsvInpRowHeader extends JTable
{
    /** パス文字列 */
    private static final String PATH_ = "パス";

    /** CSVテーブル */
    private JTable mainTable_ = null;

    /**
     * コンストラクタです。
     * 
     */
    public CsvInpRowHeader()
    {
        super.setModel(new CsvInpRowHeaderModel(this));

        // A starting width only; setRowCount recomputes it.
        super.setPreferredScrollableViewportSize( super.getMinimumSize() );
        super.setRowSelectionAllowed( false );
        setDefaultColorsAndFontAndBorder();
    }

    /**
     * コンストラクタです。
     * 
     * @param mainTable 表
     */
    public CsvInpRowHeader(JTable mainTable)
    {
        this();
        // this() builds the model and styling before the main table is linked.
        this.mainTable_ = mainTable;
    }

    /**
     * 表を設定します。
     * @param mainTable 表
     */
    public void setTable(JTable mainTable)
    {
    	this.mainTable_ = mainTable;
        setDefaultColorsAndFontAndBorder();
    }
    
    /**
     * 指定された行の高さを返します。
     * @param row 行
     */
    public int getRowHeight(int row)
    {
    	int height = 0;
    	
    	if (this.mainTable_ != null)
    	{
    		// Each row takes the main table's uniform height; it is 0 until a main table is set.
    		height = this.mainTable_.getRowHeight();
    	}
    	
        return height;
    }

    /**
     * 行のカウント数を設定します。
     * @param count カウント数
     */
    public void setRowCount(int count)
    {
        CsvInpRowHeaderModel model = (CsvInpRowHeaderModel)super.getModel();

        // The old count decides below whether rows were inserted or deleted.
        int oldCount = model.getRowCount();

        model.setRowCount(count);

        // 横幅を決定
        String strCount = Integer.toString(count);
        // The width fits one more "M" than the count has digits, e.g. 120 rows give "MMMM", or the
        // path label plus a space when that is wider.
        StringBuffer strM = new StringBuffer();
        for (int i = 0; i < strCount.length() + 1; i++)
        {
        	strM.append("M");
        }
    	
        DefaultTableCellRenderer cr = (DefaultTableCellRenderer)super.getCellRenderer(0, 0);
        int w1 = SwingUtilities.computeStringWidth(
                cr.getFontMetrics(cr.getFont()), strM.toString());
        int w2 = SwingUtilities.computeStringWidth(
                cr.getFontMetrics(cr.getFont()), PATH_ + " ");
        int w = (w1 > w2 ? w1 : w2);
                
        // Only the width changes; the preferred height stays.
        Dimension size = super.getPreferredSize();
        size.width = w;
        super.setPreferredScrollableViewportSize(size);
        
        // Growing from 1 to 4 fires inserted 1..3, shrinking from 4 to 2 fires deleted 2..3, and
        // an equal count fires nothing.
        if (oldCount < count)
        {
            // The alignment read from cell (0, 0) is applied to every row, including the new ones.
            this.setHorizontalAlignment(this.getHorizontalAlignment());
            model.fireTableRowsInserted(oldCount, count - 1);
        }
        else if (oldCount > count)
        {
            model.fireTableRowsDeleted(count, oldCount - 1);
        }
    }

    /**
     * 水平方向の揃え位置を設定します。
     * @param alignment 揃え位置
     */
    public void setHorizontalAlignment(int alignment)
    {
        int rowCount = super.getModel().getRowCount();

        for (int i = 0; i < rowCount; i++ )
        {
            DefaultTableCellRenderer cr =
            (DefaultTableCellRenderer)super.getCellRenderer(i, 0);
            cr.setHorizontalAlignment(alignment);
        }
    }

    /**
     * 水平方向の揃え位置を返します。
     */
    public int getHorizontalAlignment()
    {
        DefaultTableCellRenderer cr =
        (DefaultTableCellRenderer)super.getCellRenderer(0, 0);
        int alignment = cr.getHorizontalAlignment();

        return alignment;
    }

    /**
     * デフォルトのカラー、フォント、ボーダーを設定します。
     */
    public void setDefaultColorsAndFontAndBorder()
    {
        // The default renderer must be a JComponent, and it takes the table header's colors and
        // font so row labels look like column headers.
        TableCellRenderer cellRenderer = super.getDefaultRenderer(Object.class);
        LookAndFeel.installColorsAndFont((JComponent) cellRenderer,
                                         "TableHeader.background",
                                         "TableHeader.foreground",
                                         "TableHeader.font");
        // The border goes on this table itself, not on the renderer.
        LookAndFeel.installBorder(this, "TableHeader.cellBorder");
    }

    /**
     * <p>
     * CSVインポート表ヘッダモデルクラスです。
     * </p>
     */
    static class CsvInpRowHeaderModel extends AbstractTableModel
    {
        /** CSV表ヘッダ */
        private final CsvInpRowHeader header_;

        /** 表ヘッダ行数 */
        private int rowCount_;

        /**
         * コンストラクタです。
         * 
         * @param header 表ヘッダ
         */
        CsvInpRowHeaderModel(CsvInpRowHeader header)
        {
            header_ = header;
            rowCount_ = 0;
        }

        /**
         * 行カウントを設定します。
         * @param count カウント
         */
        public void setRowCount(int count)
        {
            // Only the count is stored; CsvInpRowHeader.setRowCount fires the matching events, so
            // callers go through it.
            rowCount_ = count;
        }

        /**
         * テーブルの行数を返します。
         *
         */
        public int getRowCount()
        {
            return rowCount_;
        }

        /**
         * テーブルの列数を返します。
         *
         */
        public int getColumnCount()
        {
            return 1;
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

            // Row n shows n, the number of the CSV line in the main table, whose row 0 holds the
            // paths.
            if (row == 0)
            {
                value = PATH_;
            }
            else
            {
                value = Integer.toString(row);
            }

            return value;
        }
    }
}
