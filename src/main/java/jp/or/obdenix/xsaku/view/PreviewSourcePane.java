/*
 * Read-only source pane that renders preview text through an XmlEditorKit. Mouse and motion events
 * are replaced by a repaint and never passed to the superclass, so clicks and drags neither move
 * the caret nor select text, and mouse listeners on this pane receive nothing.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.Color;
import java.awt.event.MouseEvent;

import jp.or.obdenix.xsaku.editor.view.source.SourceViewPane;
import jp.or.obdenix.xsaku.editor.view.source.XmlEditorKit;

/**
 * スタイルプレビュー用ソースコードペインクラス
 * 
 */
public class PreviewSourcePane extends SourceViewPane {

    /**
     * コンストラクタ
     */
    public PreviewSourcePane() {
        // デフォルトスタイルのエディタキットを設定する
        setEditorKit(new XmlEditorKit());
        setSelectionColor(new Color(0xFF003399));
        setEditable(false);
    }

    /**
     * テキストをセットする
     * 
     * @param text テキスト
     */
    public void setText(String text) {
        super.setText(text);
    }

    /**
     * マウスイベントを処理する
     * 
     * @param e マウスイベント
     */
    protected void processMouseEvent(MouseEvent e) {
        repaint();
    }

    /**
     * マウスモーションイベントを処理する
     * 
     * @param e マウスモーションイベント
     */
    protected void processMouseMotionEvent(MouseEvent e) {
        repaint();
    }
}
