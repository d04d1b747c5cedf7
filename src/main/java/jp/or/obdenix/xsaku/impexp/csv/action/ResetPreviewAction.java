/*
 * Rebuilds the import preview through the inherited reset.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;

public class ResetPreviewAction extends ImpCsvDialogAction {
	public void actionPerformed(ActionEvent ae) {
		resetPreview_();
	}
}
