/*
 * Shows the names of a supplied LineSeparator array and maps combo indexes to and from its
 * entries; item i always names lsList_[i].
 */
package jp.or.obdenix.xsaku.view;

import javax.swing.JComboBox;

import jp.or.obdenix.lib.lang.LineSeparator;

/**
 * サポートされるLineSeparatorのコンボボックス.
 */
public class LineSeparatorComboBox extends JComboBox {
	/** サポートされるLineSeparatorリスト */
	private LineSeparator[] lsList_ = null;
	
	
	/**
	 * サポートされるLineSeparatorリストを設定する.
	 * 
	 * @param lsList	サポートされるLineSeparatorリスト
	 */
	public void setLineSeparatorList(LineSeparator[] lsList) {
		lsList_ = lsList;
		
		// Old items are cleared first, so a null list leaves the box empty.
		super.removeAllItems();
		if (lsList_ != null) {
			for (int i = 0; i < lsList_.length; i++) {
				addItem(LineSeparator.getName(lsList_[i]));
			}
		}
	}
	
	/**
	 * サポートされるLineSeparatorリストを返す.
	 * 
	 * @return	サポートされるLineSeparatorリスト
	 */
	public LineSeparator[] getLineSeparatorList() {
		return lsList_;
	}
	
	/**
	 * 選択されるコンボボックス項目のLineSeparatorを設定する.
	 * 
	 * @param ls			選択されるコンボボックス項目のLineSeparator
	 */
	public void setSelectedLineSeparator(LineSeparator ls) {
		if (lsList_ != null) {
			int index = -1;
			for (int i = 0; i < lsList_.length; i++) {
				// Matching is by identity; a separator not in the list leaves the selection
				// unchanged.
				if (ls== lsList_[i]) {
					index = i;
					break;
				}
			}
			
			if (index >= 0) {
				super.setSelectedIndex(index);
			}
		}
	}
	
	/**
	 * 選択されるコンボボックス項目のLineSeparatorを返す.
	 * 
	 * @return	選択されるコンボボックス項目のLineSeparator
	 */
	public LineSeparator getSelectedLineSeparator() {
		LineSeparator ls = null;
		int index = super.getSelectedIndex();
		// A null list or index -1 (nothing selected) returns null.
		if (lsList_ != null && index >= 0) {
			ls = lsList_[index];
		}
		
		return ls;
	}
}
