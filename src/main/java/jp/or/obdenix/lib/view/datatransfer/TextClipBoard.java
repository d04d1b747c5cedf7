/*
 * Wraps an AWT clipboard for plain-text copy and paste. It uses the clipboard passed in, or the
 * system clipboard when none is set. The system clipboard is looked up lazily on first use and
 * then kept in the field, and both setText and getText go through getClipboard so they share that
 * choice.
 */
package jp.or.obdenix.lib.view.datatransfer;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

/**
 * クリップボードにアクセスするクラス
 */
public class TextClipBoard {

    /**
     * Null means the system clipboard is looked up on the next getClipboard call, so
     * setClipBoard(null) switches back to it.
     */
    private Clipboard clipboard_ = null;

    /**
     * デフォルトコンストラクタ
     */
    public TextClipBoard() {
        this(null);
    }

    /**
     * コンストラクタ
     * @param clipboard 使用するクリップボード
     */
    public TextClipBoard(Clipboard clipboard) {
        setClipBoard(clipboard);
    }

    /**
     * クリップボードを取得する。未設定の場合はシステムクリップボードを使用する
     * @return 設定されたクリップボード
     */
    public Clipboard getClipboard() {
        if (clipboard_ == null) {
            Toolkit tk = Toolkit.getDefaultToolkit();
            clipboard_ = tk.getSystemClipboard();
        }
        return clipboard_;
    }

    /**
     * クリップボードを設定する
     * @param clipboard 使用するクリップボード
     */
    public void setClipBoard(Clipboard clipboard) {
        clipboard_ = clipboard;
    }

    /**
     * クリップボードに文字列を設定する
     * @param text 設定する文字列
     */
    public void setText(String text) {
        Clipboard clipboard = getClipboard();
        StringSelection selection = new StringSelection(text);
        // The selection is passed as both contents and owner, so it is the object told when
        // another program replaces the clipboard contents.
        clipboard.setContents(selection, selection);
    }

    /**
     * クリップボードから文字列を読み込む
     * @return クリップボードから読み込まれた文字列
     */
    public String getText() {
        String result = null;
        Clipboard clipboard = getClipboard();
        Transferable data = clipboard.getContents(null);
        // Returns null when the clipboard has no contents or no string flavor; an exception thrown
        // while reading the data is swallowed with the same null result.
        if ((data != null) && data.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            try {
                result = (String)data.getTransferData(DataFlavor.stringFlavor);
            } catch (Exception ex) {}
        }
        return result;
    }
}
