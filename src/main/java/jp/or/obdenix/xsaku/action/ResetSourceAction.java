/*
 * Discards source view edits by reloading the selected tree element, refreshing source view
 * actions and clearing the source undo history. update enables the action only while the source
 * view has edits.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.view.SourceView;
import jp.or.obdenix.xsaku.view.XTree;

/**
 * ソースビューのリセットの処理.
 */
public class ResetSourceAction extends XAction {
	/**
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent ev) {
		XView view = xdoc_.getView();
		XTree tree = view.getXmlTreeView();
		SourceView sourceView = view.getSourceView();
		sourceView.setNode(tree.getSelectedElement());
		view.updateSourceViewAction();
		// Reset after the reload, so undo cannot step back into the discarded text.
		xdoc_.resetSourceViewUndoManager();
		view.getSourceViewRowHeader().setCaretPosition(0);
		// ソースビューにfocusを与える
		sourceView.requestFocus();
	}

	/**
	 * @see XAction#die()
	 */
	public void die() {
		// no operation
	}

	/**
	 * リセットの有効化状態を変更する.
	 */
	public void update() {
		SourceView view = xdoc_.getView().getSourceView();
		setEnabled(view.isEdited());
	}
}
