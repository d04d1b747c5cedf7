/*
 * Handles the add-element command in the export dialog's tree. When the tree refuses children for
 * the selection, only a message is shown. Otherwise a name-input dialog opens. Its OK handler adds
 * a child element with the entered name to the selected tree node, and its cancel handler hides
 * the dialog.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.WindowLocater;
import jp.or.obdenix.lib.view.swing.event.DialogEvent;
import jp.or.obdenix.lib.view.swing.event.DialogListener;
import jp.or.obdenix.xsaku.impexp.csv.view.ExpDomTree;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;
import jp.or.obdenix.xsaku.view.StringInputDialog;

public class ExpAddElementTreeAction extends ExpCsvDialogAction {
    /**
     * Built lazily on the first invocation and kept for later ones, so it is positioned relative
     * to the owner only once.
     */
    private StringInputDialog dialog_ = null;

    public void actionPerformed(ActionEvent ev) {
        ExpDomTree expDomTree = (ExpDomTree)pbExp_.getComponent("trDom");
        // The selection cannot take children, which is reported as adding to an attribute, and no
        // dialog opens.
        if (expDomTree.canAddChildren() == false) {
            OptionPaneUtility.showMessageDialog(owner_, "属性に要素を追加することはできません。", owner_.getTitle());
            return;
        }

        if (dialog_ == null) {
            dialog_ = new StringInputDialog(owner_, "要素追加", true, "要素名を入力してください(E)", new Character('E'), "");
            (new WindowLocater(owner_, dialog_)).locate();
        }
        // Listeners from earlier invocations remain on the kept dialog, so they are removed before
        // the current one is registered.
        dialog_.removeListeners();
        dialog_.addListener(new DialogListener() {
                public void pressOKButton(DialogEvent ev) {
                    // OKボタンを押した時、要素名をツリーに追加する
                    StringInputDialog dlg = (StringInputDialog)ev.getSource();
                    String value = dlg.getValue();
                    // With an empty value the handler does nothing, and the dialog stays visible.
                    if (StringUtility.isEmpty(value) == false) {
                        try {
                            ExpDomTree expDomTree = (ExpDomTree)pbExp_.getComponent("trDom");
                            expDomTree.addElement(value);
                            // Hidden only when addElement returns normally; an exception's message
                            // is shown instead, and the dialog remains for another try.
                            dlg.setVisible(false);
                        }
                        catch (Exception ex) {
                            OptionPaneUtility.showMessageDialog(owner_, ex.getMessage(), owner_.getTitle());
                        }
                    }
                }

                public void pressCancelButton(DialogEvent ev) {
                    StringInputDialog dlg = (StringInputDialog)ev.getSource();
                    dlg.setVisible(false);
                }
            });
        dialog_.setVisible(true);
    }
}
