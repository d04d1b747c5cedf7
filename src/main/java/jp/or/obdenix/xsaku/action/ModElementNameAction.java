/*
 * Renames the element selected in the XML tree through the view's shared element-name dialog.
 * actionPerformed reads the selection, fills the dialog with the current tag name, swaps in a
 * fresh inner listener that holds that element, and shows the dialog. On OK the listener passes
 * the element's position and the typed name to the DOM document. If that throws XException, it
 * shows the error and reopens the dialog so the name can be corrected.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.lib.view.swing.event.DialogEvent;
import jp.or.obdenix.lib.view.swing.event.DialogListener;
import jp.or.obdenix.xsaku.Warning;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.view.XElementDialog;
import jp.or.obdenix.xsaku.view.XFrame;

import org.w3c.dom.Element;

public class ModElementNameAction extends XAction {

	/**
	 * Dialog listener bound to one element; a new instance is made for each rename request.
	 */
	class ModElementNameDialogListner implements DialogListener {
		
		/**
		 * Set by setModElement before the dialog is shown, and unchanged on a retry after an
		 * error.
		 */
		private Element element_ = null;
		
		public void pressOKButton(DialogEvent e) {
			XElementDialog sourceLms = (XElementDialog) e.getSource();
			String text = sourceLms.getElementName();
			sourceLms.setVisible(false);

			try {
				DomDocument domDocument = xdoc_.getDomDocument();
				// The position is built from the element only when OK is pressed, not when the
				// dialog is opened.
				domDocument.modifyElementName(new XPosition(element_), text);		
				sourceLms.setVisible(false);
			} catch (XException ex) {
				sourceLms.setVisible(false);
				ErrorUtility.showErrorMessageBox(ex, xdoc_.getView().getMainFrame());
				// Reshown with the rejected name still in it, so the user can edit it and press OK
				// again on the same element.
				sourceLms.setVisible(true);
			}
		}

		public void pressCancelButton(DialogEvent e) {
			XElementDialog sourceLms = (XElementDialog) e.getSource();
			sourceLms.setVisible(false);
		}
		
		void setModElement(Element element) {
			element_ =  element;
		}

	};

	public void actionPerformed(ActionEvent e) {
		XView view = xdoc_.getView();
		Element modTargetElement = view.getXmlTreeView().getSelectedElement();		
		XFrame mainFrame = view.getMainFrame();
		// With no selected element, a warning is shown and the dialog never opens.
		if (modTargetElement == null) {
			/**
			 * このエレメントは変更できない。
			 */
			Warning.showMessageDialog(mainFrame, 3);
			return;
		}

		/**
		 * ダイアログの表示.
		 */
		XElementDialog lms = view.getElementNameDialog();
		lms.setTitle("要素名の変更");
		lms.setElementName(modTargetElement.getTagName());

		/**
		 * ダイアログ用リスナの設定.
		 */
		ModElementNameDialogListner dl = new ModElementNameDialogListner();
		dl.setModElement(modTargetElement);
		// Clearing first leaves only this invocation's listener on the shared dialog, so OK
		// renames just the element selected now.
		lms.removeListeners();
		
		lms.addListener(dl);
		lms.setVisible(true);
	}
	
	public void die(){}
}
