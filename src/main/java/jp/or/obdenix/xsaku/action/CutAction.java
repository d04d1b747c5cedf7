/*
 * Routes the Cut command to a specific action chosen by which component has focus, looking the
 * action up by name in the document's ActionTable and passing it the same event.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.xsaku.ActionTable;
import jp.or.obdenix.xsaku.XView;

/**
 * カットの振り分け
 */
public class CutAction extends XAction {
    /**
     * コンストラクタ
     */
    public CutAction() {
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        XView view = xdoc_.getView();
        ActionTable actiontable = xdoc_.getActionTable();
       XAction action = null;
        // Focus id 1 uses CutElement, 2 uses TbPCut, 3 uses TbCCut and 4 uses CutSource; any other
        // id leaves action null, so nothing happens.
        switch (view.getFocusComponentId()) {
        case 1:
            action = (XAction)actiontable.getAction("CutElement");
            break;

        case 2:
            action = (XAction)actiontable.getAction("TbPCut");
            break;
            
        case 3:
            action = (XAction)actiontable.getAction("TbCCut");
            break;
            
        case 4:
            action = (XAction)actiontable.getAction("CutSource");
            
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
