package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

/**
 * Action 選択範囲を全選択にする処理.
 */
public class SelectAllSourceAction extends XAction {

	/**
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Selects all text in the source view only; the tree selection is unchanged.
		xdoc_.getView().getSourceView().selectAll();
	}

	/**
	 * @see XAction#die()
	 */
	public void die() {
		// do nothing
	}
}
