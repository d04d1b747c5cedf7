package jp.or.obdenix.xsaku.view;

import javax.swing.JPopupMenu;
import javax.swing.table.TableColumnModel;

import jp.or.obdenix.xsaku.action.XAction;

/**
 * The table header of the table which shows the child elements.
 * 
 *		
 */
public class ChildTableHeader extends XTableHeader {
	private XAction modAttrNameAct_ = null;		
	private XAction inputAttrOfLumpAct_ = null;
	
	/**
	 * Constructor
	 */
	public ChildTableHeader() {
	}
	
	/**
	 * Constructor
	 * 
	 * @param cm
	 */
	public ChildTableHeader(TableColumnModel cm) {
		super(cm);
	}
	
	/**
	 * Set pop up menu depending on column.
	 * 
	 * @param col
	 * @return
	 * @see jp.or.obdenix.xsaku.view.XTableHeader#getPopupMenu_(int)
	 */
	protected JPopupMenu getPopupMenu_(int col) {
		// Column 0 gets the element popup, column 1 the text popup, and every other column the
		// attribute popup.
		JPopupMenu pm = null;
		
		switch(col) {
			case 0:
				pm = getElementPopupMenu_();
				break;
			case 1:
				pm = getTextPopupMenu_();
				break;
			default:
				pm = getAttrPopupMenu_(col);
				break;
		}
		
		return pm;
	}
	
	private JPopupMenu getElementPopupMenu_() {
		boolean isEnabled = (table.getRowCount() > 1)? true : false;
		return pmElement_;
	}
	
	private JPopupMenu getTextPopupMenu_() {
		boolean isEnabled = (table.getRowCount() > 1)? true : false; 
		return pmText_;
	}
	
	/**
	 * Enables the attribute actions depending on the column and returns the attribute popup.
	 * 
	 * @param col
	 * @return
	 */
	private JPopupMenu getAttrPopupMenu_(int col) {
		boolean isEnabled = false;
		boolean isEnabledLumpInput = false;
		
		boolean hasAttr = ((XTable)table).hasAttribute(col);
		int nodes = table.getRowCount();
		int cols = table.getColumnCount();
		
		// Lump input needs a column before the last, more than one row, and hasAttribute true for
		// that column.
		if (((cols - 1) > col) && (nodes > 1) && hasAttr == true) {
			isEnabled = true;
			isEnabledLumpInput = true;
		}
		
		// Renaming needs only a column before the last and more than one row; with 5 columns and 3
		// rows, column 4 enables neither action.
		if (((cols - 1) > col) && (nodes > 1)) {
			isEnabled = true;
		}
		
		// Either action may be unset; a null one is skipped.
		if (modAttrNameAct_ != null) {
			modAttrNameAct_.setEnabled(isEnabled);
		}
		
		if (inputAttrOfLumpAct_ != null) {
			inputAttrOfLumpAct_.setEnabled(isEnabledLumpInput);
		}
		
		return pmAttr_;
	}
	
	public void setModAttrNameAction(XAction act) {
		modAttrNameAct_ = act;
	}
	
	public void setInputAttrOfLumpAct_(XAction act) {
		inputAttrOfLumpAct_ = act;
	}

}
