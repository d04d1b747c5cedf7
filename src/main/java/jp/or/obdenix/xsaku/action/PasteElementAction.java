/*
 * Parses the clipboard text as XML and inserts its root element under the element selected in the
 * tree. With nothing selected it targets the document itself, but only when the document has no
 * root element yet.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.lib.view.datatransfer.TextClipBoard;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.XsakuUtil;
import jp.or.obdenix.xsaku.view.XTree;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Action 選択している要素する子要素として貼り付けを行う処理.
 */
public class PasteElementAction extends XAction {

	/**
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		XTree tree = xdoc_.getView().getXmlTreeView();
		DomDocument domDocument = xdoc_.getDomDocument();
		Node rootElement = tree.getSelectedElement();
		XPosition pasteTarget = null;
		// With no selection the Document node becomes the target, which leads to the root check
		// below.
		if (rootElement == null) {
			rootElement = domDocument.getDocument();
		}
	
		// A document target leaves pasteTarget null for insertSubDomTree; a document that already
		// has a root gets nothing.
		if (rootElement.getNodeType() == Node.DOCUMENT_NODE) {
			// 既にルートノードが存在していたら貼り付け処理を処理を行わない
			Document doc = (Document) rootElement;
			if (doc.getDocumentElement() != null) {
				return;
			}
		} else {
			pasteTarget = new XPosition(rootElement);
		}
	
		TextClipBoard clipBoard = new TextClipBoard();
		String content = clipBoard.getText();
		try {
			// Clipboard text that is not well-formed XML, or any insert failure, is caught below
			// and the paste does nothing.
			Document doc = XsakuUtil.parse(content);
			Element ele = doc.getDocumentElement();
			if (ele != null) {
				domDocument.insertSubDomTree(pasteTarget, null, ele);
			}
		} catch (Exception ex) {
			// 処理なし
		}
	}

	/**
	 * @see XAction#die()
	 */
	public void die() {		
	}
}
