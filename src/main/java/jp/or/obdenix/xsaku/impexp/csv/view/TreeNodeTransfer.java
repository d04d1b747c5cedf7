/*
 * Wraps one tree node so it can be placed on a clipboard under a single data flavor. It acts as
 * both the transferable contents and the owner.
 */
package jp.or.obdenix.xsaku.impexp.csv.view;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNodeTransfer implements Transferable, ClipboardOwner {

  /**
   * With this constructor the flavor uses the serialized-object MIME type.
   */
  public static final DataFlavor FLAVOR =
    new DataFlavor(DefaultMutableTreeNode.class,"DefaultMutableTreeNode");
  /**
   * Holds the one supported flavor. Both the flavor check and the flavor query read this array.
   */
  public static final DataFlavor[] FLAVORS_ = {FLAVOR};
  protected DefaultMutableTreeNode node_ = null;

  public TreeNodeTransfer(DefaultMutableTreeNode n) {
    node_ = n;
  }

  /**
   * Returns the node reference given to the constructor for the supported flavor, and throws for
   * any other flavor.
   */
  public Object getTransferData(DataFlavor flavor)
  throws UnsupportedFlavorException
  {
    if (isDataFlavorSupported(flavor)) {
      return node_;
    }
    throw new UnsupportedFlavorException(flavor);
  }

  public DataFlavor[] getTransferDataFlavors() {
    return FLAVORS_;
  }

  /**
   * A flavor is supported only if it equals FLAVOR.
   */
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    for (int i = 0; i < FLAVORS_.length; i++) {
      if (flavor.equals(FLAVORS_[i])) {
        return true;
      }
    }
    return false;
  }

  /**
   * Losing ownership needs no action, since the wrapper holds only the node reference.
   */
  public void lostOwnership(Clipboard clipboard, Transferable contents) {

  }

}
