/*
 * Points the inherited TbNodePasteAction logic at the view's child element table through getTable.
 */
package jp.or.obdenix.xsaku.action;

import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.view.XTable;

/**
 * DOMノードをクリップボードから貼り付けるアクション
 */

public class TbCNodePasteAction extends TbNodePasteAction {

  public XTable getTable(XView view) {
    return view.getChildElementTable();
  }
}
