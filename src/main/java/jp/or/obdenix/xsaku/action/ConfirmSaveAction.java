/*
 * Base for actions that must offer to save before going on. confirmSave_ asks Yes/No/Cancel; on
 * Yes it runs SaveAsName when the document has no file name yet and SaveDocument otherwise, both
 * looked up in the action table. Any answer except CANCEL_OPTION returns true.
 */
package jp.or.obdenix.xsaku.action;

import javax.swing.JOptionPane;

import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;

/**
 * 保存の確認を行う
 */
public abstract class ConfirmSaveAction extends XAction {
    protected boolean confirmSave_() {
        boolean done = false;
        XView view = xdoc_.getView();
        int option = OptionPaneUtility.showConfirmDialog(view.getMainFrame(), "現在編集中のファイルを保存しますか？", "保存確認", JOptionPane.YES_NO_CANCEL_OPTION);
        if (option == JOptionPane.YES_OPTION) {
            // 保存する
            String actionname = null;
            if (!xdoc_.hasEditingFileName()) {
                actionname = "SaveAsName";
            } else {
                actionname = "SaveDocument";
            }
            XAction action = (XAction)xdoc_.getActionTable().getAction(actionname);
            // The save action receives a null event. done becomes true regardless of what the save
            // action did.
            action.actionPerformed(null);
        }
        if (option != JOptionPane.CANCEL_OPTION) {
            done = true;
        }
        view.getSourceView().repaint();
        view.getSourceViewRowHeader().repaint();
        return done;

    }
}
