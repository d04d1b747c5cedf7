/*
 * Mirrors a DOM element walk as a Swing tree: in() makes a node holding each element, attaches it
 * under the current parent and makes it the new parent, and out() steps back up a level. The first
 * element visited becomes the root, so getRootNode returns null until in() has run, and calls to
 * in() and out() must be paired in nesting order.
 */
package jp.or.obdenix.xsaku.view;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import jp.or.obdenix.lib.xml.DOMVisitorAdapter;
import jp.or.obdenix.lib.xml.DOMVisitorException;

import org.w3c.dom.Element;

public class XMLTreeBuilder extends DOMVisitorAdapter {

    private MutableTreeNode root_ = null;
    private MutableTreeNode parent_ = null;

    public XMLTreeBuilder() {
    }

    public MutableTreeNode getRootNode() {
        return this.root_;
    }

    public boolean in(Element el) throws DOMVisitorException {
        MutableTreeNode node = new DefaultMutableTreeNode();
        ((DefaultMutableTreeNode)node).setUserObject(el);

        if (root_ == null) {
            root_ = node;
        }

        if (parent_ != null) {
            ((DefaultMutableTreeNode)parent_).add((DefaultMutableTreeNode)node);
        }

        parent_ = node;
        return true;
    }

    public void out(Element elem) throws DOMVisitorException {
        if (parent_ != null) {
            // Leaving the root sets parent_ back to null, because the root node has no parent.
            parent_ = (MutableTreeNode)parent_.getParent();
        }
    }
}
