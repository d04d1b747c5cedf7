/*
 * Routes the Copy command to a specific action chosen by which component has focus, looking the
 * action up by name in the document's ActionTable and passing it the same event.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.ActionTable;
import jp.or.obdenix.xsaku.XView;

/**
 * コピーの振り分け
 */
public class CopyAction extends XAction {
    /**
     * コンストラクタ
     */
    public CopyAction() {
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        XView view = xdoc_.getView();
        ActionTable actiontable = xdoc_.getActionTable();
        XAction action = null;
        // Focus id 1 uses CopyElement, 2 uses TbPCopy, 3 uses TbCCopy and 4 uses CopySource; any
        // other id leaves action null, so nothing happens.
        switch (view.getFocusComponentId()) {
        case 1:
            action = (XAction)actiontable.getAction("CopyElement");
            break;
            
        case 2:
            action = (XAction)actiontable.getAction("TbPCopy");
            break;
            
        case 3:
            action = (XAction)actiontable.getAction("TbCCopy");
            break;
            
        case 4:
            action = (XAction)actiontable.getAction("CopySource");
            break;
        default:
        }
        if (action != null) {
            action.actionPerformed(e);
        }
    }

    public void die() {
    }
}
