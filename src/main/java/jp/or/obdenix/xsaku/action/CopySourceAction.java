/*
 * Puts the text selected in the source view on a TextClipBoard. When getSelectedText returns null,
 * the clipboard is left untouched.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.lib.view.datatransfer.TextClipBoard;
import jp.or.obdenix.xsaku.view.SourceView;

/**
 * SourceViewの選択テキストをコピーする
 */
public class CopySourceAction extends XAction {
    /**
     * コンストラクタ
     */
    public CopySourceAction() {
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        SourceView area = xdoc_.getView().getSourceView();
        String label = area.getSelectedText();
        if (label != null) {
            TextClipBoard board = new TextClipBoard();
            board.setText(label);
        }
    }

    public void die() {
    }
}
