/*
 * Inserts an empty row into the child element table at the selected row's index, only when exactly
 * one row is selected.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.view.XTable;

public class TbInsertRowAction extends XAction {

	/* (非 Javadoc)
	 * @see jp.or.obdenix.xsaku.action.XAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		XView view = xdoc_.getView();
		XTable table = view.getChildElementTable();
		if (table.getSelectedRowCount() == 1) {
			int selectedRowIndex = table.getSelectedRow();
			table.insertEmptyRow(selectedRowIndex);
		}
	}

	/* (非 Javadoc)
	 * @see jp.or.obdenix.xsaku.action.XAction#die()
	 */
	public void die() {
	}

}
