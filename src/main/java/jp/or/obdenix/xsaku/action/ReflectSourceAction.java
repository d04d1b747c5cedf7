/*
 * Applies the source view text to the document through xdoc_.reflectSource. update enables the
 * action only while the source view is edited and its text is not empty.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.xsaku.view.SourceView;

/**
 * Edit > Reflect Source の処理.
 */
public class ReflectSourceAction extends XAction {
	/**
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent ev) {
		xdoc_.reflectSource();
	}

	/**
	 * @see XAction#die()
	 */
	public void die() {
		// no operation
	}

	/**
	 * Reflect Sourceの有効化状態を変更する.
	 */
	public void update() {
		SourceView sv = xdoc_.getView().getSourceView();
		boolean edited = sv.isEdited();
		// Example: edited text that has been cleared to empty leaves the action disabled.
		if (!StringUtility.isEmpty(sv.getText()) && edited) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
	}
}
