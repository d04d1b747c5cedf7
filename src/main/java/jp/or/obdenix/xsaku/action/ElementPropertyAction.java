/*
 * Shows and edits the selected element's tag name and attributes, using the same
 * ElementPropertyDialog as AddElementAction. The element's DOM attributes are converted to
 * XAttribute before they fill the dialog. A fresh listener remembers the element, and on OK it
 * calls modifyElement with the edited name and attributes. If modifyElement fails, the dialog
 * reopens with the user's input.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.lib.view.swing.event.DialogEvent;
import jp.or.obdenix.lib.view.swing.event.DialogListener;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.WindowLayouter;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.XAttribute;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.view.ElementPropertyDialog;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * エレメントのプロパティを表示、修正する
 */
public class ElementPropertyAction extends XAction {
    /**
     * コンストラクタ
     */
    public ElementPropertyAction() {
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        XView view = xdoc_.getView();
        Element elem = view.getXmlTreeView().getSelectedElement();
        // With no element selected the action does nothing.
        if (elem == null) {
            return;
        }
        
        // 属性をXAttributeへ変換
        Attr[] attrs = DOMUtility.getAttribute(elem);
        XAttribute[] xattrs = new XAttribute[attrs.length];
        // An attribute that XAttribute rejects with XException leaves null in its slot, so the
        // array keeps the same length as attrs but may contain null entries.
        for (int i = 0; i < xattrs.length; i++) { 
          try {
              xattrs[i] = new XAttribute(attrs[i]);
            } catch (XException ignore) {
            }
        }
        ElementPropertyDialog dlog = view.getElementPropertyDialog();
        dlog.setTitle("要素の変更");
        dlog.setElementName(elem.getTagName());
        ElementPropertyDialogListner listener = new ElementPropertyDialogListner();
        listener.setModElement(elem);
        
        dlog.setAttributes(xattrs);
        // Old listeners are removed first; otherwise an add-element listener from an earlier use
        // would also react to this OK press.
        dlog.removeListeners();
        dlog.addListener(listener);
        dlog.setVisible(true);
   }

    public void die() {
    }
    
    /**
     * Applies the edited name and attributes to the element; setModElement must be called before
     * the dialog is shown, or element_ stays null.
     */
    class ElementPropertyDialogListner implements DialogListener {
        private Element element_ = null;
        
        public void pressOKButton(DialogEvent e) {
            ElementPropertyDialog dialog = (ElementPropertyDialog)e.getSource();
            String tagname = dialog.getElementName();
            // The dialog is hidden before modifying. On XException it stays hidden while the error
            // shows, then is shown again for correction, and the return skips close_ and the
            // repaints.
            dialog.setVisible(false);
            try {
                xdoc_.getDomDocument().modifyElement(
                    new XPosition(element_),
                    tagname,
                    dialog.getAttributes());
            } catch (XException ex) {
                dialog.setVisible(false);
                ErrorUtility.showErrorMessageBox(ex, xdoc_.getView().getMainFrame());
                dialog.setVisible(true);
                return;
            }

            close_(dialog);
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
        
        /**
         * Hides the dialog and hands it to the WindowLayouter singleton through
         * setDialogLocateInfo.
         */
        void close_(ElementPropertyDialog dialog) {
            dialog.setVisible(false);
            WindowLayouter.getInstance().setDialogLocateInfo(dialog);
        }
        
        void setModElement(Element element) {
            element_ = element;
        }
    }
}
