/*
 * Shows search results as a read-only two-column table (target name and position), backed by an
 * inner model that holds the result array. setResult swaps the array and fires a data-changed
 * event so the table re-reads rows. getSelectedPosition maps the selected row back to its result's
 * position. Selection changes are passed to an owner dialog's doMask, but only after setOwner has
 * been called.
 */
package jp.or.obdenix.xsaku.view;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;

import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.model.search.DocSearchResult;

public class DocSearchResultTable extends JTable {
    private DocSearchResultDialog owner_ = null;
    
    public DocSearchResultTable() {
        super();
        // Other methods cast getModel() to ResultTableModel, so installing a different model later
        // would make them throw ClassCastException.
        super.setModel(new ResultTableModel(this));
    }

    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        
        if (owner_ != null) {
            owner_.doMask();
        }
    }

    public void setOwner(DocSearchResultDialog owner) {
        owner_ = owner;
    }
    
    public void setResult(DocSearchResult[] result) {
        ((ResultTableModel)this.getModel()).setResult(result);
    }
    
    /**
     * With no selection getSelectedRow gives -1; getResult catches the out-of-bounds index and
     * returns null, so this returns null.
     */
    public XPosition getSelectedPosition() {
        DocSearchResult result = ((ResultTableModel)this.getModel()).getResult(this.getSelectedRow());
        XPosition position = null;
        if (result != null) {
            position = result.getPosition();
        }
        return position;
    }
    
    static class ResultTableModel extends DefaultTableModel {
        private DocSearchResult[] result_;
        private final DocSearchResultTable table;
        
        ResultTableModel(DocSearchResultTable table) {
            super();
            this.table = table;
            result_ = null;
        }
        
        public int getRowCount() {
            int count = 0;
            if (result_ != null) {
                count = result_.length;
            }
            return count;
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            String title = "";
            switch (column) {
                case 0:
                    title = "対象";
                    break;
                case 1:
                    title = "位置";
                    break;
            }
            return title;
        }

        /**
         * getColumnName always returns a String, even "" for unknown columns, so every column
         * reports String.class.
         */
        public Class getColumnClass(int column) {
            String title = getColumnName(column);
            return title.getClass();
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * Gives "" for a null array element or an unknown column; column 1 shows the position's
         * toString text.
         */
        public Object getValueAt(int row, int column) {
            DocSearchResult result = null;
            if (result_ != null) {
                result = result_[row];
            }
            String value = "";
            if (result != null) {
                switch (column) {
                    case 0:
                        value = result.getTargetName();
                        break;

                    case 1:
                        value = result.getPosition().toString();
                        break;
                }
            }
            return value;
        }
        
        /**
         * Edits are dropped; isCellEditable also returns false for every cell.
         */
        public void setValueAt(Object arg1, int arg2, int arg3) {
            // update不可
        }

        
        public void setResult(DocSearchResult[] result) {
            result_ = result;
            // The event makes the table re-query row count and values from the new array.
            fireTableDataChanged();
        }
        
        DocSearchResult getResult(int row) {
            DocSearchResult result = null;
            try {
                result = result_[row];
            }
            catch (ArrayIndexOutOfBoundsException ex) {
            }
            return result;
        }
    }
}
