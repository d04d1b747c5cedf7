/*
 * Points the inherited TbCopyAction logic at the view's child element table through getTable.
 */
package jp.or.obdenix.xsaku.action;

import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.view.XTable;

/**
 * テーブルから要素・属性をコピーするアクション
 */

public class TbCCopyAction extends TbCopyAction {

  public XTable getTable(XView view) {
    return view.getChildElementTable();
  }
}
