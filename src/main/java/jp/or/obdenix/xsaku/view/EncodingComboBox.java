/*
 * Combo box of encodings that keeps the Encoding array parallel to its display strings, so item
 * index i and encodingList_[i] always refer to the same encoding and selection can be mapped
 * either way.
 */
package jp.or.obdenix.xsaku.view;

import javax.swing.JComboBox;

import jp.or.obdenix.lib.lang.Encoding;

public class EncodingComboBox extends JComboBox {
    private Encoding[] encodingList_ = null;
    public EncodingComboBox() {
    }

    /**
     * Display items come from Encoding.toEncString; null leaves the box empty.
     */
    public void setEncodingList(Encoding[] encodingList) {
        encodingList_ = encodingList;
        super.removeAllItems();
        if (encodingList_ != null) {
            for (int i = 0; i < encodingList_.length; i++) {
                this.addItem(Encoding.toEncString(encodingList_[i]));
            }
        }
    }
    
    public Encoding[] getEncodingList() {
        return encodingList_;
    }
    
    /**
     * Matches by identity (==); an unmatched or null encoding leaves the current selection
     * unchanged.
     */
    public void setSelectedEncoding(Encoding encoding) {
        int index = -1;
        
        if (encodingList_ != null) {
            for (int i = 0; i < encodingList_.length; i++) {
                if (encoding == encodingList_[i]) {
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
     * Returns null when there is no list or no selection (index -1).
     */
    public Encoding getSelectedEncoding() {
        Encoding encoding = null;
        int index = super.getSelectedIndex();
        
        if (encodingList_ != null && index >= 0) {
            encoding = encodingList_[index];
        }
        return encoding;
    }
    
}
