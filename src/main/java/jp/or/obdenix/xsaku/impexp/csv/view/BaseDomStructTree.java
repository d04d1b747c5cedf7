/*
 * Keeps an editable Swing tree that models an XML structure of element and attribute nodes, lets
 * each node carry a mapping string, and turns nodes into XPath-like paths for lookup and export.
 * Every tree node wraps a NodeObject (ElementNode or AttributeNode) holding a name and an optional
 * mapping. Edits change DefaultMutableTreeNode children directly and then notify the
 * DefaultTreeModel so the view refreshes. Many public operations act on the current selection,
 * which a selection listener copies into selectedNode_, and many of them do nothing when it is
 * null. Paths are rebuilt on demand by walking from a node up to the root, and lookups by path
 * compare every node's rebuilt path in breadth-first order.
 */
package jp.or.obdenix.xsaku.impexp.csv.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ActionMap;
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
import jp.or.obdenix.lib.view.swing.BaseTree;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.InvalidNodeNameException;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.resource.ImageOwner;
import jp.or.obdenix.xsaku.util.StringList;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BaseDomStructTree extends BaseTree {

    /**
     * Mirror of the current lead selection, written only by BaseDomStructTreeSelectionListener;
     * getSelectedNode returns it and every selection-based method reads it, so it is null whenever
     * the selection is empty.
     */
    private DefaultMutableTreeNode selectedNode_ = null;

    public BaseDomStructTree(String rootName) {
        // The listener is registered before the root is created and selected below, so the initial
        // setSelectedNode call already fills selectedNode_.
        super.addTreeSelectionListener(new BaseDomStructTreeSelectionListener());

        // The model is cast to DefaultTreeModel, which every method here relies on for setRoot and
        // change notifications; the root wraps an ElementNode, so rootName "doc" yields the path
        // "/doc".
        DefaultTreeModel treeModel = (DefaultTreeModel) super.getModel();
        ElementNode nodeObject = new ElementNode(rootName);
        treeModel.setRoot(new DefaultMutableTreeNode(nodeObject));

        // Element and attribute rows get separate icons from ImageOwner; the renderer reads this
        // tree's background for unselected rows.
        super.setCellRenderer(new BaseDomStructTreeCellRenderer(this, ImageOwner.getImpElementImage(), ImageOwner.getImpAttributeImage()));

        // スタイル : デフォルト以外 "None", "Angled"
        super.putClientProperty("JTree.lineStyle", "Angled");
        // Single selection keeps the lead path, and so selectedNode_, to one node, which the
        // selection-based edits below assume.
        super.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // 最初はルート選択状態
        setSelectedNode(getRootNode());
    }

    public void setRootNode(String rootName) {
        // Replaces the whole tree with a lone root element, dropping all children and their
        // mappings; unlike the constructor it does not select the new root.
        DefaultTreeModel treeModel = (DefaultTreeModel) super.getModel();
        ElementNode nodeObject = new ElementNode(rootName);
        treeModel.setRoot(new DefaultMutableTreeNode(nodeObject));
    }

    // ************************************ edit ************************************
    // 選択位置直下に要素ノード(子ノード)を追加
    public void addElement(String val) throws Exception {
        // With no selection the call returns without adding anything; otherwise the name is
        // checked first, so an invalid name surfaces as the invalid-element-name XException and
        // the tree is left unchanged.
        DefaultMutableTreeNode selectedNode = getSelectedNode();
        if (selectedNode != null) {
            try {
                // 要素名妥当性チェック
                DOMUtility.isValidElementName(val);
            }
            catch (InvalidNodeNameException e) {
                throw new XException(XException.CAT_IMP_EXP_CSV, XException.IEC_INVALID_ELEMENT_NAME);
            }
            addElement_(selectedNode, val);
        }
    }
    // 指定ノード直下に要素ノード(子ノード)を追加
    private DefaultMutableTreeNode addElement_(DefaultMutableTreeNode parent, String val) throws Exception {
        // New element nodes allow children, so canAddChildren reports true once one is selected.
        ElementNode child_element = new ElementNode(val); // 要素ノード作成
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(child_element, true);

        // 要素ノード追加
        parent.add(node);
        // DefaultMutableTreeNode.add fires no model event by itself; expandNode sends
        // nodeStructureChanged so the view shows the new child.
        expandNode(parent);

        // 親ノードを選択
        setSelectedNode(parent);

        // Selection moves to the parent rather than the new child, so repeated calls keep adding
        // siblings under the same node; the new node is returned so addChildren_ and addNode can
        // fill or track it.
        return node;
    }

    // 選択位置直下に属性ノード(子ノード)を追加
    // 追加後選択状態は親を選択
    public void addAttribute(String val) throws Exception {
        // Like addElement, nothing happens without a selection, and an invalid name becomes the
        // invalid-attribute-name XException before any duplicate check.
        DefaultMutableTreeNode selectedNode = getSelectedNode();
        if (selectedNode != null) {
            try {
                // 属性妥当性チェック
                DOMUtility.isValidAttributeName(val);
            }
            catch (InvalidNodeNameException e) {
                throw new XException(XException.CAT_IMP_EXP_CSV, XException.IEC_INVALID_ATTR_NAME);
            }
            addAttribute_(selectedNode, val);
        }
    }
    // 指定ノード直下に属性ノード(子ノード)を追加
    private void addAttribute_(DefaultMutableTreeNode parent, String val) throws Exception {
        // Attribute names must be unique among one parent's attribute children; a repeated name
        // throws a plain Exception and nothing is added, while an element child with the same name
        // does not count.
        Enumeration e = parent.children();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            Object o = node.getUserObject();
            if (o instanceof AttributeNode) {
                // 同一属性名が存在するかチェック
                if (val.equals(((NodeObject) o).getValue())) {
                    throw new Exception("その属性は既にあります。");
                }
            }
        }
        // 属性ノード作成
        AttributeNode attr = new AttributeNode(val);
        // Attribute nodes refuse children, which is what canAddChildren reports when one is
        // selected.
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(attr, false);  // 子を持たない
        // 要素ノードの手前に追加
        int count = parent.getChildCount();
        // Attributes are kept ahead of all element children: the new node goes in at the index of
        // the first ElementNode child, or at the end when there is none. Example: children [@a, b,
        // c] plus @d gives [@a, @d, b, c]; children [@a] plus @d gives [@a, @d].
        boolean isAdded = false;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
                Object obj = child.getUserObject();
                if (obj instanceof ElementNode) {
                    parent.insert(node, parent.getIndex(child));
                    isAdded = true;
                    break;
                }
            }
        }
        if (! isAdded) {
            parent.add(node);
        }
        expandNode(parent);

        // 親ノードを選択
        setSelectedNode(parent);
    }

    // ************************************ tree ************************************
    // 指定されたノード以下を展開
    public void expandNode(DefaultMutableTreeNode node) {
        // A null node is ignored. The path is expanded first, then nodeStructureChanged tells the
        // model's listeners that this node's children changed, which callers need after adding or
        // removing nodes directly.
        if (node != null) {
            TreePath path = new TreePath(node.getPath());
            expandPath(path);
            DefaultTreeModel model = (DefaultTreeModel) super.getModel();
            model.nodeStructureChanged(node);
        }
    }

    // ノード選択
    public void setSelectedNode(DefaultMutableTreeNode node) {
        // Goes through the selection model, so the listener updates selectedNode_; node must not
        // be null because its path is read.
        super.setSelectionPath(new TreePath(node.getPath()));
    }

    // ************************************ display & logic ************************************
    // 選択されたノードの値を取得
    public String getSelectedNodeValue() {
        // Returns the selected node's name (an element tag, or an attribute name without '@'), or
        // null when nothing is selected.
        String val = null;
        DefaultMutableTreeNode selectedNode = getSelectedNode();
        if (selectedNode != null) {
            NodeObject nodeObject = (NodeObject) selectedNode.getUserObject();
            val = nodeObject.getValue();
        }
        return val;
    }

    // 選択されたノードの値を設定
    public void changedSelectedNodeValue(String val) throws Exception {

        // 選択ノードを取得
        DefaultMutableTreeNode selectedNode = getSelectedNode();
        if (selectedNode != null) {
            // 選択ノードが属性ノードの場合、兄弟に同名の属性が無ければ設定
            NodeObject nodeObject = (NodeObject) selectedNode.getUserObject();

            // 同一属性名が存在するかチェック
            // あれば例外
            if (nodeObject instanceof AttributeNode) {
                // Renaming an attribute to the name of a sibling attribute throws; the node itself
                // is skipped by reference, so keeping its current name is allowed. Element renames
                // are not checked here; same-named sibling elements are told apart by positional
                // indexes in getXPath_.
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selectedNode.getParent();
                if (parent != null) {
                    Enumeration e = parent.children();
                    while (e.hasMoreElements()) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                        NodeObject o = (NodeObject) node.getUserObject();
                        if ((o != nodeObject) && (o instanceof AttributeNode)) {
                            if (val.equals(((NodeObject) o).getValue())) {
                                throw new Exception("その属性は既にあります。");
                            }
                        }
                    }
                }
            }

            // setValue on ElementNode and AttributeNode validates before storing, so a rejected
            // name leaves the old value in place and is rethrown as the XException matching the
            // node kind.
            if (nodeObject != null) {
                try {
                    // 値設定
                    nodeObject.setValue(val);
                }
                catch (InvalidNodeNameException e) {
                    if (nodeObject instanceof ElementNode) {
                        // 要素名不正
                        throw new XException(XException.CAT_IMP_EXP_CSV, XException.IEC_INVALID_ELEMENT_NAME);
                    }
                    else {
                        // 属性名不正
                        throw new XException(XException.CAT_IMP_EXP_CSV, XException.IEC_INVALID_ATTR_NAME);
                    }
                }

                // nodeChanged repaints just this node's row, which is enough for a renamed label.
                DefaultTreeModel model = (DefaultTreeModel) super.getModel();
                model.nodeChanged(selectedNode);
            }
        }
    }

    // 選択されたノードのXPathを取得
    public String getSelectedXPath() {
        // Returns the absolute path of the selected node; the selection must be non-null, because
        // getXPath_ reads its parent at once.
        DefaultMutableTreeNode selectedNode = getSelectedNode();
        return getXPath_(selectedNode);
    }
    // 指定したノードのXPathを取得
    private String getXPath_(DefaultMutableTreeNode selectedNode) {
        // Builds the path from the node upward, inserting each step at the front. The loop ends
        // once the current node has no parent, so the root step is added separately afterwards.
        StringBuffer xPath = new StringBuffer();
        boolean contSearch = true;
        while (contSearch) {
            contSearch = false;

            // 選択ノードの親を取得
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode.getParent();
            if (parentNode != null) {
                int childCount = parentNode.getChildCount();


                Object childObj =  selectedNode.getUserObject();
                NodeObject selNode = (NodeObject) childObj;

                // 子ノードに選択ノードと同じ要素名が存在する場合、指定による｢親｣中の順序位置を求める
                String selClassName = childObj.getClass().getName();
                // The position counter starts at 1 and rises for every earlier sibling whose user
                // object has the same class and name; an element gets [n] only when n exceeds 1,
                // an attribute never does. Example: under root doc with children a, @x, a, b, the
                // third child gives /doc/a[2], the first /doc/a, the second /doc/@x and the root
                // /doc.
                int count = 1;
                for (int j = 0; j < childCount; j++) {
                    // 選択ノードと子ノードは合致（参照）しているか
                    DefaultMutableTreeNode children = (DefaultMutableTreeNode) parentNode.getChildAt(j);
                    Object childrenObj = children.getUserObject();
                    if (selectedNode == children) {
                        // オブジェクトの子ノードを文字列に追加
                        if (childrenObj instanceof ElementNode) {
                            // 要素
                            ElementNode elem = (ElementNode) childrenObj;

                            StringBuffer str = new StringBuffer();
                            if (count == 1) {
                                str.append("/");
                                str.append(elem.getValue());
                            }
                            else {
                                str.append("/");
                                str.append(elem.getValue());
                                str.append("[");
                                str.append(count);
                                str.append("]");
                            }
                            xPath.insert(0, str);
                         }
                        else {
                            // 属性
                            AttributeNode attr = (AttributeNode) childrenObj;

                            StringBuffer str = new StringBuffer();
                            str.append("/@");
                            str.append(attr.getValue());
                            xPath.insert(0, str);
                        }
                        break;
                    }
                    else {
                        // 選択ノードと同階層(入れ子)に同じノードが居るかチェック
                        if (selClassName.equals(childrenObj.getClass().getName())) {
                            if (selNode.getValue().equals(((NodeObject) childrenObj).getValue())) {
                                count++;
                            }
                        }
                    }
                }

                // 選択ノードに親ノードを設定
                selectedNode = parentNode;
                contSearch = true;
            }
        }

        // ドキュメントルートを取得
        DefaultMutableTreeNode document_root = (DefaultMutableTreeNode) super.getRootNode();
        StringBuffer root = new StringBuffer();
        root.append('/');
        NodeObject nodeObject = (NodeObject) document_root.getUserObject();
        root.append(nodeObject.getValue());
        xPath.insert(0, root);

        return xPath.toString();
    }    // メソッド end

    // 全ノードのXPathを取得
    public String[] getAllNodeXPath() {
        // Paths come out in breadth-first order starting with the root; the result is null rather
        // than an empty array when no node is enumerated.
        Vector v = new Vector();

        DefaultMutableTreeNode root = getRootNode();
        Enumeration e = root.breadthFirstEnumeration();
        while(e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            v.add(getXPath_(node));
        }

        String[] ret = null;
        if (! v.isEmpty()) {
            ret = new String[v.size()];
            v.toArray(ret);
        }

        return ret;
    }
    // 全ノードをxpathにマッピングした HashTable を取得
    public Hashtable getAllMapping() {
        // Keys are absolute paths and values are mapping strings; nodes whose mapping
        // StringUtility.isEmpty reports empty are left out, so the table holds only mapped nodes.
        Hashtable map = new Hashtable();
        DefaultMutableTreeNode root = getRootNode();
        Enumeration e = root.breadthFirstEnumeration();
        while(e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            NodeObject nodeObject = (NodeObject) node.getUserObject();
            String onPosition = nodeObject.getMapping();

            // マッピングされている場合のみ追加
            if (! StringUtility.isEmpty(onPosition)) {
                map.put(getXPath_(node), onPosition);
            }
        }

        return map;
    }

    // カレントノード削除
    public void deleteSelectedNode() {
        // The root is never removed, and nothing happens without a selection. Removing a node
        // removes its whole subtree, mappings included; expandNode then notifies the model through
        // the parent.
        DefaultMutableTreeNode selectedNode = getSelectedNode();
        if (selectedNode != null) {
            if (! selectedNode.isRoot()) {
                // 親を取得
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode.getParent();

                // 指定ノード配下を含めて削除
                parentNode.remove(selectedNode);

                expandNode(parentNode);
            }
        }
    }

    // ドキュメントからツリーを構築
    public void setDocument(Document document) throws Exception {
        // Builds a detached tree from the document element down and installs it with one setRoot
        // call, replacing the current tree and all its mappings. The root holds the document
        // element's tag name, and addChildren_ adds the rest.
        Element root = document.getDocumentElement();
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
        rootNode.setUserObject(new ElementNode(root.getTagName()));
        addChildren_(root, rootNode);
        DefaultTreeModel model = (DefaultTreeModel) super.getModel();
        model.setRoot(rootNode);
    }

    // XPath の並びから階層を復元して選択ノード配下に追加
    public void addNode(String[] xpaths) throws Exception {
        // A null or empty array is ignored. Each entry is an absolute path such as /doc/a/b;
        // splitting on '/' yields a leading empty string, so /doc/a has three steps. prevDepth
        // starts at 2, so a first element entry of three or more steps gets a negative diff and
        // goes under the selected node.
        if (xpaths != null && xpaths.length != 0) {
            // The selection is captured once because addElement_ and addAttribute_ move the
            // selection to each new node's parent while the loop runs.
            DefaultMutableTreeNode selectedNode = getSelectedNode();
            DefaultMutableTreeNode parent = selectedNode;
            DefaultMutableTreeNode lastElement = selectedNode;
            int prevDepth = 2;
            for (int i = 0; i < xpaths.length; i++) {
                String[] steps = xpaths[i].split("/");
                String name = steps[steps.length - 1];
                // An attribute entry (last step starting with '@') is attached to the element
                // added most recently, or to the selected node if no element has been added yet;
                // its name is stored without the '@'.
                if (name.charAt(0) == '@') {
                    // 属性は直前に追加した要素へ
                    addAttribute_(lastElement, name.substring(1));
                }
                else {
                    // 階層の深さの差から追加先の親を決める
                    int diff = prevDepth - steps.length;
                    // Depth is the step count. A deeper entry goes one level down, under the last
                    // element added, however large the jump; an equal depth keeps the same parent;
                    // a shallower entry climbs diff levels. Example: /doc/a, /doc/a/b, /doc/a/c,
                    // /doc/d put a under the selection, b and c under a, and d back under the
                    // selection.
                    if (diff < 0) {
                        parent = lastElement;
                    }
                    else if (diff > 0) {
                        for (int j = 0; j < diff; j++) {
                            parent = (DefaultMutableTreeNode) parent.getParent();
                        }
                    }
                    // 位置指定 [n] を除去
                    int index = name.indexOf("[");
                    String tagName;
                    if (index > 0) {
                        tagName = name.substring(0, index);
                    }
                    else {
                        tagName = name;
                    }
                    lastElement = addElement_(parent, tagName);
                    prevDepth = steps.length;
                }
            }
            // The per-node expandNode calls already announced structure changes; this nodeChanged
            // refreshes the row of the node selected at the start.
            DefaultTreeModel model = (DefaultTreeModel) super.getModel();
            model.nodeChanged(selectedNode);
        }
    }

    // 要素の属性・子要素をノードとして再帰的に追加
    private void addChildren_(Element element, DefaultMutableTreeNode node) throws Exception {
        // Attributes are added before child elements, matching the attributes-first order
        // addAttribute_ keeps; each child element is added and then filled recursively, so the
        // tree mirrors the DOM depth-first.
        Attr[] attrs = DOMUtility.getAttribute(element);
        for (int i = 0; i < attrs.length; i++) {
            addAttribute_(node, attrs[i].getName());
        }
        Element[] children = DOMUtility.getElements(element);
        for (int i = 0; i < children.length; i++) {
            DefaultMutableTreeNode child = addElement_(node, children[i].getTagName());
            addChildren_(children[i], child);
        }
    }

    // 選択ノードにマッピング設定
    public void setSelectedMapping(String pos) {
        // マッピング重複禁止
        removeMapping_(pos);

        // Any node already holding pos loses it first, so after this call the selected node is the
        // only holder of pos. pos must not be null, because MappingRemover calls equals on it, and
        // the clearing happens even when nothing is selected.
        DefaultMutableTreeNode selectedNode = getSelectedNode();
        if (selectedNode != null) {
            NodeObject nodeObject = (NodeObject) selectedNode.getUserObject();
            nodeObject.setMapping(pos);
            DefaultTreeModel model = (DefaultTreeModel) super.getModel();
            model.nodeChanged(selectedNode);
        }
    }
    // ノードにマッピング設定
    public void setMapping(String xpath, String pos) {
        // Looks the node up by absolute path and does nothing when no node matches; unlike
        // setSelectedMapping it does not clear pos from other nodes.
        DefaultMutableTreeNode node = getNode(xpath);
        if (node != null) {
            NodeObject nodeObject = (NodeObject) node.getUserObject();
            nodeObject.setMapping(pos);
            DefaultTreeModel model = (DefaultTreeModel) super.getModel();
            model.nodeChanged(node);
        }
    }
    // ノード取得
    public DefaultMutableTreeNode getNode(String xpath) {
        // Rebuilds every node's path in breadth-first order until one equals xpath, so the cost
        // grows with tree size times depth; a null xpath or no match returns null.
        DefaultMutableTreeNode targetNode = null;
        if (xpath != null) {
            DefaultMutableTreeNode root = getRootNode();
            Enumeration e = root.breadthFirstEnumeration();
            while(e.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                if (xpath.equals(getXPath_(node))) {
                    targetNode = node;
                    break;
                }
            }
        }
        return targetNode;
    }

    // 選択ノードからマッピング取り消し
    public void cancelMappingSelectedNode() {
        // Clears only the selected node's mapping, not those of its descendants.
        DefaultMutableTreeNode selectedNode = getSelectedNode();
        if (selectedNode != null) {
            NodeObject nodeObject = (NodeObject) selectedNode.getUserObject();
            nodeObject.setMapping(null);
            DefaultTreeModel model = (DefaultTreeModel) super.getModel();
            model.nodeChanged(selectedNode);
        }
    }
    // ノードからマッピング取り消し
    public void cancelMapping(String xpath) {
        // Scans the whole tree without stopping at a match, so targetNode ends as the last node in
        // breadth-first order whose path equals xpath.
        if (xpath != null) {
            DefaultMutableTreeNode root = getRootNode();
            if (root != null) {
                DefaultMutableTreeNode targetNode = null;
                Enumeration e = root.breadthFirstEnumeration();
                while(e.hasMoreElements()) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                    if (xpath.equals(getXPath_(node))) {
                        targetNode = node;
                    }
                }
                if (targetNode != null) {
                    NodeObject nodeObject = (NodeObject) targetNode.getUserObject();
                    nodeObject.setMapping(null);
                    DefaultTreeModel model = (DefaultTreeModel) super.getModel();
                    model.nodeChanged(targetNode);
                }
            }
        }
    }

    // 選択されたノードのマッピングを取得
    public String getSelectedMapping() {
        // Requires a selection; returns the mapping, or null when the node has none.
        DefaultMutableTreeNode selectedNode = getSelectedNode();
        NodeObject nodeObject = (NodeObject) selectedNode.getUserObject();
        return nodeObject.getMapping();
    }

    // 選択されたノードの子に含まれる全マッピングを取得
    public String[] getSelectedMappings() {
        // Collects mappings from the selected node and all its descendants, breadth-first; unlike
        // getAllMapping it keeps any non-null value, empty ones included, and returns null when
        // there are none. A selection is required.
        Vector v = new Vector();
        DefaultMutableTreeNode selectedNode = getSelectedNode();
        Enumeration e = selectedNode.breadthFirstEnumeration();
        while(e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            String pos = ((NodeObject) node.getUserObject()).getMapping();
            if (pos != null) {
                v.add(pos);
            }
        }

        String[] ret = null;
        if (! v.isEmpty()) {
            ret = new String[v.size()];
            v.toArray(ret);
        }
        return ret;
    }

    // 指定した mapping をデータ領域からクリア
    private void removeMapping_(String oldPos) {
        // Clears oldPos from every node holding it, visiting the tree breadth-first through
        // scanningNodes_.
        AllNodeHanlder remover = new MappingRemover(oldPos);
        scanningNodes_(getRootNode(), remover);
    }
    // 全マッピングを取消
    public void cancelAllMapping() {
        // Each node's mapping is set to null and its row is refreshed through nodeChanged, so
        // labels drop their [mapping] suffix.
        AllNodeHanlder remover = new AllNodeHanlder() {
            public void handle(DefaultMutableTreeNode node) {
                NodeObject nodeObject = (NodeObject) node.getUserObject();
                nodeObject.setMapping(null);    // 取消
                DefaultTreeModel model = (DefaultTreeModel) getModel();
                model.nodeChanged(node);
            }
        };
        scanningNodes_(getRootNode(), remover);
    }
    // 全ノードに対し指定の処理を行う
    private void scanningNodes_(DefaultMutableTreeNode root, AllNodeHanlder handler) {
        // Visits the root and every descendant breadth-first and passes each one to handler; the
        // handlers here change only mappings, not the tree's structure.
        Enumeration e = root.breadthFirstEnumeration();
        while(e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            handler.handle(node);
        }
    }

    // ************************************ rendering ************************************
    protected void processMouseEvent(MouseEvent e) {
        // The event is handled normally first; on a popup trigger the row closest to the pointer
        // is selected, so selectedNode_ points at it before the menu opens.
        super.processMouseEvent(e);
        if (e.isPopupTrigger()) {
            super.setSelectionPath(super.getClosestPathForLocation(e.getX(), e.getY()));
            JPopupMenu menu = getPopupMenu_();
            if(menu != null) menu.show(this, e.getX(), e.getY());
        }
    }

    // ************************************ 外部提供 ************************************
    // 選択されたノードを返す
    public DefaultMutableTreeNode getSelectedNode() {
        // Returns the cached lead node, or null when nothing is selected.
        return selectedNode_;
    }
    // 選択されたノードが子を持てるか否か
    public boolean canAddChildren() {
        // True only for a selected node that allows children, meaning element nodes, the root
        // included; attribute nodes and an empty selection give false.
        boolean ret = false;
        DefaultMutableTreeNode selectedNode = getSelectedNode();
        if (selectedNode != null) {
            ret = selectedNode.getAllowsChildren();
        }
        return ret;
    }

    // 編集処理実装
    // 削除
    public void setDeleteAction(Action o) {
        // The Delete key with no modifiers triggers o while the tree has focus.
        setInputMap_(o, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    }
    // コピー
    public void setCopyAction(Action o) {
        // Ctrl+C, and Ctrl+X and Ctrl+V below, are bound the same way through setInputMap_.
        setInputMap_(o, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
    }
    // カット
    public void setCutAction(Action o) {
        setInputMap_(o, KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
    }
    // ペースト
    public void setPasteAction(Action o) {
        setInputMap_(o, KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
    }
    // アクションマップの登録
    protected void setInputMap_(Action o, KeyStroke key) {
        // The action's class name is the ActionMap key, so binding two actions of the same class
        // makes both keys run whichever was registered last.
        InputMap input = getInputMap();
        ActionMap action = getActionMap();

        String str = o.getClass().getName();
        input.put(key, str);
        action.put(str, o);
    }
    /**
     * Returning null means processMouseEvent shows no menu; a subclass supplies one by overriding
     * this method.
     */
    protected JPopupMenu getPopupMenu_() {
        // オーダーメイドによりオーバライド
        return null;
    }

    /**
     * Returns a flat list of pairs, path then mapping, for the selected node and its whole
     * subtree, with paths relative to the selected node; mapping entries may be null, and the list
     * is empty when nothing is selected.
     */
    public StringList getSelectedNodeByString() {
        StringList sl = new StringList();

        DefaultMutableTreeNode selectedNode = getSelectedNode();
        if (selectedNode != null) {
            getNodeByString_(sl, selectedNode, selectedNode);
        }

        return sl;
    }

    /**
     * Adds this node's pair and then recurses into its children in order, so each parent precedes
     * its subtree (depth-first pre-order).
     */
    private void getNodeByString_(StringList sl, DefaultMutableTreeNode selectedNode, DefaultMutableTreeNode node) {
        NodeObject nodeObject = (NodeObject) node.getUserObject();
        String xpath = getRelativePath_(selectedNode, node);
        String onPos = nodeObject.getMapping();
        sl.add(xpath);
        sl.add(onPos);

        Enumeration e = node.children();
        while (e.hasMoreElements()) {
            getNodeByString_(sl, selectedNode, (DefaultMutableTreeNode) e.nextElement());
        }
    }
    private String getRelativePath_(DefaultMutableTreeNode rootNode, DefaultMutableTreeNode selectedNode) {
        StringBuffer xPath = new StringBuffer();
        DefaultMutableTreeNode parentNode;
        boolean contSearch = true;

        parentNode = selectedNode;
        if (selectedNode == rootNode) {
            NodeObject nodeObject = (NodeObject) rootNode.getUserObject();
            StringBuffer root = new StringBuffer();
            root.append('/');
            if (nodeObject instanceof AttributeNode) {
                root.append('@');
            }
            root.append(nodeObject.getValue());

            return root.toString();
        }

        while (contSearch) {
            contSearch = false;

            parentNode = (DefaultMutableTreeNode) parentNode.getParent();
            if (parentNode != null) {
                int childCount = parentNode.getChildCount();
                Object childObj =  selectedNode.getUserObject();
                NodeObject selNode = (NodeObject) childObj;

                String selClassName = childObj.getClass().getName();
                int count = 1;
                for (int j = 0; j < childCount; j++) {
                    DefaultMutableTreeNode children = (DefaultMutableTreeNode) parentNode.getChildAt(j);
                    Object childrenObj = children.getUserObject();
                    if (selectedNode == children) {
                        if (childrenObj instanceof ElementNode) {
                            ElementNode elem = (ElementNode) childrenObj;

                            StringBuffer str = new StringBuffer();
                            if (count == 1) {
                                str.append("/");
                                str.append(elem.getValue());
                            }
                            else {
                                str.append("/");
                                str.append(elem.getValue());
                                str.append("[");
                                str.append(count);
                                str.append("]");
                            }
                            xPath.insert(0, str);
                        }
                        else {
                            AttributeNode attr = (AttributeNode) childrenObj;

                            StringBuffer str = new StringBuffer();
                            str.append("/@");
                            str.append(attr.getValue());
                            xPath.insert(0, str);
                        }
                        break;
                    }
                    else {
                       if (selClassName.equals(childrenObj.getClass().getName())) {
                            if (selNode.getValue().equals(((NodeObject) childrenObj).getValue())) {
                                count++;
                            }
                        }
                    }
                }

                selectedNode = parentNode;

                // Stopping at the base keeps its ancestors out of the path; the base's own name is
                // prefixed after the loop.
                if (selectedNode == rootNode) {
                    break;
                }

                contSearch = true;
            }
        }

        // 基点ノードを先頭に付加
        StringBuffer root = new StringBuffer();
        root.append('/');
        NodeObject nodeObject = (NodeObject) rootNode.getUserObject();
        root.append(nodeObject.getValue());
        xPath.insert(0, root);

        return xPath.toString();
    }

    // 指定したマッピングがツリー内で設定済であるか否かを返す
    public boolean hasMapping(String onPos) {
        // Depth-first search of the whole tree for a node whose mapping equals onPos; a null onPos
        // always gives false.
        DefaultMutableTreeNode rootNode = getRootNode();
        return hasMapping_(rootNode, onPos);
    }
    private boolean hasMapping_(DefaultMutableTreeNode node, String onPos) {
        NodeObject nodeObject = (NodeObject) node.getUserObject();
        // The null test comes first, so a null onPos never matches a node that has no mapping.
        if (onPos == null) {
            return false;
        } else if (onPos.equals(nodeObject.getMapping())) {
            return true;
        }
        Enumeration e = node.children();
        while (e.hasMoreElements()) {
            if (hasMapping_((DefaultMutableTreeNode) e.nextElement(), onPos)) return true;
        }
        return false;
    }

    /**
     * False when no node has this path or when its mapping is empty by StringUtility.isEmpty; true
     * otherwise.
     */
    public boolean hasMappingAtNode(String xpath) {
        boolean ret = false;
        DefaultMutableTreeNode selectedNode = getNode(xpath);
        if (selectedNode != null) {
            NodeObject nodeObject = (NodeObject) selectedNode.getUserObject();
            if (nodeObject != null) {
                ret = (! StringUtility.isEmpty(nodeObject.getMapping()));
            }
        }

        return ret;
    }

    /**
     * Lists the names of the node's direct non-attribute children in child order, duplicates kept;
     * the array is empty, not null, when there are none.
     */
    public String[] getChildElementTagName(DefaultMutableTreeNode selectedNode) {
        Vector vec = new Vector();
        int childCount = selectedNode.getChildCount();
        for (int j = 0; j < childCount; j++) {
            DefaultMutableTreeNode children = (DefaultMutableTreeNode) selectedNode.getChildAt(j);
            Object childrenObj = children.getUserObject();
            NodeObject elm = (NodeObject) childrenObj;
            if (! (elm instanceof AttributeNode)) {
                vec.add(elm.getValue());
            }
        }

        String ret[] = new String[vec.size()];
        vec.toArray(ret);
        return ret;
    }

    // ************************************ 内部用定義 ************************************
    protected class BaseDomStructTreeSelectionListener implements TreeSelectionListener {
        // Implementation of TreeSelectionListener:
        public void valueChanged(TreeSelectionEvent e) {
            // getNewLeadSelectionPath is null when the selection is cleared, which resets
            // selectedNode_ to null.
            TreePath path = e.getNewLeadSelectionPath();
            DefaultMutableTreeNode node = (path == null) ? null : (DefaultMutableTreeNode) (path.getLastPathComponent());
            selectedNode_ = node;
        }
    }

    /**
     * Element names are checked by DOMUtility on rename only; the constructor stores its argument
     * unchecked, and addElement validates before one is created.
     */
    protected class ElementNode extends NodeObject implements java.io.Serializable {
        ElementNode(String val) {
            super(val);
        }
        void setValue(String val) throws Exception {
            DOMUtility.isValidElementName(val);
            super.setValue(val);
        }
    }
    /**
     * Callback for scanningNodes_, called once for each node.
     */
    protected interface AllNodeHanlder {
        public void handle(DefaultMutableTreeNode node);
    }
    /**
     * Holds an attribute name without the '@' prefix; renames go through DOMUtility's
     * attribute-name check before the value is stored.
     */
    protected class AttributeNode extends NodeObject implements java.io.Serializable {
        AttributeNode(String val) {
            super(val);
        }
        void setValue(String val) throws Exception {
            DOMUtility.isValidAttributeName(val);
            super.setValue(val);
        }
    }
    /**
     * User object of every tree node here: a name plus an optional mapping string, where null
     * means unmapped.
     */
    protected class NodeObject {
        private String val_;
        private int type = 0;
        private String mapping_ = null;

        NodeObject(String val) {
            val_ = val;
        }
        /**
         * The renderer shows this text; for example, name id with mapping X displays as "id [X]",
         * and an unmapped node shows just its name.
         */
        public String toString() {
            // マッピングされていたら表示
            String v = val_;
            if (mapping_ != null) {
                StringBuffer str = new StringBuffer();
                str.append(val_);
                str.append(" [");
                str.append(mapping_);
                str.append("]");
                v = str.toString();
            }
            return v;
        }
        String getValue() {
            return val_;
        }
        /**
         * Stores without checks; the subclasses validate first.
         */
        void setValue(String val) throws Exception {
            val_ = val;
        }
        String getMapping() {
            return mapping_;
        }
        void setMapping(String pos) {
            mapping_ = pos;
        }
    }
    /**
     * Clears the mapping of each node whose mapping equals the given string; that string must be
     * non-null because equals is called on it.
     */
    protected class MappingRemover implements AllNodeHanlder {
        private String mapping_ = null;
        MappingRemover(String pos) {
            mapping_ = pos;
        }
        public void handle(DefaultMutableTreeNode node) {
            NodeObject nodeObject = (NodeObject) node.getUserObject();
            if (mapping_.equals(nodeObject.getMapping())) {
                nodeObject.setMapping(null);    // 取消
            }
        }
    }

    /**
     * Static, so it reaches the tree only through owner, whose background is used for unselected
     * rows.
     */
    protected static class BaseDomStructTreeCellRenderer extends JLabel implements TreeCellRenderer {
        private ImageIcon elmIcon_;
        private ImageIcon attrIcon_;
        private final BaseDomStructTree owner;
        public BaseDomStructTreeCellRenderer(BaseDomStructTree owner, ImageIcon elmIcon, ImageIcon attrIcon) {
            this.owner = owner;
            this.elmIcon_ = elmIcon;
            this.attrIcon_ = attrIcon;
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

            // selected 選択
            if (selected) {
                // Rows are always opaque so the chosen background fills the label: cyan for the
                // selected row while the tree has focus, light gray when it is selected without
                // focus, and the tree's own background otherwise.
                super.setOpaque(true);
                if (hasFocus) {
                    super.setBackground(Color.cyan);
                }
                else {
                    super.setBackground(Color.lightGray);
                }
            }
            else {
                super.setOpaque(true);
                super.setBackground(owner.getBackground());
            }

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object obj = node.getUserObject();
            String text;
            ImageIcon icon = null;
            // A plain String user object is shown as-is with no icon; element and attribute nodes
            // use their toString text, mapping suffix included, with their own icon; anything else
            // gets no text.
            if (obj instanceof String) {
                text = (String) obj;
            }
            else if (obj instanceof ElementNode){
                text = ((ElementNode) node.getUserObject()).toString();
                icon = elmIcon_;
            }
            else if (obj instanceof AttributeNode){
                text = ((AttributeNode) node.getUserObject()).toString();
                icon = attrIcon_;
            }
            else {
                text = null;
            }

            super.setText(text);
            super.setIcon(icon);
            // The same label is reused for every row, so text and icon are set on each call and
            // nothing carries over from the previous row.
            return this;
        }
    }
}
