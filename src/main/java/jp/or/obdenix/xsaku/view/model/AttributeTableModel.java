package jp.or.obdenix.xsaku.view.model;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.table.AbstractTableModel;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.InvalidNodeNameException;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.Xsaku;
import jp.or.obdenix.xsaku.model.XAttribute;
import jp.or.obdenix.xsaku.util.ErrorUtility;

/**
 * <code>AttributeTableModel</code> is a table model of attribute table.
 * 
 */
public class AttributeTableModel extends AbstractTableModel {
	public static final int COL_ATTRIBUTE_NAME = 0;

	public static final int COL_ATTRIBUTE_VALUE = 1;

	/**
	 * Holds XAttribute objects in row order; the table shows one extra empty row after them for
	 * adding a new attribute.
	 */
	private Vector vecAttr_ = new Vector();

	private boolean hasInputError_ = false;

	private JDialog parentDialog_ = null;

	/**
	 * Get the number of column from this table model.
	 * 
	 * @return the number of columns
	 */
	public int getColumnCount() {
		return 2;
	}

	/**
	 * Get the number of row from this table.
	 * 
	 * @return the number od rows
	 */
	public int getRowCount() {
		// The extra row is the blank entry row; setValueAt treats an edit at index size() as an
		// add.
		return vecAttr_.size() + 1;
	}

	/**
	 * Returns the value at the specified row and column.
	 */
	public Object getValueAt(int row, int col) {
		String value = "";

		// The blank entry row shows an empty string in both columns.
		if (row < vecAttr_.size()) {
			XAttribute attr = (XAttribute) vecAttr_.get(row);

			if (col == COL_ATTRIBUTE_NAME)
				value = attr.getName();
			else
				value = attr.getValue();
		}

		return value;
	}

	/**
	 * Sets the value at the specified row and column.
	 */
	public void setValueAt(Object value, int row, int col) {
		String val = (String) value;

		// A null value, or an empty name, is ignored and leaves hasInputError_ as it was; an empty
		// value is accepted.
		try {
			if (value == null
					|| (StringUtility.isEmpty((String) value) && col == COL_ATTRIBUTE_NAME))
				return;

			if (vecAttr_.size() == row)
				addTableValue_(row, col, val);
			else
				updateTableValue_(row, col, val);

			hasInputError_ = false;
		} catch (XException e) {
			ErrorUtility.showErrorMessageBox(e, parentDialog_);
			// The flag stays set until the next edit succeeds; callers read it through
			// isInputError.
			hasInputError_ = true;
		}
	}

	/**
	 * Adds new attribute into this parent node with specified row and column.
	 * 
	 * @param row
	 *            row of selected table value.
	 * @param col
	 *            column of selected table value.
	 * @param value
	 *            item value
	 * 
	 * @exception XException
	 *                if new attribute item occurs an error
	 */
	private void addTableValue_(int row, int col, String value)
			throws XException {
		String name = null;
		String attValue = "";

		if (col == COL_ATTRIBUTE_NAME) {
			name = value;
		} else {
			attValue = value;
		}

		// Only the value was typed, so a name is generated: with a default name "a", this tries
		// a1, a2, ... until one is unused.
		if (name == null) {
			int count = 1;

			do {
				Xsaku xsaku = Xsaku.getInstance();

				name = xsaku.getDefaultAttributeName() + Integer.toString(count++);
			} while (hasSameName_(name, vecAttr_));
		} else {
			// A typed name that already exists is rejected before the name is validated.
			if (hasSameName_(name, vecAttr_))
				throw new XException(XException.CAT_ADD_ATTRIBUTE, XException.AA_SAME_ATTRIBUTE_NAME);
		}

		try {
			DOMUtility.isValidAttributeName(name);
		} catch (InvalidNodeNameException e) {
			throw ErrorUtility.createExceptionFromInvalidNodeNameException(
					e, XException.CAT_ADD_ATTRIBUTE);
		}

		XAttribute attr = new XAttribute(name, attValue);

		// Added only after both checks pass, so a rejected edit leaves the list unchanged.
		vecAttr_.add(attr);
		super.fireTableRowsInserted(row, row);
	}

	/**
	 * Modifies attribute item with name or value character.
	 * 
	 * @param row
	 *            row of selected table value.
	 * @param col
	 *            column of selected table value.
	 * @param value
	 *            the string name or value of selected item
	 * 
	 * @exception XException
	 *                the attribute item contains an error
	 */
	private void updateTableValue_(int row, int col, String value)
			throws XException {
		XAttribute attr = (XAttribute) vecAttr_.get(row);

		if (col == COL_ATTRIBUTE_NAME) {
			// A name equal to another attribute's name in the list is rejected.
			if (!value.equals(attr.getName()) && hasSameName_(value, vecAttr_))
				throw new XException(XException.CAT_MODIFY_ATTRIBUTE_NAME, XException.MAA_SAME_ATTRIBUTE_NAME);

			try {
				DOMUtility.isValidAttributeName(value);
			} catch (InvalidNodeNameException e) {
				throw ErrorUtility.createExceptionFromInvalidNodeNameException(
						e, XException.CAT_MODIFY_ATTRIBUTE_NAME);
			}

			attr.setName(value);
		} else {
			attr.setValue(value);
		}

		fireTableRowsUpdated(row, row);
	}

	/**
	 * Checks whether there is a duplicate attribute inside the argument list.
	 * 
	 * @param name
	 *            name to be checked
	 * @param vecAttr
	 *            list to be validated
	 * 
	 * @return {@code true} when there is a duplicate, {@code false} otherwise
	 */
	private boolean hasSameName_(String name, Vector vecAttr) {
		boolean bFound = false;

		for (Iterator it = vecAttr.iterator(); it.hasNext();) {
			XAttribute attr = (XAttribute) it.next();

			if (name.equals(attr.getName())) {
				bFound = true;
				break;
			}
		}

		return bFound;
	}

	/**
	 * Delete the specified rows.
	 * 
	 * @param row
	 *            the indexes of selected rows
	 */
	public void delSelectedRows(int[] row) {
		Vector vecDel = new Vector();

		// Rows are collected first and removed afterwards, so indexes stay valid while collecting;
		// the blank entry row is skipped.
		for (int i = 0; i < row.length; i++) {
			if (row[i] != vecAttr_.size())
				vecDel.add(vecAttr_.get(row[i]));
		}

		vecAttr_.removeAll(vecDel);

		fireTableStructureChanged();
	}

	/**
	 * Returns data type for each column.
	 */
	public Class getColumnClass(int col) {
		return String.class;
	}

	/**
	 * Checks whether argument cell is editable.
	 */
	public boolean isCellEditable(int row, int col) {
		return true;
	}

	/**
	 * Sets attributes to display it in table.
	 * 
	 * @param attrs
	 *            the array of attribute
	 */
	public void setAttributes(XAttribute[] attrs) {
		// Attributes are stored by reference; null clears the table down to the blank row.
		vecAttr_.clear();

		if (attrs != null) {
			for (int i = 0; i < attrs.length; i++)
				vecAttr_.add(attrs[i]);
		}

		fireTableStructureChanged();
	}

	/**
	 * Gets the list of attribute.
	 * 
	 * @return the array of attribute
	 */
	public XAttribute[] getAttributes() {
		// The array is new, but its XAttribute objects are the same ones the table edits.
		XAttribute[] attr = new XAttribute[vecAttr_.size()];

		vecAttr_.toArray(attr);

		return attr;
	}

	/**
	 * Gets column name of the specified column.
	 */
	public String getColumnName(int col) {
		String colName = null;

		if (col == COL_ATTRIBUTE_NAME) {
			colName = "属性名";
		} else {
			colName = "属性値";
		}

		return colName;
	}

	/**
	 * Checks whether there is any error during table operation.
	 * 
	 * @return {@code true} when there is an error, {@code false} otherwise
	 */
	public boolean isInputError() {
		return hasInputError_;
	}

	/**
	 * Sets the parent dialog.
	 * 
	 * @param dialog
	 *            parent dialog
	 */
	public void setParentDialog(JDialog dialog) {
		parentDialog_ = dialog;
	}
}
