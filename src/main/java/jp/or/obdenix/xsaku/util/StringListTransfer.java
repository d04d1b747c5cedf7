/*
 * Moves a StringList through the system clipboard. copyToClipboard installs a new instance as both
 * contents and owner, and getFromClipboard reads the contents back only when they offer the single
 * StringList flavor. That flavor is built from a class and a display name, which makes it a
 * serialized Java object flavor; this is why StringList is Serializable.
 */
package jp.or.obdenix.xsaku.util;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class StringListTransfer implements Transferable, ClipboardOwner{

    //StringList用DataFlavor
    private static final DataFlavor STRING_LIST_FLAVOR = new DataFlavor(StringList.class, "StringList");

	//サポートしているDataFlavorの配列
	private static final DataFlavor[] FLAVORS_ =
		{StringListTransfer.STRING_LIST_FLAVOR};
    
	//転送する StringList
	protected StringList sl_;

	//StringList をクリップボードにコピーする
	public static void copyToClipboard(StringList sl) {
		StringListTransfer h = new StringListTransfer(sl);
		// Because the instance is also the owner, lostOwnership is called on it when other
		// contents replace it. That method does nothing.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(h, h);
	}

	//クリップボードから StringList を取得する
	public static StringList getFromClipboard() {
		// Stays null when the clipboard holds no StringList or when reading fails in any way,
		// because every exception is swallowed.
		StringList sl = null;
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		try {
			Transferable data = clipboard.getContents(null);
			if (data.isDataFlavorSupported(STRING_LIST_FLAVOR))
				sl = (StringList)data.getTransferData(STRING_LIST_FLAVOR);
		} catch (Exception ex) {
			//何もしない
		}
		return sl;
	}

	//コンストラクタ
	public StringListTransfer(StringList sl) {
		sl_ = sl;
	}

	//Transferable インターフェースのインプリメント

	public Object getTransferData(DataFlavor e)
	throws UnsupportedFlavorException {
		// Only the StringList flavor is accepted; any other flavor throws
		// UnsupportedFlavorException, as the Transferable contract requires.
		if (e.equals(STRING_LIST_FLAVOR))
			return sl_;
		else
			throw new UnsupportedFlavorException(e);
	}

	public DataFlavor[] getTransferDataFlavors() {
		return StringListTransfer.FLAVORS_;
	}

	public boolean isDataFlavorSupported(DataFlavor e) {
		// Searches the one-element flavor array with DataFlavor.equals, which compares MIME types.
		DataFlavor[] flavors = StringListTransfer.FLAVORS_;
		for (int i = 0; i < flavors.length; i++)
			if (e.equals(flavors[i]))
				return true;
		return false;
	}

	//ClipboardOwner インターフェースのインプリメント

	public void lostOwnership(Clipboard c, Transferable t) {
	}
}
