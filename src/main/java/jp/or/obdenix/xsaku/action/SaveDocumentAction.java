/*
 * Saves to the current file with the document's encoding and line separator when that is allowed.
 * In every other case it falls back to save-as, starting from the current file.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Fileメニュー、ボタンの保存の処理.
 */
public class SaveDocumentAction extends XSaveAction {
	/**
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent ev) {
		File editingFile = xdoc_.getEditingFile();

		// A read-only document, one without a file name, or a file that cannot be written all go
		// to save-as.
		if (!xdoc_.isReadOnlyFile() && xdoc_.hasEditingFileName()
				&& editingFile.canWrite()) {
			saveToFile_(editingFile, xdoc_.getEncoding(), xdoc_
					.getLineSeparator());
		} else {
			saveAsName_(editingFile);
		}
	}

	/**
	 * @see XAction#die()
	 */
	public void die() {
		// no operation
	}
}
