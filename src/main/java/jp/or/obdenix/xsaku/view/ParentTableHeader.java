/*
 * Table header for the parent-element table that picks a popup per column: none for column 0, the
 * text-node menu for column 1, and the attribute menu for any other column. Before returning the
 * attribute menu it enables the attribute-rename action only for columns left of the last one.
 */
package jp.or.obdenix.xsaku.view;

import javax.swing.JPopupMenu;
import javax.swing.table.TableColumnModel;

import jp.or.obdenix.xsaku.action.XAction;

/**
 * 親要素テーブルのビュー
 * 
 */
public class ParentTableHeader extends XTableHeader {

    /**
     * コンストラクタ
     */
    public ParentTableHeader() {
        super();
    }

    /**
     * コンストラクタ
     * 
     * @param cm カラムモデル
     */
    public ParentTableHeader(TableColumnModel cm) {
        super(cm);
    }

    /**
     * ポップアップメニューを取得する
     * 
     * @param column 列番号
     * @return ポップアップメニュー
     */
    protected JPopupMenu getPopupMenu_(int column) {
        JPopupMenu ret = null;
        switch(column) {
        case 0:
            ret = null;
            break;
        case 1:
            ret = getTextPopupMenu_();
            break;
        default:
            ret = getAttrPopupMenu_(column);
            break;
        }

        return(ret);
    }

    /**
     * 属性名変更アクションを設定する
     * 
     * @param act アクション
     */
    public void setModAttrNameAction(XAction act) {
        modAttrNameAct_ = act;
    }

    /**
     * テキストノードポップアップメニューを取得する
     * 
     * @return ポップアップメニュー
     */
    private JPopupMenu getTextPopupMenu_() {
        return(pmText_);
    }

    /**
     * 属性ポップアップメニューを取得する
     * 
     * @param column カラム位置
     * @return ポップアップメニュー
     */
    private JPopupMenu getAttrPopupMenu_(int column) {
        boolean ena = false;
        int rCount = table.getRowCount();
        int cCount = table.getColumnCount();

        // Enabled only when column is less than cCount - 1; e.g. with 5 columns, columns 2 and 3
        // enable the rename action and column 4 disables it.
        if (cCount - 1 > column) {
            ena = true;
        }

        if (modAttrNameAct_ != null) {
            modAttrNameAct_.setEnabled(ena);
        }

        return(pmAttr_);
    }

    /** 属性名変更アクション */
    private XAction modAttrNameAct_ = null;
}
