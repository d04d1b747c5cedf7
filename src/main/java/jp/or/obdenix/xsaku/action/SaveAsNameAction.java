package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

/**
 * Fileメニュー、ボタンの名前を付けて保存の処理.
 */
public class SaveAsNameAction extends XSaveAction {
	/**
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent ev) {
		// Always asks for a file name, even when the document already has a file.
		saveAsName_();
	}

	/**
	 * @see XAction#die()
	 */
	public void die() {
		// no operation
	}
}
