/*
 * Copies the element selected in the XML tree to the clipboard as XML text. DOMTraverser walks the
 * element with a SimpleXMLMaker, and the maker's string is put on a TextClipBoard. Nothing happens
 * when no element is selected.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.lib.view.datatransfer.TextClipBoard;
import jp.or.obdenix.lib.xml.DOMTraverser;
import jp.or.obdenix.lib.xml.SimpleXMLMaker;

import org.w3c.dom.Element;

/**
 * エレメントをコピーする
 */
public class CopyElementAction extends XAction {
    /**
     * コンストラクタ
     */
    public CopyElementAction() {
    }

    /**
     * TextClipboardにコピーする
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        Element e2 = xdoc_.getView().getXmlTreeView().getSelectedElement();
        
        if (e2 == null) {
            return;
        }

        TextClipBoard board = new TextClipBoard();
        SimpleXMLMaker xmlmaker = new SimpleXMLMaker();
        DOMTraverser.traverse(e2, xmlmaker);
        board.setText(xmlmaker.getString());
    }

    public void die() {
    }
}
