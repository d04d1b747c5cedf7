/*
 * Responds to a tree selection by showing the chosen element in the parent table, the child table
 * and the source view, then clears the source undo history. If the source view has edits that have
 * not been applied, the selection is not a popup, and the profile asks for confirmation, the user
 * is asked first. A NO answer cancels the tree selection and keeps the source view contents.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;
import jp.or.obdenix.xsaku.view.ChildElementTable;
import jp.or.obdenix.xsaku.view.ParentElementTable;
import jp.or.obdenix.xsaku.view.SourceView;
import jp.or.obdenix.xsaku.view.XFrame;
import jp.or.obdenix.xsaku.view.event.XTreeSelectEvent;

import org.w3c.dom.Element;

/**
 * Actionツリーノードが選択(又はポップアップ)された時の処理.
 */
public class SelectTreeNodeAction extends XAction {

    public void actionPerformed(ActionEvent ev) {
        XTreeSelectEvent selectEvent = (XTreeSelectEvent) ev;
        Element e = selectEvent.getSelectNode();
        XView view = xdoc_.getView();

        ParentElementTable pTable = view.getParentElementTable();
        ChildElementTable cTable = view.getChildElementTable();
        SourceView sourceView = view.getSourceView();

        // 表示要素が変わるので、ソースビューが未反映の場合は移動確認
        if (sourceView.isEdited()
                && (!selectEvent.isPopup())) { // ポップアップ処理の場合は省略
            // When confirmation is turned off in the profile, the unapplied source edits are
            // dropped without asking.
            if (app_.getUserProfile().isConfirmNotReflect()) {
                XFrame frame = view.getMainFrame();
                int answer = OptionPaneUtility.showConfirmDialog(frame,
                        "ソースビューが未反映です。要素の移動を行いますか？移動した場合、ソースビューの修正内容は失われます。",
                        "確認",
                        JOptionPane.YES_NO_OPTION);
                // Only an explicit NO keeps the edits; any other answer continues to the new
                // element.
                if (answer == JOptionPane.NO_OPTION) {
                    // 選択要素をないものする
                    view.getXmlTreeView().cancelSelectNode();

                    // ソースビューの表示を再描画して復元する
                    sourceView.repaint();
                    sourceView.repaint();
                    return;
                }
            }
        }

        pTable.setElement(e);
        // The child table gets the element together with its child elements from
        // DOMUtility.getElements.
        cTable.setElements(e, DOMUtility.getElements(e));

        sourceView.setNode(e);
        view.updateSourceViewAction();
        // Cleared after setNode so edits made to the previous element's text cannot be undone onto
        // the new one.
        xdoc_.resetSourceViewUndoManager();
        sourceView.repaint();
        sourceView.repaint();
    }

    public void die() {}
}
