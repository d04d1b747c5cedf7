package jp.or.obdenix.xsaku.view.event;

import java.awt.event.ActionEvent;

/**
 * <code>TbActionEvent</code> represent a selected row and column event for a
 * selectable table.
 * 
 * 
 */
public class TbActionEvent extends ActionEvent {
	/**
	 * -1 is only the field default; the constructor always overwrites both fields and stores the
	 * values unchecked.
	 */
	private int row_ = -1;

	private int col_ = -1;

	/**
	 * Constructs a <code>TbActionEvent</code> object initialized to the
	 * specified source and selected row and column.
	 * 
	 * @param source
	 *            the object where the event originated
	 * @param selRow
	 *            the selected row
	 * @param selColumn
	 *            the selected column
	 */
	public TbActionEvent(Object source, int selRow, int selColumn) {
		// Id 0 and a null command, as in the other table events; the class, not the command, tells
		// which kind of edit this is.
		super(source, 0, null);

		row_ = selRow;
		col_ = selColumn;
	}

	/**
	 * Gets the selected row of table.
	 * 
	 * @return the selected row
	 */
	public int getRow() {
		return row_;
	}

	/**
	 * Gets the selected column of table.
	 * 
	 * @return the selected column
	 */
	public int getColumn() {
		return col_;
	}
}
