package jp.or.obdenix.xsaku.impexp.csv.view;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * <p>
 * エクスポート用のテーブルクラスです。
 * マッピング情報をACCESSするためのメソッドを提供します。
 * </p>
 */
public class ExpCsvTable extends BaseCsvTable
{
    /** ポップアップメニュー */
    private JPopupMenu popup_ = null;

    /**
     * コンストラクタです。
     * 
     */
    public ExpCsvTable()
    {
    }

    /**
     * ポップアップメニューを設定します。
     *
     * @param popup ポップアップメニュー
     */
    public void setPopupMenu(JPopupMenu popup)
    {
        popup_ = popup;
    }

    /**
     * マッピング解除のキー押下アクションを設定します。
     * 
     * @param action 削除アクション
     */
    public void setCancelMappingTable(Action action)
    {
        // Binds Delete without modifiers. The ActionMap key is the action's class name, as set by
        // setInputMap_.
        super.setInputMap_(action, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    }


    /**
     * メニューを作成して返します。
     * 親クラスのメソッドをオーバーライドする。
     *
     * @param evt マウスイベント
     * @return 作成したメニューを返します
     */
    protected JPopupMenu getPopupMenu_(MouseEvent evt)
    {
        // The same menu is returned for every event. It is null until setPopupMenu is called, and
        // then no popup is shown.
        return popup_;
    }
}
