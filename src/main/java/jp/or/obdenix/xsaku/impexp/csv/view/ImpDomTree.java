/*
 * An XML structure tree for the import dialog. It shows a popup menu set from outside and keeps
 * the shared DeleteTree and CancelMappingTree actions in step with the selected node. The enabled
 * state is set when the menu is requested and again on every selection change. setActionTable must
 * be called before the first selection change or menu request, because both paths look actions up
 * in that table by name.
 */
package jp.or.obdenix.xsaku.impexp.csv.view;

import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.xsaku.ActionTable;

/**
 *  CSVインポートダイアログのXMLツリー
 */
public class ImpDomTree extends BaseDomStructTree {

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
  public ImpDomTree(String rootName) {
    super(rootName);
    //  ツリーのセレクションリスナーを設定する
    super.addTreeSelectionListener(new ImpDomTreeSelectionListener());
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

    // States are computed again on each request. CancelMappingTree is turned on only when the
    // selected node's NodeObject has a non-empty mapping. DeleteTree is turned on for any node
    // except the root.
    if (popup_ != null) {

      //  ツリーノードの取得
      DefaultMutableTreeNode selectNode = getSelectedNode();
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
  private class ImpDomTreeSelectionListener implements TreeSelectionListener {

    public ImpDomTreeSelectionListener() {
    }

    /**
     * The last component of the selection path is taken as the new node. Choosing the root turns
     * DeleteTree off, and choosing any other node turns it on.
     */
    public void valueChanged(TreeSelectionEvent e) {
      //  ルートノード選択時は削除アクションを不活性にする
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
      atable_.getAction("DeleteTree").setEnabled(node != getRootNode());
    }
  }
}
