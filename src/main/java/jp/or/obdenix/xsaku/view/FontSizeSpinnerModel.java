/*
 * Spinner model that steps through a fixed list of point sizes and exposes them as strings.
 * valueIndex_ is the current position and starts at the first entry. getNextValue and
 * getPreviousValue move valueIndex_ themselves but fire no event; setValue fires one only when it
 * finds the value in the list.
 */
package jp.or.obdenix.xsaku.view;

import javax.swing.AbstractSpinnerModel;

public class FontSizeSpinnerModel extends AbstractSpinnerModel {
    
    private int valueList_[] = {
        8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72
    };
    private int valueIndex_ = 0;
    
    public FontSizeSpinnerModel() {
    }

    /**
     * At index 0 this moves to index 1 and returns "9"; at the last entry it stays and returns
     * "72".
     */
    public Object getNextValue() {
        int index = 0;
        
        if (valueIndex_ < valueList_.length - 1) {
            index = ++valueIndex_;
        } else {
            index = valueIndex_;
        }
        return Integer.toString(valueList_[index]);
    }
    
    /**
     * At index 0 it stays put and returns "8".
     */
    public Object getPreviousValue() {
        int index = 0;
        
        if (valueIndex_ > 0) {
            index = --valueIndex_;
        } else {
            index = valueIndex_;
        }
        return Integer.toString(valueList_[index]);
    }
    
    public Object getValue() {
        return Integer.toString(valueList_[valueIndex_]);
    }
    
    /**
     * Expects a String; non-numeric text, or a number not in the list such as "13", leaves the
     * index unchanged and fires nothing.
     */
    public void setValue(Object val) {
        int fs = -1;

        try {
            fs = Integer.parseInt((String)val);
        } catch (NumberFormatException e) {
            return;
        }
        
        int index = -1;
        for (int i = 0; i < valueList_.length; i++) {
            if (valueList_[i] == fs) {
                index = i;
            }
        }
        
        if (index >= 0) {
            valueIndex_ = index;
            super.fireStateChanged();
        }
    }
}
