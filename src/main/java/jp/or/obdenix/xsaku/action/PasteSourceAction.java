package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

/**
 * Edit > Paste のソースビュー内での処理.
 */
public class PasteSourceAction extends XAction {

	/**
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Pastes into the source view text only; the DOM tree changes only when the source is
		// reflected.
		xdoc_.getView().getSourceView().paste();
	}

	/**
	 * @see XAction#die()
	 */
	public void die() {
		// do nothing
	}
}
