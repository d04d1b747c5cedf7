/*
 * Asks for a line number and moves the source view's caret to that line.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.view.NumberInputDialog;

/**
 * 行移動用のアクション
 */
public class JumpLineAction extends XAction {

	public void actionPerformed(ActionEvent ev) {
		XView view = xdoc_.getView();
		int ln = NumberInputDialog.showInputDialog(view.getMainFrame(), "行番号", "指定行へ移動", 'N',
			new String[] {"移動", "キャンセル"});
		// Input is one-based, so entering 10 moves to index 9. Zero or negative values move
		// nothing, but both views are still repainted.
		if (ln > 0) {
			view.getSourceView().moveCaretLine(ln - 1);
		}
		view.getSourceViewRowHeader().repaint();
		view.getSourceView().repaint();
	}

	public void die() {
	}

}
