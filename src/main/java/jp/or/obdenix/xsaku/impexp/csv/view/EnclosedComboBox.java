/*
 * Offers no enclosure, single quote and double quote, with item positions parallel to an array of
 * Enclosed constants so the selected index maps straight to a constant.
 */
package jp.or.obdenix.xsaku.impexp.csv.view;

import javax.swing.JComboBox;

import jp.or.obdenix.xsaku.impexp.csv.Enclosed;

/**
 * <p>
 * CSV インポート設定用文字エンクローズコンボボックスクラスです。
 * </p>
 */
public class EnclosedComboBox extends JComboBox
{
    /** 囲み文字リスト */
    private Enclosed[] lsEnc_ = null;

    public EnclosedComboBox()
    {
    	lsEnc_ = new Enclosed[3];
        lsEnc_[0] = Enclosed.NONE;
		lsEnc_[1] = Enclosed.SINGLE_QUOTE;
		lsEnc_[2] = Enclosed.DOUBLE_QUOTE;
        
        super.addItem("なし");
		super.addItem("シングルクォーテーション");
		super.addItem("ダブルクォーテーション");
    }

    public Enclosed getSelected()
    {
        int idx = super.getSelectedIndex();
        // Index 0, 1 and 2 give none, single quote and double quote.
        return lsEnc_[idx];
    }

    public void setSelected(Enclosed enc)
    {
        int idx = -1;

		if(enc == Enclosed.NONE)
		{
			idx = 0;
		}
		else if (enc == Enclosed.SINGLE_QUOTE)
		{
			idx = 1;
		}
		else if (enc == Enclosed.DOUBLE_QUOTE)
		{
			idx = 2;
		}
        
        // Any other value, including null, leaves the selection unchanged.
        if(idx >= 0)
        {
        	super.setSelectedIndex(idx);
        }
    }
}
