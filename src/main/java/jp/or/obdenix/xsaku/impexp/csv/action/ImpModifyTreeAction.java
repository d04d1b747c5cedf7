/*
 * Lets the user change the value of the node selected in the import DOM tree through a
 * string-input dialog, then rewrites the CSV table's column paths from the tree's mappings and
 * resets the preview. The dialog is built once and reused, but its listener is replaced on each
 * action, so only the current listener handles OK and Cancel.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.WindowLocater;
import jp.or.obdenix.lib.view.swing.event.DialogEvent;
import jp.or.obdenix.lib.view.swing.event.DialogListener;
import jp.or.obdenix.xsaku.impexp.csv.view.ImpCsvTable;
import jp.or.obdenix.xsaku.impexp.csv.view.ImpDomTree;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;
import jp.or.obdenix.xsaku.view.StringInputDialog;

public class ImpModifyTreeAction extends ImpCsvDialogAction {
	private StringInputDialog dialog_ = null;
	public void actionPerformed(ActionEvent ae) {
		// Created and positioned relative to the owner only on first use; later calls reuse the
		// same dialog where the user left it.
		if (dialog_==null) {
			dialog_ = new StringInputDialog(owner_, "変更", true, "変更後の値を入力してください(V)", new Character('V'), "");
			WindowLocater locater = new WindowLocater(owner_, dialog_);
			locater.locate();
		}
		// Clearing first keeps listeners from piling up on the reused dialog, which would
		// otherwise repeat the edit once per earlier action.
		dialog_.removeListeners();
		dialog_.addListener(new DialogListener() {
			public void pressOKButton(DialogEvent e) {
				StringInputDialog dialog = (StringInputDialog)e.getSource();
				String value = dialog.getValue();
				// An empty value does nothing, so the dialog stays open until the user enters text
				// or cancels.
				if (StringUtility.isEmpty(value)==false) {
					try {
						ImpDomTree dom = (ImpDomTree)pbImp_.getComponent("trDom");
						dom.changedSelectedNodeValue(value);
						ImpCsvTable table = (ImpCsvTable)pbImp_.getComponent("tbCsv");
						// Each entry maps an XPath key to a column index string, and every entry
						// is pushed back to the table so both views agree after the node change.
						Hashtable tbl = dom.getAllMapping();
						Enumeration enums = tbl.keys();
						while (enums.hasMoreElements()) {
							String xpath = (String)enums.nextElement();
							String index = (String)tbl.get(xpath);
							table.setPath(index, xpath);
						}
						resetPreview_();
						dialog.setVisible(false);
					} catch (Exception ex) {
						OptionPaneUtility.showMessageDialog(owner_, ex.getMessage(), owner_.getTitle());
					}
				}
			}
			public void pressCancelButton(DialogEvent e) {
				StringInputDialog dialog = (StringInputDialog)e.getSource();
				dialog.setVisible(false);
			}
		});
		ImpDomTree dom = (ImpDomTree)pbImp_.getComponent("trDom");
		String value = dom.getSelectedNodeValue();
		dom.getSelectedXPath();
		// The dialog opens only when the selected node has a value; with no value the action ends
		// silently.
		if (value!=null) {
			dialog_.setValue(value);
			dialog_.setVisible(true);
		}
	}
}
