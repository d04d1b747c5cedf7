/*
 * Points the inherited TbDelKeyAction logic at the view's child element table through getTable.
 */
package jp.or.obdenix.xsaku.action;

import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.view.XTable;

/**
 * 子要素テーブルから要素・属性を削除するアクション
 */

public class TbCDelKeyAction extends TbDelKeyAction {

  public XTable getTable(XView view) {
    return view.getChildElementTable();
  }
}
