/*
 * Copy action bound to the parent element table: getTable returns the view's parent element table.
 */
package jp.or.obdenix.xsaku.action;

import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.view.XTable;

public class TbPCopyAction extends TbCopyAction
{
  public XTable getTable(XView view)
  {
    return view.getParentElementTable();
  }
}
