/*
 * Cuts the source view's selected text: it puts the text on a TextClipBoard, then replaces the
 * selection with an empty string. A null selection leaves both the clipboard and the text
 * unchanged.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.lib.view.datatransfer.TextClipBoard;
import jp.or.obdenix.xsaku.view.SourceView;

/**
 * SourceViewの選択テキストをカットする
 */
public class CutSourceAction extends XAction {
    /**
     * コンストラクタ
     */
    public CutSourceAction() {
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        SourceView area = xdoc_.getView().getSourceView();
        String label = area.getSelectedText();
        if (label != null) {
            // コピー
            TextClipBoard board = new TextClipBoard();
            board.setText(label);
            // 選択範囲の削除
            area.replaceSelection("");
        }
    }

    public void die() {
    }
}
