/*
 * Deletes, without copying, what the selected columns of the table from getTable stand for, then
 * reselects the cell that had the lead selection. Column 0 means elements, column 1 alone means
 * texts, and columns 2 and up mean attributes; mixed selections remove texts and attributes
 * together. XException from element or text deletion is shown in a message box.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.view.XTable;

public abstract class TbDelKeyAction extends XAction implements ElementTableSelecter {

	public void actionPerformed(ActionEvent e) {
		
		XView view = xdoc_.getView();
		DomDocument doc = xdoc_.getDomDocument();
		XTable table = getTable(view);
		int[] cols = table.getSelectedColumns();
		XPosition[] pos = table.getSelectedElementPos();
		int selectedColumn = table.getSelectedColumn();
		int selectedRow = table.getSelectedRow();

		// Column 0 takes priority over every other branch, so a selection spanning element and
		// attribute columns deletes only elements, and only in the child element table.
		if (isSelectedElementCol_(cols)) {
			// 要素名列が選択されている場合。
			if (table == view.getChildElementTable()) {
				// 他のエリアの場合は何もしない。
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
			try {
				// Attribute names and positions are taken before deleteTexts runs, and texts are
				// removed ahead of attributes.
				String[] attrNames = table.getSelectedAttributeNames();
				doc.deleteTexts(table.getSelectedTextPos());
				doc.deleteAttributes(pos, attrNames);
			} catch (XException ex) {
				ErrorUtility.showErrorMessageBox(ex, view.getMainFrame());
			}
		}
		
		table.selectCellAt(selectedColumn, selectedRow);
	
	}

	public void die() {
	}

	private boolean isSelectedElementCol_(int[] cols) {
		for (int i = 0; i < cols.length; i++) {
			if (cols[i] == 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only a single selected column equal to 1 counts; a selection of {1, 2} falls through to the
	 * mixed branch.
	 */
	private boolean isSelectedTextCol_(int[] cols) {
		if (cols.length == 1 && cols[0] == 1) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * An empty array gives true, as no entry is 1 or lower.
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
