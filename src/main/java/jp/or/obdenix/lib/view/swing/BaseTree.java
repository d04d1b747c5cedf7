/*
 * Extends a Swing JTree over DefaultMutableTreeNode models with optional drag and drop inside the
 * tree and with autoscrolling while dragging. When DnD is enabled, a drag gesture stores the
 * selected nodes in dragNode_ and wraps them in a NodeSelection. While the pointer hovers, the
 * drop listener accepts or rejects through handleDropAction_, and on drop it adds deep copies of
 * the dragged nodes under the node closest to the pointer. After a successful move the source
 * listener removes the originals, then clears dragNode_. Autoscroll computes a new view position
 * into viewLocation_ and applies it later on the event thread.
 */
package jp.or.obdenix.lib.view.swing;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import jp.or.obdenix.lib.view.CursorUtility;

/**
 * ツリー表Treeを拡張したクラス。
 *
 * <p/>
 *
 */
public class BaseTree extends JTree implements Autoscroll {
  /**
   * ローカルのTreeNodeのDataFlavor。
   */
  public static final DataFlavor LOCAL_NODE_FLAVOR =
        new DataFlavor("application/x-java-jvm-local-objectref; class=javax.swing.tree.DefaultMutableTreeNode",
                       "ローカルTreeNode");

  /**
   * ドラッグ元のイベントリスナー。
   */
  protected DragSourceListener sourceListener_ = null;

  /**
   * 移動中のDefaultMutableTreeNode。
   */
  protected DefaultMutableTreeNode[] dragNode_ = null;

  /** autoscroll用の現在のビューの位置。 */
  protected Point viewLocation_;

  /**
   * コンストラクタ。
   */
  public BaseTree() {
    // Delegates with dnd false, so a tree built this way gets no drop target and no drag
    // recognizer.
    this(false);
  }

  /**
   * コンストラクタ。
   *
   * @param dnd DnDを初期化するかどうか。
   */
  public BaseTree(boolean dnd) {
    // Starts from a model whose root is an empty DefaultMutableTreeNode; the casts to
    // DefaultMutableTreeNode throughout this class need every node in the model to be of that
    // type.
    super(new DefaultTreeModel(new DefaultMutableTreeNode()));
    // Every constructor reaches init_ exactly once, either here or through the two-argument model
    // constructor.
    this.init_(dnd);
  }

  /**
   * コンストラクタ。
   *
   * @param newModel モデルをセットする。
   */
  public BaseTree(DefaultTreeModel newModel) {
    this(newModel, false);
  }

  /**
   * コンストラクタ。
   *
   * @param newModel モデルをセットする。
   * @param dnd DnDを初期化するかどうか。
   */
  public BaseTree(DefaultTreeModel newModel, boolean dnd) {
    super(newModel);
    this.init_(dnd);
  }

  /**
   * コンストラクタ。
   *
   * @param root ツリーの最上位のノード。
   */
  public BaseTree(DefaultMutableTreeNode root) {
    // Wraps the given root in a new DefaultTreeModel and leaves DnD off.
    this(new DefaultTreeModel(root), false);
  }

  /**
   * コンストラクタ。
   *
   * @param root ツリーの最上位のノード。
   * @param dnd DnDを初期化するかどうか。
   */
  public BaseTree(DefaultMutableTreeNode root, boolean dnd) {
    this((new DefaultTreeModel(root)), dnd);
  }

  /**
   * 初期化処理。
   *
   * @param dnd DnDを初期化するかどうか。
   */
  protected void init_(boolean dnd) {
    // With dnd false nothing is registered, so sourceListener_ stays null and dragNode_ is never
    // set.
    if(dnd) {
      this.initDnD_();
    }
  }

  /**
   * DnDの初期化処理。
   */
  protected void initDnD_() {
    // Creating the DropTarget with this component attaches it as the tree's drop target, so the
    // local variable needs no further use; drops are limited to copy or move.
    DropTarget dt = new DropTarget(this,
                  DnDConstants.ACTION_COPY_OR_MOVE,
                  new TreeDropListener());
    // The source listener must exist before any gesture, because TreeGestureListener hands
    // sourceListener_ to startDrag.
    this.sourceListener_ = new TreeSourceListener();
    DragSource ds = DragSource.getDefaultDragSource();
    // The default recognizer turns mouse drags on this tree into events for TreeGestureListener,
    // again only for copy or move.
    ds.createDefaultDragGestureRecognizer(this,
                        DnDConstants.ACTION_COPY_OR_MOVE,
                        new TreeGestureListener());
  }

  /**
   * 選択されたノードの一覧を返します。
   * ノード選択されていない場合はnullを返します。
   *
   * @return 選択されたノード。
   */
  public DefaultMutableTreeNode[] getSelectionNodes() {
    // getSelectionPaths gives null when nothing is selected, and that is passed on as a null
    // result rather than an empty array.
    TreePath[] paths = this.getSelectionPaths();
    DefaultMutableTreeNode[] nodes = null;
    if(paths != null && paths.length > 0) {
      nodes = new DefaultMutableTreeNode[paths.length];
      for(int i = 0; i < nodes.length; i++) {
        // The last component of each path is the selected node itself.
        nodes[i] =
          (DefaultMutableTreeNode)paths[i].getPathComponent(
                                  paths[i].getPathCount() - 1);
      }
      return nodes;
    }
    return nodes;
  }

  /**
   * 選択されたノードを返します。
   * ノード選択されていない場合はnullを返します。
   *
   * @return 選択されたノード。
   */
  public DefaultMutableTreeNode getSelectedNode() {
    // Uses the first selected path only; with several rows selected, getSelectionNodes returns all
    // of them.
    TreePath path = super.getSelectionPath();
    if(path == null) {
      return null;
    }
    return (DefaultMutableTreeNode)path.getPathComponent(
                                              path.getPathCount() - 1);
  }

  /**
   * テーブルのrootノードを返します。
   *
   * @return テーブルのrootノード。
   */
  public DefaultMutableTreeNode getRootNode() {
    // A model whose root is not a DefaultMutableTreeNode fails here with a ClassCastException.
    return (DefaultMutableTreeNode)super.getModel().getRoot();
  }

  //
  // マウスの位置の一番近いTreeNodeを取得する。
  //
  protected DefaultMutableTreeNode getClosesTreeNodeForLocation(Point p) {
     return getClosesTreeNodeForLocation(p.x, p.y);
  }

  //
  // マウスの位置の一番近いTreeNodeを取得する。
  //
  protected DefaultMutableTreeNode getClosesTreeNodeForLocation(int x, int y) {
    // getClosestPathForLocation picks the nearest row even when the point lies outside every row,
    // so a point below the last row maps to the last visible node.
    TreePath path = super.getClosestPathForLocation(x, y);
    return (DefaultMutableTreeNode)path.getPathComponent(path.getPathCount()-1);
  }

  //
  // 対応可能なデータタイプかどうか判定する。
  //
  protected boolean isDataFlavorSupported_(DropTargetDragEvent dtde) {
    // Returning false means any drag that is not LOCAL_NODE_FLAVOR is rejected during drag-over.
    return false;
  }

  //
  // ノードをドロップする。
  //
  protected void dropNode_(
              DefaultMutableTreeNode targetNode,
              DefaultMutableTreeNode draggedNode,
              int dropAction) {
    // nodeを追加する。
    if((dropAction == DnDConstants.ACTION_COPY)
        ||  (dropAction == DnDConstants.ACTION_MOVE)) {
      // Copy and move both insert a deep copy here; for a move the original is removed later on
      // the source side in dragDropEnd_. Any other action adds nothing.
      targetNode.add(this.copyNode_(draggedNode));
    }
  }

  //
  // nodeをコピーする。
  // ドラッグ＆ドロップ用にnodeの値をコピーして返す。
  //
  protected DefaultMutableTreeNode copyNode_(DefaultMutableTreeNode orgNode) {
    // Only the user object reference is carried over, so the copy and the original share the same
    // user object.
    DefaultMutableTreeNode newNode =
      new DefaultMutableTreeNode(orgNode.getUserObject());
    int count = orgNode.getChildCount();
    // Recurses into every child, so a node with children A and B, where A has child C, yields a
    // new tree of the same shape.
    for(int i = 0; i < count; i++) {
      newNode.add(this.copyNode_((DefaultMutableTreeNode)orgNode.getChildAt(i)));
    }
    return newNode;
  }

  //
  // ドラッグ完了。
  // ドロップ先で正常にドロップされたときにドラッグ元の処理をする。
  //
  protected void dragDropEnd_(DefaultMutableTreeNode draggedNode,
              int dropAction) {
    // Only a move removes the original; a copy leaves the source tree as it was.
    if(dropAction == DnDConstants.ACTION_MOVE) {
      // ノードの削除。
      DefaultMutableTreeNode parent =
        (DefaultMutableTreeNode)draggedNode.getParent();
      // A node without a parent, such as the root, is left in place.
      if(parent != null) {
        parent.remove(draggedNode);
      }
    }
  }

  //
  // ドロップする。(他データ)
  //
  protected boolean dropOther_(DropTargetDropEvent dtde) {
    // Returning false makes drop report failure for any data that is not LOCAL_NODE_FLAVOR.
    return false;
  }

  // ドロップ対象のノードかどうかを判断する。
  protected boolean canDropNodes_(DefaultMutableTreeNode[] nodes,
                                   DefaultMutableTreeNode targetNode) {
    boolean ret = true;
    // With no nodes dragged from this tree (dragNode_ null) or no target, the drop is allowed; the
    // check only guards nodes this tree itself is dragging.
    if(nodes == null || targetNode == null) {
      return true;
    }
    // One forbidden node rejects the whole group.
    for(int i = 0; i < nodes.length; i++) {
      if(!this.canDropNode_(nodes[i], targetNode)) {
        return false;
      }
    }
    return ret;
  }

  // ドロップ対象のノードかどうかを判断する。
  protected boolean canDropNode_(DefaultMutableTreeNode node,
                      DefaultMutableTreeNode targetNode) {
    boolean ret = true;
    // Both arrays run from the root down to the node, so comparing them element by element tests
    // whether the target lies on or under the dragged node.
    TreeNode[] path = node.getPath();
    TreeNode[] targetPath = targetNode.getPath();
    // A target whose path is shorter cannot lie inside the dragged node's subtree, so it is
    // allowed without the loop.
    if (path.length <= targetPath.length) {
      int i;
      for(i = 0; i < path.length; i++) {
        if (path[i] != targetPath[i])
          break;
      }
      // The loop matched the whole dragged path, so the target is the node itself or a descendant:
      // for dragged [root, A] and target [root, A, B], i reaches 2 and the drop is refused; for
      // target [root, C] the loop breaks at i = 1 and it is allowed.
      if(i == path.length) {
        return false;
      }
    }
    return ret;
  }

  //
  // アクションを処理する。
  //
  protected void handleDropAction_(DropTargetDragEvent event) {
    // Local node drags are checked against the node under the pointer so a node cannot be dropped
    // into itself or its own subtree.
    if (event.isDataFlavorSupported(LOCAL_NODE_FLAVOR)) {
      if(this.canDropNodes_(this.dragNode_,
                 this.getClosesTreeNodeForLocation(event.getLocation()))) {
        // Accepts with the event's current action, which is copy or move since the drop target was
        // created for those only.
        event.acceptDrag(event.getDropAction());
      } else {
        event.rejectDrag();
      }
    } else {
      // Other data is accepted only if isDataFlavorSupported_ says so.
      if(this.isDataFlavorSupported_(event)) {
        event.acceptDrag(event.getDropAction());
      } else {
        event.rejectDrag();
      }
    }
  }

  //
  // Viewのコンテンツの範囲を返す。
  // 存在しない場合にはnullが返される。
  //
  protected Rectangle getViewTreeRect() {
    // Returns the visible rectangle of the enclosing viewport in the tree's own coordinates, or
    // null when the tree is not inside a viewport.
    JViewport vp =
      (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, this);
    return (vp == null) ? null : vp.getViewRect();
  }

  //
  // autoscroll用のマウスカーソルの位置から20ピクセル余裕を加えて画面の端とする。
  //
  public Insets getAutoscrollInsets() {
    final int extra = 20;
    final Insets insets = new Insets(0, 0, 0, 0);
    Rectangle view = this.getViewTreeRect();
    if(view != null) {
      // The insets mark a 20-pixel band inside each visible edge: with view y = 100, height 200
      // and tree height 1000, top = 120 and bottom = 1000 - 300 + 20 = 720, so autoscroll reacts
      // to cursor y below 120 or above 1000 - 720 = 280. Outside a viewport all insets stay 0.
      insets.top    = view.y + extra;
      insets.left   = view.x + extra;
      insets.bottom = this.getHeight() -
                  (view.y + view.height) + extra;
      insets.right  = this.getWidth() -
                  (view.x + view.width) + extra;
    }
    return insets;
  }

  ///////////////////////////////////////////////////////////////////////////
  //                       java.awt.dnd.Autoscroll抽象メソッド               //
  ///////////////////////////////////////////////////////////////////////////
  public synchronized void autoscroll(Point cursorLocation) {
    // Insets and view are computed before the viewport check; with no viewport the method returns
    // without scrolling.
    Insets insets = this.getAutoscrollInsets();
    Rectangle view = this.getViewTreeRect();
    JViewport vp =
      (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, this);
    if(vp == null) {
      return;
    }
    Point where = vp.getViewPosition();
    // Starting from the current position means that when no edge is hit, viewLocation_ equals
    // where and nothing is scheduled.
    this.viewLocation_ = where;
    // Autoscroll
    int active = SwingConstants.VERTICAL;
    int span = 1;
    // value -1 asks for the unit increment toward the top or left, span 1 toward the bottom or
    // right.
    int value = -1;
    // Each edge test overwrites viewLocation_ from the same start point, so at a corner the later
    // test wins: near the top-left only the horizontal step applies, and a bottom or right hit
    // replaces a top or left one.
    if (cursorLocation.y < insets.top) {
      // Steps by one unit as JTree reports it for the current visible rectangle and direction.
      int row = getScrollableUnitIncrement(view, active, value);
      this.viewLocation_ = new Point(where.x, where.y - row);
    }
    if (cursorLocation.x < insets.left) {
      active = SwingConstants.HORIZONTAL;
      int column = getScrollableUnitIncrement(view, active, value);
      this.viewLocation_ = new Point(where.x - column, where.y);
    }
    if (cursorLocation.y > this.getHeight() - insets.bottom) {
      active = SwingConstants.VERTICAL;
      int row = getScrollableUnitIncrement(view, active, span);
      this.viewLocation_ = new Point(where.x, where.y + row);
    }
    if (cursorLocation.x > this.getWidth() - insets.right) {
      active = SwingConstants.HORIZONTAL;
      int column = getScrollableUnitIncrement(view, active, span);
      this.viewLocation_ = new Point(where.x + column, where.y);
    }
    // Only a changed position is handed to the event thread.
    if (!where.equals(this.viewLocation_)) {
      this.scheduleViewportUpdate_();
    }
  }

  //
  // 現在のviewportに別スレッドで位置を更新する。
  //
  protected void scheduleViewportUpdate_() {
    // The scroll bars are changed later on the event dispatch thread; the runnable reads
    // viewLocation_ when it runs, so it applies the newest position computed by then.
    SwingUtilities.invokeLater(
          new Runnable() {
            public void run() {
              Point where;
              synchronized(this) {
                where = BaseTree.this.viewLocation_;
              }
              // Needs the tree to sit inside a JScrollPane; the horizontal bar gets the stored x
              // and the vertical bar the stored y.
              JScrollPane sp = (JScrollPane)SwingUtilities.getAncestorOfClass(
                    JScrollPane.class, BaseTree.this);
              JScrollBar scrollBar;
              scrollBar = sp.getHorizontalScrollBar();
              scrollBar.setValue(where.x);
              scrollBar = sp.getVerticalScrollBar();
              scrollBar.setValue(where.y);
            }
          }
        );
  }

  ///////////////////////////////////////////////////////////////////////////
  //                         DnD関係のnodeのTransferable                   //
  ///////////////////////////////////////////////////////////////////////////
  class NodeSelection implements Transferable {
    /**
     * The only flavor offered is the JVM-local object reference, so the node array is handed over
     * by reference within the same JVM rather than serialized.
     */
    private DataFlavor[] flavors = {LOCAL_NODE_FLAVOR};
    protected DefaultMutableTreeNode[] node_;

    public NodeSelection(DefaultMutableTreeNode[] node) {
      this.node_ = node;
    }

    // Returns an array of DataFlavor objects indicating the flavors the data
    // can be provided in.
    public DataFlavor[] getTransferDataFlavors() {
      return this.flavors;
    }

    // Returns whether or not the specified data flavor is supported for
    // this object.
    public boolean isDataFlavorSupported(DataFlavor flavor) {
      for (int i = 0; i < flavors.length; i++) {
        if (flavors[i].equals(flavor)) {
          return true;
        }
      }
      return false;
    }

    // Returns an object which represents the data to be transferred.
    public Object getTransferData(DataFlavor flavor)
         throws UnsupportedFlavorException, IOException {
      // Returns the very array given to the constructor, which the drop side iterates directly.
      if (flavor.equals(LOCAL_NODE_FLAVOR)) {
        return this.node_;
      } else {
        throw new UnsupportedFlavorException(flavor);
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  //                            DnD関係のリスナー                          //
  ///////////////////////////////////////////////////////////////////////////
  class TreeGestureListener implements DragGestureListener {
    // Implementation of the DragGestureListener interface.
    public void dragGestureRecognized(DragGestureEvent dge) {
      // Only copy or move gestures start a drag; other actions are ignored.
      int action = dge.getDragAction();
      if(action == DnDConstants.ACTION_COPY
          || action == DnDConstants.ACTION_MOVE) {
        BaseTree tree = (BaseTree)dge.getComponent();
        // The selection is stored in the shared dragNode_ field so that drag-over checks in
        // handleDropAction_ and the removal in dragDropEnd can see it.
        dragNode_ = BaseTree.this.getSelectionNodes();
        // With nothing selected no drag begins and dragNode_ stays null.
        if(dragNode_ == null) {
          return;
        }
        Transferable transferable = new NodeSelection(dragNode_);
        // The first cursor is derived from the gesture's action alone.
        Cursor cursor = CursorUtility.getCursorFromDnDAction(action, DnDConstants.ACTION_NONE);
        // sourceListener_ receives the drag-source events from here until the drag ends.
        dge.startDrag(cursor, transferable, sourceListener_);
      }
    }
  }

  class TreeSourceListener implements DragSourceListener {
    // Implementation of the DragSourceListener interface.
    public void dragEnter(DragSourceDragEvent dsde) {
      this.displayDragOverEffects_(dsde);
    }

    public void dragExit(DragSourceEvent dse) {
    }

    public void dragOver(DragSourceDragEvent dsde) {
      this.displayDragOverEffects_(dsde);
    }

    // User can press the <CTRL> key and select move or copy on the fly
    // here. When the drop action changes, we have to update the cursor
    // to reflect the new drop action.
    public void dropActionChanged(DragSourceDragEvent dsde) {
      this.displayDragOverEffects_(dsde);
    }

    public synchronized void dragDropEnd(DragSourceDropEvent dsde) {
      // Removal runs only after the target reported success through dropComplete, and only for
      // nodes this tree started dragging.
      if(dsde.getDropSuccess() && dragNode_ != null) {
        for (int i = 0; i < dragNode_.length; i++) {
          // The parent is read before dragDropEnd_, because a move detaches the node and getParent
          // would then return null.
          DefaultMutableTreeNode draggedNodeParent =
            (DefaultMutableTreeNode)dragNode_[i].getParent();
          dragDropEnd_(dragNode_[i], dsde.getDropAction());
          DefaultTreeModel treeModel = (DefaultTreeModel)BaseTree.this.getModel();
          // The old parent is refreshed for each node, so a moved node disappears from its former
          // place in the view.
          treeModel.nodeStructureChanged(draggedNodeParent);
          treeModel.nodeChanged(draggedNodeParent);
        }
      }
      // Cleared whether or not the drop succeeded, so the next drag starts without a leftover
      // selection.
      dragNode_ = null;
    }

    //
    // カーソルを設定する。
    //
    protected void displayDragOverEffects_(DragSourceDragEvent dsde) {
      // The cursor reflects both the action the user chose and the action the target will perform.
      Cursor cursor = CursorUtility.getCursorFromDnDAction(
                                      dsde.getUserAction(),
                                      dsde.getDropAction());
      dsde.getDragSourceContext().setCursor(cursor);
    }
  }

  class TreeDropListener implements DropTargetListener {
    // Implementation of the DropTargetListener interface.
    public void dragEnter(DropTargetDragEvent dtde) {
      // Enter, over and action change all rerun the same accept-or-reject check, so the verdict
      // follows the pointer and the chosen action.
      handleDropAction_(dtde);
    }

    public void dragExit(DropTargetEvent dte) {
    }

    public void dragOver(DropTargetDragEvent dtde) {
      handleDropAction_(dtde);
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
      handleDropAction_(dtde);
    }

    public synchronized void drop(DropTargetDropEvent dtde) {
      boolean isDropped = false;
      if (dtde.isDataFlavorSupported(LOCAL_NODE_FLAVOR)) {
        try {
          // Determine the action chosen by the user.
          int dropAction = dtde.getDropAction();
          // The drop is accepted with the user's chosen action before the data is read.
          dtde.acceptDrop(dropAction);
          // Get the Transferable data and drop location.
          Transferable transferable = dtde.getTransferable();
          // The target is the node nearest the drop point, the same node that was checked during
          // drag-over.
          final DefaultMutableTreeNode targetNode =
               getClosesTreeNodeForLocation(dtde.getLocation());
          DefaultMutableTreeNode[] draggedNodes =
            (DefaultMutableTreeNode[])transferable.getTransferData(
                                LOCAL_NODE_FLAVOR);
          // A null array leaves isDropped false, so the source removes nothing.
          if(draggedNodes != null) {
            // Each dragged node is copied under the same target, in array order.
            for(int i = 0; i < draggedNodes.length; i++) {
              // ドロップ処理。
              dropNode_(targetNode, draggedNodes[i], dropAction);
            }
            // ドロップ先更新。
            DefaultTreeModel treeModel = (DefaultTreeModel)getModel();
            // Only the target's subtree is reported changed here; the source listener refreshes
            // the old parents itself.
            treeModel.nodeStructureChanged(targetNode);
            isDropped = true;
          }
        } catch(Exception e) {
          // On any failure the whole model is reloaded to bring the view back in line, and
          // isDropped stays false so no original is removed.
          e.printStackTrace();
          ((DefaultTreeModel)getModel()).reload();
        }
      } else {
        // 他データのドロップ
        isDropped = dropOther_(dtde);
      }
      // Inform the DnD system if the drop completed.
      dtde.dropComplete(isDropped);
    }
  }
}
