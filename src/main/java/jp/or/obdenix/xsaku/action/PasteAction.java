package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.ActionTable;
import jp.or.obdenix.xsaku.XView;

/**
 * Edit > Paste の処理.
 */
public class PasteAction extends XAction {
	/**
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Routes Edit > Paste to the paste action of the focused component.
		XView view = xdoc_.getView();
		ActionTable actionTable = xdoc_.getActionTable();
		XAction action = null;

		// 1: XML tree, 2: parent element table, 3: child element table, 4: source view
		switch (view.getFocusComponentId()) {
		case 1:
			// These names must match the names registered in the ActionTable.
			action = (XAction) actionTable.getAction("PasteElement");
			break;

		case 2:
			action = (XAction) actionTable.getAction("TbPPaste");
			break;

		case 3:
			action = (XAction) actionTable.getAction("TbCPaste");
			break;

		case 4:
			action = (XAction) actionTable.getAction("PasteSource");
			break;

		// With any other focus id, paste does nothing.
		default:
			break;
		}

		if (action != null) {
			action.actionPerformed(e);
		}
	}

	/**
	 * @see XAction#die()
	 */
	public void die() {
		// no operation
	}
}
