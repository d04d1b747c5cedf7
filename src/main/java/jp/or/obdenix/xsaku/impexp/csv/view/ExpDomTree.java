/*
 * A tree of an XML structure that shows a popup menu, which is set from outside. Each time the
 * menu is requested, the tree turns two shared actions on or off to match the selected node. The
 * popup menu and the action table are each set by their own setter after construction. The action
 * table must be set before a menu is requested, because the enable step looks actions up in it by
 * name.
 */
package jp.or.obdenix.xsaku.impexp.csv.view;

import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.xsaku.ActionTable;

/**
 *  CSVエクスポートダイアログのXMLツリー
 */
public class ExpDomTree extends BaseDomStructTree {

/*
 *  Instance変数
 */
  /**
   *  ツリーのポップアップメニュー
   */
  private JPopupMenu popup_ = null;
  /**
   *  ActionTable
   */
  private ActionTable atable_ = null;

/*
 *  Constructor
 */
  /**
   *  インスタンスの生成
   *  @param rootName ルートノード名
   */
  public ExpDomTree(String rootName) {
    super(rootName);
    //  ツリーのセレクションリスナーを設定する
    super.addTreeSelectionListener(new ExpDomTreeSelectionListener());
  }

  /**
   * ActionTableの設定
   * @param atable ActionTable
   */
  public void setActionTable(ActionTable atable) {
    atable_ = atable;
  }

  /**
   *  ポップアップメニューの設定
   *  @param popup ポップアップメニュー
   */
  public void setPopupMenu(JPopupMenu popup) {
    popup_ = popup;
  }

  /**
   *  ポップアップメニューの取得
   *  @return ポップアップメニュー
   */
  protected JPopupMenu getPopupMenu_() {

    // The action states are computed again on every request, so they match the node selected at
    // that moment. With no menu set, no action is touched and null is returned.
    if (popup_ != null) {

      //  ツリーノードの取得
      DefaultMutableTreeNode selectNode = getSelectedNode();
      // The selected node's user object is cast to NodeObject. A non-empty mapping turns on
      // CancelMappingTree. DeleteTree is turned on for any node except the root.
      NodeObject no = (NodeObject)selectNode.getUserObject();
      boolean result = !StringUtility.isEmpty(no.getMapping());
      //  マッピングキャンセルアクションの設定
      atable_.getAction("CancelMappingTree").setEnabled(result);
      //  ノード削除アクションの設定
      atable_.getAction("DeleteTree").setEnabled(getRootNode() != getSelectedNode());
    }
    return popup_;
  }


/*
 *  Inner Class
 */
  /**
   *  TreeSelectionListener
   */
  private class ExpDomTreeSelectionListener implements TreeSelectionListener {

    public ExpDomTreeSelectionListener() {
    }

    public void valueChanged(TreeSelectionEvent e) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
    }
  }
}
