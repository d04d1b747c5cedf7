/*
 * Copies the selected cells of the table returned by getTable to the clipboard as CSV text, one
 * CsvLine per selected row, then reselects the cell that had the lead selection. The document
 * itself is not changed.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import javax.swing.table.TableModel;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.util.csv.CsvLine;
import jp.or.obdenix.lib.view.datatransfer.TextClipBoard;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.view.CellValue;
import jp.or.obdenix.xsaku.view.XTable;

public abstract class TbCopyAction extends XAction implements ElementTableSelecter {

	public void actionPerformed(ActionEvent e) {
		
		XView view = xdoc_.getView();
		XTable table = getTable(view);
		TableModel model = table.getModel();

		int[] rows = table.getSelectedRows();
		int[] cols = table.getSelectedColumns();

		// With no selected row or column there is nothing to copy, so the clipboard keeps its old
		// contents.
		if (rows.length == 0 || cols.length == 0) {
			return;
		}
		
		int selectedColumn = table.getSelectedColumn();
		int selectedRow = table.getSelectedRow();

		CsvLine[] line = new CsvLine[rows.length];
		for (int i = 0; i < rows.length; i++) {
			line[i] = new CsvLine(2);
			for (int j = 0; j < cols.length; j++) {
				String content = null;
				Object v = model.getValueAt(rows[i], cols[j]);
				if (v != null) {
					// Every non-null model value must be a CellValue or this cast throws
					// ClassCastException; a null cell becomes an empty item.
					content = ((CellValue) v).toString();
				}
				line[i].addItem(StringUtility.nullToEmpty(content));
			}
		}

		StringBuffer b = new StringBuffer();
		for (int i = 0; i < line.length; i++) {
			// Rows are joined exactly as each CsvLine renders itself, with nothing added between
			// them.
			b.append(line[i].toString());
		}

		new TextClipBoard().setText(b.toString());
		
		table.selectCellAt(selectedColumn, selectedRow);
		
	}

	public void die() {
	}

}
