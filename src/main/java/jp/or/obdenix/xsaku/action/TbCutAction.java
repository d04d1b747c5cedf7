/*
 * Cuts the selection of the table returned by getTable. It first copies the selected cells to the
 * clipboard as CSV text, then deletes from the DomDocument whatever the selected columns stand
 * for, then reselects the cell that had the lead selection. The helpers treat column 0 as the
 * element-name column, column 1 as the text column and columns 2 and up as attributes, as the
 * branch comments show.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.util.csv.CsvLine;
import jp.or.obdenix.lib.view.datatransfer.TextClipBoard;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.view.CellValue;
import jp.or.obdenix.xsaku.view.XTable;
import jp.or.obdenix.xsaku.view.model.XTableModel;

public abstract class TbCutAction extends XAction implements ElementTableSelecter {
	
	public void actionPerformed(ActionEvent e) {
		
		XView view = xdoc_.getView();
		XTable table = getTable(view);
		XTableModel model = (XTableModel) table.getModel();
		DomDocument doc = xdoc_.getDomDocument();

		// Positions are read before any deletion, so they describe the selection as the user made
		// it.
		XPosition[] pos = table.getSelectedElementPos();
		int[] rows = table.getSelectedRows();
		int[] cols = table.getSelectedColumns();
		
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
					content = ((CellValue)v).toString();
				}
				line[i].addItem(StringUtility.nullToEmpty(content));
			}
		}
		
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < line.length; i++) {
			str.append(line[i].toString());
		}
		new TextClipBoard().setText(str.toString());

		// The branches are tested in order, so any selection that touches column 0 deletes
		// elements only. Columns {0, 2} never reach the attribute branch, and outside the child
		// element table they delete nothing, although the cells were already copied.
		if (isSelectedElementCol_(cols)) {
			// 要素名列が選択されている場合。
			if (table == view.getChildElementTable()) {
				// 子要素エリアの場合だけ実行する。
				try {
					doc.deleteElements(pos);
				} catch (XException ex) {
					ErrorUtility.showErrorMessageBox(ex, view.getMainFrame());
				}
			}
		} else if (isSelectedAttributeColOnly_(cols)) {
			// 属性列だけが選択されている場合。
			doc.deleteAttributes(pos, table.getSelectedAttributeNames());
		} else if (isSelectedTextCol_(cols)) {
			// テキスト列が選択されている場合。
			try {
				doc.deleteTexts(table.getSelectedTextPos());
			} catch (XException ex) {
				ErrorUtility.showErrorMessageBox(ex, view.getMainFrame());
			}
		} else {		
			// Reached for mixed selections such as columns {1, 3}: texts are deleted first, then
			// the attributes whose names were read before either deletion.
			try {
				String[] attrNames = table.getSelectedAttributeNames();
				doc.deleteTexts(table.getSelectedTextPos());
				doc.deleteAttributes(pos, attrNames);
			} catch (XException ex) {
				ErrorUtility.showErrorMessageBox(ex, view.getMainFrame());
			}
		}

		// selectCellAt takes the column before the row.
		table.selectCellAt(selectedColumn, selectedRow);

	}		

	public void die() {
	}

	/**
	 * True when any selected column is 0.
	 */
	private boolean isSelectedElementCol_(int[] cols) {
		for (int i = 0; i < cols.length; i++) {
			if (cols[i] == 0) {
				return true;
			}
		}
		return false;
	}
	
	private boolean isSelectedTextCol_(int[] cols) {
		if (cols.length == 1 && cols[0] == 1) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * True when every column is 2 or higher; an empty array also gives true, because no entry
	 * fails the test.
	 */
	private boolean isSelectedAttributeColOnly_(int[] cols) {
		for (int i = 0; i < cols.length; i++) {
			if (cols[i] <= 1) {
				return false;
			}
		}
		return true;
	}

}
