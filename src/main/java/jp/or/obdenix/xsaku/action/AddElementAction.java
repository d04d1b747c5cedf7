/*
 * Opens the element property dialog to add a new element, either under the node selected in the
 * XML tree or as the document's root when nothing is selected. actionPerformed picks the parent
 * node and resets the dialog to an empty name and no attributes. It then attaches a fresh
 * AddElementDialogListner that remembers that parent. When OK is pressed, the listener asks the
 * DOM document to add the element at an XPosition built from that parent. The same dialog object
 * is also used by ElementPropertyAction, so its old listeners are removed before this one is
 * added.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.lib.view.swing.event.DialogEvent;
import jp.or.obdenix.lib.view.swing.event.DialogListener;
import jp.or.obdenix.xsaku.Warning;
import jp.or.obdenix.xsaku.WindowLayouter;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.view.ElementPropertyDialog;
import jp.or.obdenix.xsaku.view.XFrame;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * エレメントを追加する
 */
public class AddElementAction extends XAction {
    /**
     * コンストラクタ
     */
    public AddElementAction() {
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        XView view = xdoc_.getView();
        Node node = view.getXmlTreeView().getSelectedElement();
        XFrame mainFrame = view.getMainFrame();
        // With no tree selection the new element becomes the root, which is allowed only while the
        // document has no document element yet; otherwise a warning is shown and nothing changes.
        if (node == null) {
            //ルートエレメントの追加の場合
            Document doc = xdoc_.getDomDocument().getDocument();
            Element e2 = doc.getDocumentElement();
            if (e2 != null) {
                Warning.showMessageDialog(mainFrame, 1);
                return;
            }
            // The Document node itself becomes the parent, so the added element ends up as the
            // document element.
            node = doc;
        }

        ElementPropertyDialog dlog = view.getElementPropertyDialog();
        dlog.setTitle("要素の追加");
        // Clears the name and attributes left over from an earlier add or edit in the shared
        // dialog.
        dlog.setElementName("");
        dlog.setAttributes(null);
        AddElementDialogListner listener = new AddElementDialogListner();
        listener.setParentNode(node);
        // Old listeners are removed first; otherwise a listener from a previous add or property
        // edit would also react to this OK press.
        dlog.removeListeners();
        dlog.addListener(listener);
        dlog.setVisible(true);
    }

    public void die() {
    }
    
    /**
     * Applies the dialog's contents to the DOM; setParentNode must be called before the dialog is
     * shown, or parent_ stays null.
     */
    class AddElementDialogListner implements DialogListener {
        private Node parent_ = null;
        public void pressOKButton(DialogEvent e) {
            ElementPropertyDialog dialog = (ElementPropertyDialog)e.getSource();
            String tagname = dialog.getElementName();
            // On success the dialog closes. On XException the dialog is hidden while the error box
            // shows, then shown again with the user's input intact for correction.
            try {
                xdoc_.getDomDocument().addElement(
                    new XPosition(parent_),
                    tagname,
                    dialog.getAttributes());
                close_(dialog);
            } catch (XException ex) {
                dialog.setVisible(false);
                ErrorUtility.showErrorMessageBox(ex, xdoc_.getView().getMainFrame());
                dialog.setVisible(true);
            }
            // These repaints run after both success and failure, since the catch does not return.
            XView xview = xdoc_.getView();
            xview.getSourceView().repaint();
            xview.getSourceViewRowHeader().repaint();
        }
        
        public void pressCancelButton(DialogEvent e) {
            close_((ElementPropertyDialog)e.getSource());
            XView xview = xdoc_.getView();
            xview.getSourceView().repaint();
            xview.getSourceViewRowHeader().repaint();
        }
        
        void setParentNode(Node node) {
            parent_ = node;
        }
        
        /**
         * Hides the dialog and hands it to the WindowLayouter singleton through
         * setDialogLocateInfo.
         */
        void close_(ElementPropertyDialog dialog) {
            dialog.setVisible(false);
            WindowLayouter.getInstance().setDialogLocateInfo(dialog);
        }
        
    }
}
