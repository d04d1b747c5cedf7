/*
 * Deletes the element selected in the XML tree through the DOM document's deleteElement and shows
 * any XException in an error box. Unlike CutElementAction, nothing is put on the clipboard.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.ErrorUtility;

import org.w3c.dom.Element;

/**
 * エレメントを削除する
 */
public class DeleteElementAction extends XAction {
    /**
     * コンストラクタ
     */
    public DeleteElementAction() {
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        XView view = xdoc_.getView();
        Element selectedElement = view.getXmlTreeView().getSelectedElement();
        DomDocument dom = xdoc_.getDomDocument();
        try {
            dom.deleteElement(new XPosition(selectedElement));
        } catch (XException ex) {
            ErrorUtility.showErrorMessageBox(ex, view.getMainFrame());
        }
    }

    public void die() {
    }
}
