/*
 * Adds an attribute with an empty value to every element of a table that a subclass supplies
 * through getTable. The user enters the name in an AttributeNameInputer, which is given the names
 * the table already has. The name is then added to each non-null element through the DOM document.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.AttributeNameInputer;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.view.XTable;

import org.w3c.dom.Element;

/**
 * 空の属性を追加する
 */
public abstract class AddEmptyAttributeAction extends XAction implements ElementTableSelecter {
    /**
     * コンストラクタ
     */
    public AddEmptyAttributeAction() {
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        XView view = xdoc_.getView();
        // 入力ウインドウ
        AttributeNameInputer inputDlg = new AttributeNameInputer("属性の追加");
        XTable table = getTable(view);
        inputDlg.setHasAttributeName(table.getAttributeNames());
        // A cancelled input dialog ends the action with nothing changed.
        if (!inputDlg.doInput(view.getMainFrame())) {
            return;
        }
        // エレメントの取得
        Element[] elms = table.getElements();
        // 属性の追加
        String name = inputDlg.getName();
        DomDocument doc = xdoc_.getDomDocument();
        try {
            // Null entries are skipped. An XException leaves the loop, so elements before the
            // failing one keep the new attribute and the later ones never get it.
            for (int i = 0; i < elms.length; i++) {
                if (elms[i] != null) {
                    doc.addAttribute(new XPosition(elms[i]), name, "");
                }
            }
        } catch (XException ex) {
            ErrorUtility.showErrorMessageBox(ex, view.getMainFrame());
        }
    }

    public void die() {
    }
}
