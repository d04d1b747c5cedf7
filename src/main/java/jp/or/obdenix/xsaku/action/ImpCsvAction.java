/*
 * Imports a CSV file into a new DOM document through the reused import dialog. The result opens in
 * this window or in a new one, as openNewDocument_ decides. On every call, the dialog's root
 * element name is preset from the user profile's default element name.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

import jp.or.obdenix.lib.view.swing.event.DialogEvent;
import jp.or.obdenix.lib.view.swing.event.DialogListener;
import jp.or.obdenix.xsaku.UserProfile;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.impexp.csv.ImportCsv;
import jp.or.obdenix.xsaku.impexp.csv.view.ImpCsvDialog;
import jp.or.obdenix.xsaku.util.ErrorUtility;

import org.w3c.dom.Document;

public class ImpCsvAction extends ImportBaseAction {

	public void actionPerformed(ActionEvent ev) {
		ImpCsvDialog dlg = xdoc_.getView().getImpCsvDialog();
		dlg.removeListeners();
		dlg.addListener(new DialogListener() {
			public void pressOKButton(DialogEvent dev) {
				ImpCsvDialog dlg = (ImpCsvDialog) dev.getSource();
				Document doc = new ImportCsv().importCsv(dlg);
				// A null result returns at once, with the dialog still open and nothing opened.
				if (doc == null) {
					return;
				} else {
					// インポートした文書を開く
					try {
						openNewDocument_(doc, null);
					} catch (XException ex) {
						ErrorUtility.showErrorMessageBox(ex, dlg);
						return;
					}

					// ダイアログを閉じる
					closeDialog_(dlg);

					// ソースビューを再描画する
					XView view = xdoc_.getView();
					view.getSourceView().repaint();
					view.getSourceViewRowHeader().repaint();
				}
			}

			public void pressCancelButton(DialogEvent dev) {
				// ダイアログを閉じる
				JDialog dlg = (ImpCsvDialog) dev.getSource();
				closeDialog_(dlg);
				// Cancel disposes the dialog after closing it; the OK path only closes it.
				dlg.dispose();

				// ソースビューを再描画する
				XView view = xdoc_.getView();
				view.getSourceView().repaint();
				view.getSourceViewRowHeader().repaint();
			}
		});

		// 必要なデータを設定
		dlg.setAppInfo(app_, xdoc_);

		// UserProfileのデフォルトエレメント名を反映
		UserProfile prof = app_.getUserProfile();
		dlg.setRootElementName(prof.getDefaultElementName());

		dlg.setVisible(true);
	}

	public void die() {
	}

	private static final String MSG_TITLE_ = "CSVファイルインポート";

}
