/*
 * Points the inherited TbPasteAction logic at the view's child element table through getTable.
 */
package jp.or.obdenix.xsaku.action;

import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.view.XTable;

/**
 * テーブルに要素・属性を貼り付けるアクション
 */

public class TbCPasteAction extends TbPasteAction {

  public XTable getTable(XView view) {
    return view.getChildElementTable();
  }
}
