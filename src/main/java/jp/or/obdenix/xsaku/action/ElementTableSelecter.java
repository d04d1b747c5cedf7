package jp.or.obdenix.xsaku.action;

import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.view.XTable;

/**
 * 対象テーブルの選択
 */
public interface ElementTableSelecter {
    /**
     * 使用すべきテーブルを返す
     */
    XTable getTable(XView view);
}
