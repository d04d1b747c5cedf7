/*
 * Shows the open-file chooser, starting at the last opened file. After approval, the file opens in
 * this window only if the window is neither edited nor tied to a file; otherwise app_.newDocument
 * opens it elsewhere. If the same file is already open, the user is asked whether to reuse it, and
 * any answer other than OK abandons the open. On XException it shows the error and, when an editor
 * is configured and the file exists, starts that editor on it.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.util.XsakuUtil;

/**
 * Fileメニューとツールバーの ファイルを開くの処理.
 */
public class OpenDocumentAction extends ConfirmSaveAction {
	/*
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent ev) {
		XView view = xdoc_.getView();
		JFileChooser openFileChooser = view.getOpenFileChooser();
		openFileChooser.setSelectedFile(app_.getLastOpenFile());
		int result = openFileChooser.showOpenDialog(view.getMainFrame());
		if (result == JFileChooser.APPROVE_OPTION) {
			File selected = openFileChooser.getSelectedFile();
			try {
				// This window counts as reusable only when it has no edits and no file of its own.
				if (!xdoc_.isEditing() && xdoc_.getEditingFile() == null) {
					boolean overwriteMode = false;
					if (app_.getOpenSameDocument(selected)) {
						// if there is the same document, ask if you use the
						// same buffer
						int mode = app_.getOpenSaveDocumentOperation(selected);
						if (mode != JOptionPane.OK_OPTION) {
							return;
						}
						// True only after the user has agreed to reuse the already-open document.
						overwriteMode = true;
					}
					// open the file
					xdoc_.openFile(selected, overwriteMode);
				} else {
					app_.newDocument(selected);
				}
			} catch (XException ex) {
				ErrorUtility.showErrorMessageBox(ex, view.getMainFrame());

				// open the file in the editor
				String editorApp = app_.getUserProfile().getEditorApp();
				// Editor fallback: without a configured editor or when the file is missing, only
				// the error box is shown.
				if (!StringUtility.isEmpty(editorApp) && selected.exists()) {
					// replace %s with file name
					String[] command = XsakuUtil.makeCommandArray(editorApp,
							selected.getAbsolutePath());

					Runtime r = Runtime.getRuntime();
					try {
						r.exec(command);
					} catch (Exception e) {
						// no operation
					}
				}
				// Returning here skips the repaints below, which still run after a cancelled
				// chooser or a successful open.
				return;
			}
		}
		view.getSourceView().repaint();
		view.getSourceViewRowHeader().repaint();
	}

	/*
	 * @see XAction#die()
	 */
	public void die() {
		// no operation
	}
}
