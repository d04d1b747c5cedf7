/*
 * Performs redo on one of two histories: the source view's UndoManager or the DOM document's own
 * undo history. The source view is preferred; the DOM history is used only when the source view
 * has no undo or redo history at all. After a source redo it counts the edit, rebuilds style info,
 * resets the row count and shows the caret. Finally it refreshes the enabled state of this action
 * and of Undo, ReflectSource and ResetSource, and update applies the same selection rule.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import javax.swing.text.Caret;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

import jp.or.obdenix.xsaku.ActionTable;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.Xsaku;
import jp.or.obdenix.xsaku.editor.view.source.SourceViewRowHeader;
import jp.or.obdenix.xsaku.editor.view.source.XmlDocument;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.view.SourceView;

/**
 * Edit > Redo の処理.
 */
public class RedoAction extends XAction {

	/**
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent ev) {
		XView view = null;
		SourceView sourceView = null;
		UndoManager undoManager = xdoc_.getSourceViewUndoManager();
		DomDocument domDocument = xdoc_.getDomDocument();
		try {
			// 1 when the source view has any undo or redo history; this blocks DOM redo even when
			// nothing is left to redo there.
			int undoThisWindow = 0;
			if (undoManager != null) {
				if (undoManager.canUndo() || undoManager.canRedo()) {
					undoThisWindow = 1;
				}
			}
			boolean canRedoThisWindow = false;
			boolean canRedoOtherWindow = false;
			if (undoManager != null)
				canRedoThisWindow = undoManager.canRedo();
			if (domDocument != null)
				canRedoOtherWindow = domDocument.canRedo();

			if (canRedoThisWindow) {
				undoManager.redo();

				view = xdoc_.getView();
				sourceView = view.getSourceView();
				sourceView.incrementEditCount();
				XmlDocument xsakuSource = (XmlDocument) sourceView
						.getDocument();
				xsakuSource.rebuildSytleInfo();
				sourceView.repaint();

				// 行数の表示変更
				SourceViewRowHeader rowHeader = view
						.getSourceViewRowHeader();
				// Row count is one more than the split line count, or 1 for an empty split: 3
				// lines give 4, an empty result gives 1.
				int rows = 1;
				String[] source = sourceView.splitLine();
				if (source.length > 0) {
					rows = 1 + source.length;
				}
				rowHeader.setRowCount(rows);

				Caret caret = sourceView.getCaret();
				caret.setSelectionVisible(true);
				caret.setVisible(true);
				Xsaku.putLog("* redo");
			} else if (canRedoOtherWindow && undoThisWindow == 0) {
				domDocument.redo();
				Xsaku.putLog("* redo");
			}
		} catch (CannotRedoException ex) {
			Xsaku.putLog("Unable to redo: " + ex);
		}

		// enable/disable UI
		update();

		// These actions' enabled states depend on the undo histories and the source view's edited
		// flag, which a redo can change.
		ActionTable a = xdoc_.getActionTable();
		((UndoAction) a.getAction("Undo")).update();
		((ReflectSourceAction) a.getAction("ReflectSource"))
				.update();
		((ResetSourceAction) a.getAction("ResetSource"))
				.update();
	}

	/**
	 * @see XAction#die()
	 */
	public void die() {
		// no operation
	}

	/**
	 * メニュー表示を更新する.
	 */
	public void update() {
		UndoManager undoManager = xdoc_.getSourceViewUndoManager();
		DomDocument domDocument = xdoc_.getDomDocument();
		// if can redo in this window then enable, or redo in each window
		// (XML node) otherwise
		boolean canRedoThisWindow = false;
		boolean canRedoOtherWindow = false;
		if (undoManager != null) {
			canRedoThisWindow = undoManager.canRedo();
		}
		if (domDocument != null) {
			canRedoOtherWindow = domDocument.canRedo();
		}

		int undoThisWindow = 0;
		if (undoManager != null) {
			if (undoManager.canUndo() || undoManager.canRedo()) {
				undoThisWindow = 1;
			}
		}
		// Example: with a source history holding only an undo, canRedoThisWindow is false, so the
		// action is disabled even if the DOM document can redo.
		boolean enable = undoThisWindow == 1 ? canRedoThisWindow : canRedoOtherWindow;
		setEnabled(enable);
	}
}
