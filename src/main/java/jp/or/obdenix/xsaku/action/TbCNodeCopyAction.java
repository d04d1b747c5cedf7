/*
 * Points the inherited TbNodeCopyAction logic at the view's child element table through getTable.
 */
package jp.or.obdenix.xsaku.action;

import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.view.XTable;

/**
 * DOMノードをコピーするアクション
 */

public class TbCNodeCopyAction extends TbNodeCopyAction {

  public XTable getTable(XView view) {
    return view.getChildElementTable();
  }
}
