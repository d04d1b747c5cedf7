/*
 * Points the inherited TbNodeCutAction logic at the view's child element table through getTable.
 */
package jp.or.obdenix.xsaku.action;

import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.view.XTable;

/**
 * DOMノードをクリップボードに切り取るアクション
 */

public class TbCNodeCutAction extends TbNodeCutAction {

  public XTable getTable(XView view) {
    return view.getChildElementTable();
  }
}
