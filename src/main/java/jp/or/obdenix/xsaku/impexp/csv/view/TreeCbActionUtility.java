/*
 * Copies a tree node to the system clipboard and reads one back, using TreeNodeTransfer and its
 * single flavor. The two static methods share no state other than the clipboard.
 */
package jp.or.obdenix.xsaku.impexp.csv.view;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;

import javax.swing.tree.DefaultMutableTreeNode;

public final class TreeCbActionUtility {

  public static void copyToClipboard(DefaultMutableTreeNode n) {

    TreeNodeTransfer trans = new TreeNodeTransfer(n);
    Toolkit tk = Toolkit.getDefaultToolkit();
    Clipboard c = tk.getSystemClipboard();
    // The transfer object is passed as both the contents and the clipboard owner.
    c.setContents(trans,trans);
  }

  public static DefaultMutableTreeNode getFromClipboard() {

    DefaultMutableTreeNode node = null;
    Toolkit tk = Toolkit.getDefaultToolkit();
    Clipboard c = tk.getSystemClipboard();
    try {
      // Returns null when the clipboard holds no content in the tree-node flavor, or when reading
      // it throws.
      Transferable t = c.getContents(null);
      if (t.isDataFlavorSupported(TreeNodeTransfer.FLAVOR)) {

        node = (DefaultMutableTreeNode)t.getTransferData(TreeNodeTransfer.FLAVOR);
      }

    } catch (Exception e) {
    }
    return node;
  }
}
