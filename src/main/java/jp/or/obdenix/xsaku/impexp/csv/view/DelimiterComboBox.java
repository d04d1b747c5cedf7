/*
 * Offers comma and tab, with item positions parallel to an array of Delimiter constants so the
 * selected index maps straight to a constant.
 */
package jp.or.obdenix.xsaku.impexp.csv.view;

import javax.swing.JComboBox;

import jp.or.obdenix.xsaku.impexp.csv.Delimiter;

/**
 * <p>
 * CSV インポート設定用文字区切記号コンボボックスクラスです。
 * </p>
 */
public class DelimiterComboBox extends JComboBox
{
    /** 文字連結記号リスト */
    private Delimiter[] lsDelim_ = null;

    public DelimiterComboBox()
    {
    	lsDelim_ = new Delimiter[2];
        lsDelim_[0] = Delimiter.COMMA;
		lsDelim_[1] = Delimiter.TAB;
        
		super.addItem("カンマ");
		super.addItem("TAB");
    }

    public Delimiter getSelected()
    {
        int idx = super.getSelectedIndex();
        // Index 0 is comma and 1 is tab.
        return lsDelim_[idx];
    }

    public void setSelected(Delimiter delim)
    {
        int idx = -1;
        if(delim == Delimiter.COMMA)
        {
        	idx = 0;
        }
        else if (delim == Delimiter.TAB)
        {
        	idx = 1;
        }
        
        // Any other delimiter, including null, leaves the selection unchanged.
        if(idx >= 0)
        {
        	super.setSelectedIndex(idx);
        }
    }
}
