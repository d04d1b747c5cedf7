/*
 * Points the inherited TbModifyAttributeNameAction logic at the view's child element table through
 * getTable.
 */
package jp.or.obdenix.xsaku.action;

import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.view.XTable;

/**
 * 子テーブルの属性名を修正するアクション
 */
public class TbCModifyAttributeNameAction extends TbModifyAttributeNameAction {

  public XTable getTable(XView view) {
    return view.getChildElementTable();
  }
  
}
