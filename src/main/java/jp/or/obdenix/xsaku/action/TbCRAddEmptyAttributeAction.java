/*
 * Points the inherited AddEmptyAttributeAction logic at the view's child element table through
 * getTable.
 */
package jp.or.obdenix.xsaku.action;

import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.view.XTable;

/**
 * 子要素テーブルに空の属性を追加するアクション
 */
public class TbCRAddEmptyAttributeAction extends AddEmptyAttributeAction {

  public XTable getTable(XView view) {
    return view.getChildElementTable();
  }
}
