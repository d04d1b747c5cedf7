/*
 * Shows a DOM Document as a Swing tree whose nodes each hold an Element, and keeps that tree in
 * step with edits made to the document elsewhere. The editing calls find a node by XPosition,
 * walking its points from the root by child index and tag name, then rebuild the affected subtree
 * from element children only and notify the model. A selection listener records the current and
 * previous node, forwards changes to a SelectTreeNodeAction as XTreeSelectEvent, and enables or
 * disables entries of an ActionTable. Programmatic selection changes turn forwarding off through
 * bNotifySelect_ for their duration. Node drops go to the copy or move action, and keyboard
 * shortcuts and the popup menu reach actions handed in through setters after construction.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.datatransfer.TextClipBoard;
import jp.or.obdenix.lib.view.swing.BaseTree;
import jp.or.obdenix.lib.xml.DOMTraverser;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.ActionTable;
import jp.or.obdenix.xsaku.DocumentLoader;
import jp.or.obdenix.xsaku.action.CopyElementAction;
import jp.or.obdenix.xsaku.action.CopyElementDndAction;
import jp.or.obdenix.xsaku.action.CutElementAction;
import jp.or.obdenix.xsaku.action.DeleteElementAction;
import jp.or.obdenix.xsaku.action.MoveElementDndAction;
import jp.or.obdenix.xsaku.action.PasteElementAction;
import jp.or.obdenix.xsaku.action.SelectTreeNodeAction;
import jp.or.obdenix.xsaku.action.XAction;
import jp.or.obdenix.xsaku.model.position.XPoint;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.resource.ImageOwner;
import jp.or.obdenix.xsaku.util.XsakuUtil;
import jp.or.obdenix.xsaku.view.event.TreeDndEvent;
import jp.or.obdenix.xsaku.view.event.XTreeSelectEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XTree extends BaseTree {

  /**
   * The document last passed to setDocument.
   */
  private Document doc_ = null;

  /**
   * Root of the node tree built from doc_; it becomes the model root, so searches start at the
   * document element.
   */
  private DefaultMutableTreeNode docRootNode_ = null;

  /**
   * ポップアップ.
   * 
   */
  private JPopupMenu popup_ = null;

  private MoveElementDndAction moveDndAction_ = null;

  private CopyElementDndAction copyDndAction_ = null;

  private SelectTreeNodeAction selectTreeNodeAction_ = null;

  private ActionTable atable_ = null;

  /**
   * Node of the current selection, kept by XTreeSelectionListener; it stays null until a
   * SelectTreeNodeAction has been set, because the listener updates it only then.
   */
  private DefaultMutableTreeNode selectedNode_ = null;

  /**
   * Node selected before the current one, kept so cancelSelectNode can go back one step; null
   * after that restore.
   */
  private DefaultMutableTreeNode oldSelectedNode_ = null;

  /**
   * While false, selection changes still update selectedNode_ and oldSelectedNode_ but are not
   * forwarded to selectTreeNodeAction_.
   */
  private boolean bNotifySelect_ = true;

  /**
   * True only while processMouseEvent handles a popup trigger, so the selection event it causes is
   * marked as coming from the popup.
   */
  private boolean bPopupTans_ = false;

  /**
   * Single selection is set because the listener tracks one selected node and one previous node.
   */
  public XTree() {
    super(true);
    super.setCellRenderer(new XTreeCellRender(this, ImageOwner.getTreeRootNodeImage()));
    super.addTreeSelectionListener(new XTreeSelectionListener());
    putClientProperty("JTree.lineStyle", "Angled");

    getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
  }

  public XTree(Document doc) {
    this();

    setDocument(doc);
  }

  public void setPopup(JPopupMenu popup) {
    this.popup_ = popup;
  }

  public JPopupMenu getPopup() {
    return popup_;
  }

  public void setCopyDndAction(CopyElementDndAction action) {
    copyDndAction_ = action;
  }

  public void setMoveDndAction(MoveElementDndAction action) {
    moveDndAction_ = action;
  }

  public void setSelectTreeNodeAction(SelectTreeNodeAction action) {
    selectTreeNodeAction_ = action;
  }

  public void setPasteElemenetAction(PasteElementAction action) {
    setInputMap_(action, KeyStroke.getKeyStroke(KeyEvent.VK_V, Event.CTRL_MASK));
  }

  public void setCopyElementAction(CopyElementAction action) {
    setInputMap_(action, KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK));
  }

  public void setCutElementAction(CutElementAction action) {
    setInputMap_(action, KeyStroke.getKeyStroke(KeyEvent.VK_X, Event.CTRL_MASK));
  }

  public void setDeleteElementAction(DeleteElementAction action) {
    setInputMap_(action, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
  }

  /**
   * Binds the key to the action's command in the focused input map and the command to the action
   * in the action map, so the shortcut works only while the tree has focus; actions sharing a
   * command string replace each other's binding.
   */
  private void setInputMap_(XAction action, KeyStroke stroke) {
    InputMap imap = getInputMap();
    ActionMap amap = getActionMap();
    String command = action.getCommand();

    imap.put(stroke, command);
    amap.put(command, action);
  }

  public void setActionTable(ActionTable atable) {
    this.atable_ = atable;
  }

  /**
   * Builds a fresh node tree by traversing the whole document, swaps it in as the model root and
   * selects that root, which fires the selection listener.
   */
  public void setDocument(Document doc) {
    this.doc_ = doc;
    XMLTreeBuilder builder = new XMLTreeBuilder();
    DOMTraverser.traverse(doc_, builder);
    docRootNode_ = (DefaultMutableTreeNode) builder.getRootNode();

    // The old root's children are dropped before the root is replaced; nothing changes in the
    // model when the traversal yields no root.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) super.getRootNode();
    if (node != null) {
      node.removeAllChildren();
    }
    if (docRootNode_ != null) {
      // The former document's selection is dropped first, so that selecting the new root is
      // reported even where it stands at the old root's position.
      bNotifySelect_ = false;
      super.clearSelection();
      bNotifySelect_ = true;
      selectedNode_ = null;
      ((DefaultTreeModel) super.getModel()).setRoot(docRootNode_);
      super.setSelectionPath(new TreePath(docRootNode_));
    }
  }

  /**
   * Returns null when nothing is selected or the selected node holds something other than an
   * Element.
   */
  public Element getSelectedElement() {
    Element element = null;
    DefaultMutableTreeNode node = getSelectedNode();

    if (node != null) {
      Object obj = node.getUserObject();
      if (obj instanceof Element) {
        element = (Element) obj;
      }
    }
    return element;
  }

  /**
   * Appends the element's subtree as the last child of the node at its parent position; nothing
   * happens when that parent node is not found, and the new node is not selected.
   */
  public void addElement(Element element) {

    XPosition xpos = new XPosition(element);

    DefaultMutableTreeNode node = searchTreeNode_(xpos.getParentPosition());

    if (node == null) {
      return;
    }

    bNotifySelect_ = false;

    appendElement_(node, element);

    ((DefaultTreeModel) super.getModel()).nodeStructureChanged(node);

    bNotifySelect_ = true;
  }

  /**
   * 子要素を再帰的に追加する
   * 
   * @param node
   * @param element
   */
  private DefaultMutableTreeNode appendElement_(DefaultMutableTreeNode node, Element element) {
    // Each call creates the node for one element and recurses into its element children only, so
    // text, comment and other DOM nodes get no tree node.
    DefaultMutableTreeNode child_node = new DefaultMutableTreeNode();
    child_node.setUserObject(element);
    node.add(child_node);

    Node xNode = element.getFirstChild();
    while (xNode != null) {
      int node_type = xNode.getNodeType();
      if (node_type == Node.ELEMENT_NODE) {
        appendElement_(child_node, (Element) xNode);
      }
      xNode = xNode.getNextSibling();
    }

    return child_node;
  }

  /**
   * Puts newElement under the node at parentXPos, before the node at refNodeXPos, which is
   * expected to be a child of that parent.
   */
  public void insertElement(Element newElement, XPosition parentXPos, XPosition refNodeXPos) {
    DefaultMutableTreeNode parentNode = searchTreeNode_(parentXPos);
    if (parentNode == null) {
      return;
    }

    // 挿入する場所の要素を取得
    DefaultMutableTreeNode refNode = searchTreeNode_(refNodeXPos);

    DefaultMutableTreeNode newNode = null;
    // A null reference position resolves to the root, so both a missing reference node and the
    // root append at the end.
    if (refNode == null || refNode == super.getRootNode()) {

      appendElement_(parentNode, newElement);
    } else {

      // ツリーに新しいノードを追加する
      newNode = new DefaultMutableTreeNode();
      newNode.setUserObject(newElement);
      // The new node takes the reference node's index: with children a, b, c and b as reference,
      // it goes to index 1 and b, c move to 2 and 3.
      parentNode.insert(newNode, parentNode.getIndex(refNode));

      Node xNode = newElement.getFirstChild();
      while (xNode != null) {
        int node_type = xNode.getNodeType();
        if (node_type == Node.ELEMENT_NODE) {
          appendElement_(newNode, (Element) xNode);
        }
        xNode = xNode.getNextSibling();
      }

    }

    ((DefaultTreeModel) super.getModel()).nodeStructureChanged(parentNode);
  }

  /**
   * Removes the node at xpos and selects its parent without notifying the selection action; a
   * position not found in the tree is ignored.
   */
  public void deleteElement(XPosition xpos) {
    DefaultMutableTreeNode node = searchTreeNode_(xpos);
    if (node != null) {
      bNotifySelect_ = false;
      DefaultTreeModel model = (DefaultTreeModel) super.getModel();
      DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
      model.removeNodeFromParent(node);
      super.setSelectionPath(new TreePath(parentNode.getPath()));

      bNotifySelect_ = true;
    }
  }

  /**
   * Swaps elements into the existing nodes instead of rebuilding them, so the new element must
   * have the same shape as the one it replaces; nodeChanged repaints only this node.
   */
  public void modifyElement(XPosition xpos, Element element) {

    DefaultMutableTreeNode node = searchTreeNode_(xpos);

    if (node == null) {
      return;
    }

    changeUserObject(node, element);
    ((DefaultTreeModel) super.getModel()).nodeChanged(node);
  }

  /**
   * A null position means the root's single child, and is only resolved when the root has exactly
   * one child.
   */
  public void replaceElement(XPosition xpos, Element newElement) {
    DefaultMutableTreeNode node = null;

    if (xpos == null) {
      DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) super.getRootNode();
      if (rootNode.getChildCount() == 1) {
        node = (DefaultMutableTreeNode) rootNode.getFirstChild();
      }
    } else {
      node = searchTreeNode_(xpos);
    }

    DefaultTreeModel model = (DefaultTreeModel) super.getModel();
    // With no matching node a non-null element is added under its parent position, and the root is
    // refreshed in either case.
    if (node == null) {
      if (newElement != null) {
        addElement(newElement);
      }
      model.nodeStructureChanged(super.getRootNode());
    } else {
      // The node is reused with its children rebuilt from the new element, so the node's place
      // among its siblings does not change.
      if (newElement != null) {
        node.setUserObject(newElement);
        node.removeAllChildren();
        Node xNode = newElement.getFirstChild();
        while (xNode != null) {
          int node_type = xNode.getNodeType();
          if (node_type == Node.ELEMENT_NODE) {
            appendElement_(node, (Element) xNode);
          }
          xNode = xNode.getNextSibling();
        }

      } else {
        // A null element removes the node, and the parent then takes its place for refresh and
        // selection.
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
        model.removeNodeFromParent(node);
        node = parentNode;
      }

      // Refresh and reselection run silently, so replacing does not reach the selection action as
      // a user selection.
      bNotifySelect_ = false;
      model.nodeStructureChanged(node);
      super.setSelectionPath(new TreePath(node.getPath()));
      bNotifySelect_ = true;
    }
  }

  /**
   * Unlike the editing methods this leaves notification on, so the selection action receives the
   * change.
   */
  public void setSelectionNode(XPosition selectNode) {
    DefaultMutableTreeNode node = searchTreeNode_(selectNode);
    if (node == null) {
      return;
    }
    super.setSelectionPath(new TreePath(node.getPath()));
  }

  public void expandNode(XPosition expandPosition) {
    DefaultMutableTreeNode expandNode = searchTreeNode_(expandPosition);
    // A null position resolves to the root, so expandNode with a null element expands the root.
    if (expandNode != null) {
      this.expandPath(new TreePath(expandNode.getPath()));
      ((DefaultTreeModel) super.getModel()).nodeStructureChanged(expandNode);
    }
  }

  public void expandNode(Element element) {
    XPosition expandPosition = null;
    if (element != null) {
      expandPosition = new XPosition(element);
    }

    this.expandNode(expandPosition);
  }

  public DefaultMutableTreeNode getSelectedNode() {
    return selectedNode_;
  }

  /**
   * Reselects the previous node silently and then clears oldSelectedNode_, so only one step back
   * is possible; with no previous node it does nothing.
   */
  public void cancelSelectNode() {
    if (oldSelectedNode_ != null) {
      bNotifySelect_ = false;

      DefaultMutableTreeNode restoreNode = oldSelectedNode_;
      super.setSelectionPath(new TreePath(restoreNode.getPath()));
      selectedNode_ = restoreNode;
      oldSelectedNode_ = null;

      bNotifySelect_ = true;
    }
  }

  /**
   * Callers that turn notification off must turn it back on, because no method here restores it
   * for them.
   */
  public void setNotifySelect(boolean notify) {
    bNotifySelect_ = notify;
  }

  /**
   * ノードとその子孫ノードの Element を差し替える.
   * 
   * @param node
   * @param newElement
   */
  private void changeUserObject(DefaultMutableTreeNode node, Element newElement) {
    node.setUserObject(newElement);

    // The returned elements are paired with the node's children by index, so there must be no more
    // of them than there are children, or getChildAt throws.
    Element[] elements = DOMUtility.getElements(newElement);
    if (elements == null) {
      return;
    }

    for (int i = 0; i < elements.length; i++) {
      DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(i);
      changeUserObject(childNode, elements[i]);
    }
  }

  /**
   * XPosition からＴＲＥＥ上の DefaultMutableTreeNode を取得する.
   * 
   * @param xPosition
   * @return DefaultMutableTreeNode
   */
  private DefaultMutableTreeNode searchTreeNode_(XPosition xPosition) {
    // A null position stands for the root node.
    if (xPosition == null) {
      return (DefaultMutableTreeNode) super.getRootNode();
    }

    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) super.getRootNode();
    DefaultMutableTreeNode pNode = null;
    // The first point is matched against the root itself; each later point picks the child at its
    // order under the node matched before. Example: points (0,"doc") then (2,"item") need a root
    // tagged doc whose child at index 2 is tagged item.
    for (Iterator xitr = xPosition.elementIterator(); xitr.hasNext();) {
      XPoint point = (XPoint) xitr.next();
      int order = point.getOrder();
      String name = point.getName();

      if (pNode != null) {
        try {
          // An order past the child count throws, and the search then ends with null.
          pNode = (DefaultMutableTreeNode) rootNode.getChildAt(order);
        } catch (ArrayIndexOutOfBoundsException e) {
          pNode = null;
        }

        if (pNode == null) {
          return null;
        }

        rootNode = pNode;
      }

      // A tag name that differs from the point's name ends the walk and makes the result null; a
      // position with no points returns the root.
      int currentOrder = getNodeIndex_(rootNode);
      String currentName = ((Element) rootNode.getUserObject()).getTagName();

      if (currentOrder == getNodeIndex_(rootNode) && name.equals(currentName)) {
        pNode = rootNode;
      } else {
        rootNode = null;
        break;
      }
    }

    return rootNode;
  }

  /**
   * ツリー上のNodeの位置を取得する.
   * 
   * @param node
   * @return Node の位置
   */
  private int getNodeIndex_(DefaultMutableTreeNode node) {
    // A node without a parent, such as the root, counts as index 0.
    int index = 0;

    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
    if (parentNode != null) {
      index = parentNode.getIndex(node);
    }

    return index;
  }

  /**
   * 指定した Element を持つノードを子孫ノードから再帰的に探す.
   * 
   * @param parentNode
   * @param element
   * @return 見つかったノード、なければ null
   */
  private DefaultMutableTreeNode searchTreeNode_(DefaultMutableTreeNode parentNode, Element element) {
    // Depth-first search that compares Elements by identity, checking each child before descending
    // into it; returns null when no node holds the element.
    Enumeration enum1 = parentNode.children();
    DefaultMutableTreeNode elementNode = null;

    while (enum1.hasMoreElements()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) enum1.nextElement();
      Element xElement = (Element) node.getUserObject();

      if (xElement == element) {
        return node;
      }

      elementNode = searchTreeNode_(node, element);
      if (elementNode != null) {
        break;
      }
    }

    return elementNode;
  }

  private DefaultMutableTreeNode searchChildTreeNode_(DefaultMutableTreeNode parentNode,
      Element element) {

    // Same identity test as the search above, but limited to the direct children of parentNode.
    Enumeration enum1 = parentNode.children();

    while (enum1.hasMoreElements()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) enum1.nextElement();
      Element xElement = (Element) node.getUserObject();

      if (xElement == element) {
        return node;
      }
    }
    return null;
  }

  /**
   * Expects atable_ to be set and to hold CutElement, DeleteElement and AddElement; with the root
   * selected cut and delete are disabled, and AddElement is left unchanged.
   */
  private void maskTreeAction_() {
    if (isRootNodeSelected()) {
      atable_.getAction("CutElement").setEnabled(false);
      atable_.getAction("DeleteElement").setEnabled(false);
    } else {
      atable_.getAction("CutElement").setEnabled(true);
      atable_.getAction("DeleteElement").setEnabled(true);
      atable_.getAction("AddElement").setEnabled(true);
    }
  }

  /**
   * Compares by identity, so it is false when nothing is selected.
   */
  public boolean isRootNodeSelected() {
    return (getSelectedElement() == (Element) getRootNode().getUserObject());
  }

  protected boolean canDropNode_(DefaultMutableTreeNode dragNode, DefaultMutableTreeNode dropNode) {

    if (!super.canDropNode_(dragNode, dropNode)) {
      return false;
    }

    // 要素のドロップしたときにSubNodeがあれば受け付けない
    if ((dropNode == super.getRootNode()) && (dropNode.getChildCount() > 0)) {
      return false;
    }

    return true;
  }

  protected void dropNode_(DefaultMutableTreeNode dropNode, DefaultMutableTreeNode dragNode,
      int dropAction) {
    // Link and other drop actions are ignored.
    if (!(dropAction == DnDConstants.ACTION_COPY || dropAction == DnDConstants.ACTION_MOVE)) {
      return;
    }

    // The drop rule is checked again here before either action runs.
    if (!canDropNode_(dragNode, dropNode)) {
      return;
    }

    Element dropElement = (Element) dropNode.getUserObject();
    Element dragElement = (Element) dragNode.getUserObject();

    // Both branches pass the drop and drag elements in a TreeDndEvent; if the matching action is
    // not set the drop does nothing.
    if (dropAction == DnDConstants.ACTION_COPY) {
      if (copyDndAction_ != null) {
        TreeDndEvent tevent = new TreeDndEvent(this);
        tevent.setDropElement(dropElement);
        tevent.setDragElement(dragElement);
        copyDndAction_.actionPerformed(tevent);
      }
    } else if (dropAction == DnDConstants.ACTION_MOVE) {
      if (moveDndAction_ != null) {
        TreeDndEvent tevent = new TreeDndEvent(this);
        tevent.setDropElement(dropElement);
        tevent.setDragElement(dragElement);
        moveDndAction_.actionPerformed(tevent);
      }
    }

  }

  /**
   * No work is done here when a drag from this tree ends.
   */
  protected void dragDropEnd_(DefaultMutableTreeNode node, int dropAction) {
  }

  /**
   * Base handling runs first, so normal clicks still select and expand as usual.
   */
  protected void processMouseEvent(MouseEvent evt) {
    super.processMouseEvent(evt);

    if (evt.isPopupTrigger()) {
      bPopupTans_ = true;
      // The row nearest the click is selected before the menu opens, so the menu acts on it;
      // popup_ must have been set.
      super.setSelectionPath(super.getClosestPathForLocation(evt.getX(), evt.getY()));

      maskTreeAction_();
      popup_.show(evt.getComponent(), evt.getX(), evt.getY());

      bPopupTans_ = false;
    }
  }

  protected boolean canPaste_() {
    boolean canPaste = false;

    // Paste is possible only when the clipboard text is not empty and parses into a document with
    // a root element; any parse failure gives false.
    String content = new TextClipBoard().getText();
    if (!StringUtility.isEmpty(content)) {
      try {
        Document doc = XsakuUtil.parse(content);
        if (doc.getDocumentElement() != null) {
          canPaste = true;
        }
      } catch (Exception e) {
        canPaste = false;
      }
    }

    return canPaste;
  }

  /**
   * Any drop that is not a node or file drop is accepted.
   */
  protected boolean dropOther_(DropTargetDropEvent dtde) {
    return true;
  }

  /**
   * File list drags are accepted with the user's chosen action; other flavors go to the base
   * handling.
   */
  protected void handleDropAction_(DropTargetDragEvent dtde) {
    if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
      dtde.acceptDrag(dtde.getDropAction());
    } else {
      super.handleDropAction_(dtde);
    }
  }

  /**
   * A file qualifies only if DocumentLoader loads it fully, so the whole file is read just for
   * this check; any exception rejects it.
   */
  protected boolean canFileDrop_(File file) {
    boolean bLoad = false;

    try {
      DocumentLoader loader = new DocumentLoader(file);
      loader.load();
      bLoad = true;
    } catch (Exception e) {
      bLoad = false;
    }

    return bLoad;
  }

  /**
   * Draws each node as a label with the element's tag name and an icon only for the root.
   */
  static class XTreeCellRender extends JLabel implements TreeCellRenderer {

    private final XTree tree;

    private ImageIcon rootIcon_ = null;

    public XTreeCellRender(XTree tree, ImageIcon rootIcon) {
      this.tree = tree;
      rootIcon_ = rootIcon;
    }

    public Component getTreeCellRendererComponent(JTree pTree, Object value, boolean isSelected,
        boolean isExpanded, boolean isLeaf, int pRow, boolean isHasFocus) {
      // The label is opaque in every case so the background set here is painted: cyan for a
      // focused selection, light gray for an unfocused one.
      if (isSelected) {
        super.setOpaque(true);
        if (isHasFocus) {
          super.setBackground(Color.cyan);
        } else {
          super.setBackground(Color.lightGray);
        }
      } else {
        // Unselected nodes use the tree's background.
        super.setOpaque(true);
        super.setBackground(tree.getBackground());
      }

      DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

      String elementName = null;
      Object object = node.getUserObject();
      // A String user object is shown as is; any other object leaves the text null.
      if (object instanceof String) {
        elementName = (String) object;
      } else if (object instanceof Element) {
        Element element = (Element) node.getUserObject();
        elementName = element.getTagName();
      }

      super.setText(elementName);

      // Only the node that is the root of its own tree gets the root icon.
      if (node.getRoot() == node) {
        super.setIcon(rootIcon_);
      } else {
        super.setIcon((Icon) null);
      }

      return this;
    }
  }

  /**
   * Keeps selectedNode_ and oldSelectedNode_ current and forwards real selection changes to
   * selectTreeNodeAction_.
   */
  class XTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent evt) {
      // With no action set nothing is tracked or forwarded, but the action masks are still updated
      // below.
      if (selectTreeNodeAction_ != null) {
        TreePath newPath = evt.getPath();
        TreePath oldPath = evt.getOldLeadSelectionPath();

        DefaultMutableTreeNode tempSelNode = null;
        DefaultMutableTreeNode tempOldSelNode = null;
        if (newPath != null) {
          tempSelNode = (DefaultMutableTreeNode) newPath.getLastPathComponent();
        }

        if (oldPath != null) {
          tempOldSelNode = (DefaultMutableTreeNode) oldPath.getLastPathComponent();
        }

        // When the selection is cleared the old path stands in for the new one.
        if (newPath == null) {
          newPath = oldPath;
        }

        // If the event carries no old lead path, the node recorded as selected so far becomes the
        // previous one.
        if (tempOldSelNode == null) {
          oldSelectedNode_ = selectedNode_;
        } else {
          oldSelectedNode_ = tempOldSelNode;
        }

        selectedNode_ = tempSelNode;

        Element selElement = getElement_(selectedNode_);
        Element oldSelElement = getElement_(oldSelectedNode_);
        XPosition selPosition = null;
        XPosition oldSelPosition = null;

        if (selElement != null) {
          selPosition = new XPosition(selElement);
        }

        if (oldSelElement != null) {
          oldSelPosition = new XPosition(oldSelElement);
        }

        // 同じ場所を選択しているなら、情報を通知しない
        if (bNotifySelect_
            && !(selPosition.equals(oldSelPosition))) {

          // The event carries both elements and whether the change came from a popup trigger.
          XTreeSelectEvent xevt = new XTreeSelectEvent(this);
          xevt.setSelectNode(selElement);
          xevt.setOldSelectNode(oldSelElement);
          xevt.setPopup(bPopupTans_);

          selectTreeNodeAction_.actionPerformed(xevt);
        }
      }

      // The action masks are updated on every selection change, including silent ones.
      maskTreeAction_();
    }
  }

  /**
   * Returns null for a null node or for a node whose user object is not an Element.
   */
  private Element getElement_(DefaultMutableTreeNode node) {
    Element element = null;
    if (node != null) {
      Object userObject = node.getUserObject();
      if (userObject != null && userObject instanceof Element) {
        element = (Element) userObject;
      }
    }

    return element;
  }
}
