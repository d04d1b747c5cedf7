/*
 * Shows the child elements of one parent, picks a context popup by clicked column, and sets row
 * actions before showing a row-header popup. setElements passes parent and children to the model,
 * refreshes renderers and sizes the row header from the model's row count, which keeps header and
 * table in step. Popups and the expand action are injected through setters and may be null, and
 * each use checks for that. A right-click outside the current selection first moves the selection
 * to the clicked cell or row, so popup actions apply to what was clicked.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import jp.or.obdenix.lib.view.swing.event.RowNumberHeaderEvent;
import jp.or.obdenix.xsaku.action.TbCRExpandElementAction;
import jp.or.obdenix.xsaku.action.XAction;
import jp.or.obdenix.xsaku.view.model.ChildElementTableModel;
import jp.or.obdenix.xsaku.view.model.XTableModel;

import org.w3c.dom.Element;

/**
 * This class is the specialized by the table that shows child elements.
 * 
 *
 */
public class ChildElementTable extends XTable {
	/**
	 * Stays null until setTbCRExpandElementAction is called; doubleClicked does nothing while it
	 * is null.
	 */
	protected TbCRExpandElementAction expandElementAction_ = null;
	
	/** the popup for quick access of TbElement */
	protected JPopupMenu elementPopup_ = null;
	/** the popup for quick access of TbAttribute */
	protected JPopupMenu attributePopup_ = null;
	/** the popup for quick access of TbText */
	protected JPopupMenu textPopup_ = null;
	/** the popup for selected cell range(only on rowheader) */
	protected JPopupMenu rowHeaderPopup_ = null;
	
	public ChildElementTable(TableModel model) {
		super(model);
		
		// The replacement header reuses the default header's column model so it shows the same
		// columns. Reordering is off because popup choice here and in ChildTableHeader goes by
		// column index.
		JTableHeader header = super.getTableHeader();
		super.setTableHeader(new ChildTableHeader(header.getColumnModel()));
		super.getTableHeader().setReorderingAllowed(false);
	}
	
	public void setElements(Element parent, Element[] children) {
		// Assumes the table was built with a ChildElementTableModel; any other model throws
		// ClassCastException.
		ChildElementTableModel model = (ChildElementTableModel) getModel();
		model.setElements(parent, children);
		setCellRenderer();
		
		// Done after the model update so the row header count matches the new rows.
		rowHeader_.setRowCount(model.getRowCount());
	}
	
	public void setTbCRExpandElementAction(TbCRExpandElementAction action) {
		expandElementAction_ = action;
	}
	
	public void setElementPopup(JPopupMenu popup) {
		elementPopup_ = popup;
	}
	
	public void setAttributePopup(JPopupMenu popup) {
		attributePopup_ = popup;
	}
	
	public void setTextPopup(JPopupMenu popup) {
		textPopup_ = popup;
	}

	/**
	 * goto next child element
	 * 
	 * @param e
	 */
	public void doubleClicked(RowNumberHeaderEvent e) {
		// Needs both an expand action and an element at the double-clicked row; otherwise the
		// click is ignored.
		if ((expandElementAction_ != null) && ((XTableModel) super.getModel()).getElement(e.getRow()) != null) {
			expandElementAction_.actionPerformed(null);
		}
	}
	
	/**
	 * Set the popup menu for the row number
	 * 
	 * @param popup
	 */
	public void setRowHeaderPopup(JPopupMenu popup) {
		rowHeaderPopup_ = popup;
	}
	
	/**
	 * Show the popup
	 * 
	 * @param e
	 */
	public void popupTrigger(RowNumberHeaderEvent e) {
		if (rowHeaderPopup_ == null) {
			return;
		}
		
		// toltbl enables expand and insert only for exactly one selected row that is not the last;
		// with 4 rows, row 2 enables them and row 3 disables them.
		boolean toltbl = false;
		// get selected cell
		int selectedRows[] = super.getSelectedRows();
		if (selectedRows.length == 1) {	// hasNext?
			if (selectedRows[0] < super.getRowCount() - 1) {
				toltbl = true;
			}
		}
		
		// expand
		((XAction) atable_.getAction("TbCRExpandElement")).setEnabled(toltbl);
		// insert
		((XAction) atable_.getAction("TbInsertRow")).setEnabled(toltbl);
		
		// confirm select valid cell 
		int r = 0;
		for (r = 0; r < selectedRows.length; r++) {
			if (hasValidValue_(selectedRows[0], 0)) {
				break;
			}
		}
		
		int col = 0;
		boolean b = false;
		
		// select cell
		// get mouse point
		int row = rowHeader_.rowAtPoint(new Point(e.getX(), e.getY()));
		
		b = false;
		// b marks that the selection must move: either nothing is selected or the clicked row is
		// outside the selection.
		if (selectedRows.length == 0) {
			b = true;
		} else {
			boolean contains = false;
			for (int i = 0; i < selectedRows.length; i++) {
				if (selectedRows[i] == row) {
					contains = true;
					break;
				}
			}
			if (contains == false) {
				b = true;
			}
		}
		
		if (b == true) {
			TableModel model = super.getModel();
			// An out-of-range row such as -1 leaves the selection and the earlier enabling
			// unchanged.
			if ((row >= 0) && (row < model.getRowCount())) {
				setSelectedRow(row);
				// Same last-row rule as above, applied to the new single selected row.
				toltbl = (row < super.getRowCount() - 1);
				((XAction) atable_.getAction("TbCRExpandElement")).setEnabled(toltbl);
				((XAction) atable_.getAction("TbInsertRow")).setEnabled(toltbl);
			}
		}
		
		// show popup
		rowHeaderPopup_.show(rowHeader_, e.getX(), e.getY());
	}
	
	/**
	 * 
	 * @see javax.swing.JComponent#processMouseEvent(java.awt.event.MouseEvent)
	 */
	protected void processMouseEvent (MouseEvent e) {
		// The default handling runs first, so selection changes from this press are done before
		// the popup logic reads them.
		super.processMouseEvent(e);
		
		if (e.isPopupTrigger()) {
			Point p = e.getPoint();

			int col = super.getSelectedColumn();
			int row = super.getSelectedRow();
			int selectedColumns[]= super.getSelectedColumns();
			int selectedRows[] = super.getSelectedRows();
			
			int targetCol = super.columnAtPoint(p);
			int targetRow = super.rowAtPoint(p);
			
			boolean b = false;
			
			XTableModel model = (XTableModel) super.getModel();
			int rows = model.getRowCount();
			int cols = model.getColumnCount();
			
			// getSelectedRow/Column return -1 with no selection, which is handled like a click
			// outside the selection.
			if ((row == -1) || (col == -1)) {
				b = true;
			} else {
				boolean contains = false;
				
				// Tests whether the clicked cell lies in the selected rows by selected columns; a
				// right-click inside a multi-cell selection keeps it.
				for (int r = 0; r < selectedRows.length; r++) {
					for (int c = 0; c < selectedColumns.length; c++) {
						if ((targetCol == selectedColumns[c]) && 
							(targetRow == selectedRows[r])) {
							contains = true;
							break;
						}
					}
					if (contains == true) {
						break;
					}
				}
				
				if (contains == false) {
					b = true;
				}
			}

			if (b == true) {
				selectCellAt(targetCol, targetRow);
				col = targetCol;
				row = targetRow;
			}

			// After any retargeting, a click below the last row (row -1) ends here with no popup.
			if ((row < 0) || (row >= rows)) {
				return;
			}

			JPopupMenu popup = null;
			
			// Column 0 gets the element popup, 1 the text popup, 2 to cols-2 the attribute popup,
			// and the last column none; with 5 columns, 2 and 3 are attribute columns and 4 gets
			// nothing.
			if (col == 0) {
				popup = elementPopup_;
			} else if (col == 1) {
				popup = textPopup_;
			} else if ((col > 1) && (col < cols-1)) {
				popup = attributePopup_;
			}
			
			if (popup != null) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	/**
	 * Checks the location(row) has the value
	 * 
	 * @param row
	 * @param col
	 * @return
	 */
	private boolean hasValidValue_(int row, int col) {
		boolean rv = false;
		CellValue value = (CellValue) getValueAt(row, col);
		
		// Valid only for a CellValue of type HAS_VALUE; a null cell or any other type gives false,
		// and a non-CellValue value would fail the cast.
		if ((value != null) && (value.getType() == CellValue.HAS_VALUE)) {
			rv = true;
		}
		
		return rv;
	}
	
	/**
	 * 
	 * This method checks that the selection contains the element name column
	 * 
	 * @param columns
	 * @return
	 */
	private boolean isSelectedElementNameCol_(int columns[]) {
		boolean result = false;

		// True as soon as any entry is column 0; an empty array gives false.
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] == 0) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * The cast relies on the ChildTableHeader installed in the constructor.
	 */
	public void setModAttrNameAction(XAction action) {
		((ChildTableHeader)super.getTableHeader()).setModAttrNameAction(action);
	}
	
	public void setInputAttrOfLumpAct_(XAction act) {
		((ChildTableHeader)super.getTableHeader()).setInputAttrOfLumpAct_(act);
	}

}
