/*
 * Cuts the element selected in the XML tree. It serialises the element to XML text on a
 * TextClipBoard, the same way CopyElementAction does, and then deletes the element from the DOM at
 * its XPosition. Nothing happens when no element is selected.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.lib.view.datatransfer.TextClipBoard;
import jp.or.obdenix.lib.xml.DOMTraverser;
import jp.or.obdenix.lib.xml.SimpleXMLMaker;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.ErrorUtility;

import org.w3c.dom.Element;

/**
 * エレメントをカットする
 */
public class CutElementAction extends XAction {
    /**
     * コンストラクタ
     */
    public CutElementAction() {
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        XView view = xdoc_.getView();
        Element e2 = view.getXmlTreeView().getSelectedElement();
        
        if (e2 == null) {
            return;
        }
        // クリップボードへ格納
        TextClipBoard board = new TextClipBoard();
        SimpleXMLMaker xmlmaker = new SimpleXMLMaker();
        DOMTraverser.traverse(e2, xmlmaker);
        board.setText(xmlmaker.getString());
        
        // DOMツリーからエレメントを削除
        try {
            xdoc_.getDomDocument().deleteElement(new XPosition(e2));
        } catch (XException ex) {
            ErrorUtility.showErrorMessageBox(ex, view.getMainFrame());
        }
    }

    public void die() {
    }
}
