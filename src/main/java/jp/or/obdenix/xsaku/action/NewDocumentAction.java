package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Fileメニューの 新規ファイルを開くの処理.
 */
public class NewDocumentAction extends ConfirmSaveAction {
	/*
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent ev) {
		// Any failure while creating the document is swallowed and nothing is shown.
		try {
			// create new document
			app_.newDocument((File) null);
		} catch (Exception ex) {
			// no operation
		}
	}

	/*
	 * @see XAction#die()
	 */
	public void die() {
		// no operation
	}
}
