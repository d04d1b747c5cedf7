/*
 * Exports the current DOM document as a Windows INI file. Before showing the reused dialog, the
 * action requires second-level elements and warns if any element sits at the fourth level or
 * deeper. The OK handler confirms overwriting, runs ExportWinIniFile with the dialog's condition,
 * and closes the dialog only when the export succeeds.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

import jp.or.obdenix.lib.view.swing.event.DialogEvent;
import jp.or.obdenix.lib.view.swing.event.DialogListener;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.impexp.winini.ExportCondition;
import jp.or.obdenix.xsaku.impexp.winini.ExportWinIniFile;
import jp.or.obdenix.xsaku.impexp.winini.view.ExpWinIniDialog;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;

import org.w3c.dom.Element;

/**
 * Windows INIファイルエクスポートアクション
 */
public class ExpWinIniAction extends XAction {

	/**
	 * Windows INIファイルエクスポートを行う
	 */
	public void actionPerformed(ActionEvent ev) {
		final XView view = xdoc_.getView();
		final ExpWinIniDialog dlg = view.getExpWinIniDialog();

		// 第2階層のエレメントがあるかチェック
		Element docEle = xdoc_.getDomDocument().getDocument().getDocumentElement();
		Element[] elms =DOMUtility.getElements(docEle);
		if (elms == null || elms.length == 0) {
			OptionPaneUtility.showMessageDialog(view.getMainFrame(), "第2階層の要素がないためエクスポートできません。",
												dlg.getTitle());
			return;
		}

		// 第4階層以降の要素が存在する場合はメッセージを表示する
		boolean invalid = false;
		for (int i = 0; i < elms.length; ++i) {
			Element[] e = DOMUtility.getElements(elms[i]);
			if (e != null && e.length != 0) {
				for (int j = 0; j < e.length; ++j) {
					Element[] ee = DOMUtility.getElements(e[j]);
					if (ee != null && ee.length > 0) {
						OptionPaneUtility.showMessageDialog(view.getMainFrame(), "第4階層以降の要素はエクスポートできません。",
															dlg.getTitle());
						invalid = true;
						break;
					}
				}
			}
			if (invalid) {
				break;
			}
		}

		// リスナを登録
		dlg.removeListeners();
		dlg.addListener(
			new DialogListener() {
				public void pressOKButton(DialogEvent dev) {
					ExpWinIniDialog dlg = (ExpWinIniDialog) dev.getSource();

					// 出力先ファイルのチェック
					ExportCondition condition = dlg.getCondition();
					File outf = new File(condition.getExportFile());
					if (outf.exists()) {
						// 出力先ファイルが既に存在する場合はユーザにチェックする
						int op = OptionPaneUtility.showConfirmDialog(dlg, "出力先ファイルは既に存在しています。上書きしますか？",
																	 dlg.getTitle(), JOptionPane.YES_NO_OPTION);
						// Only answer 0 overwrites the existing file; closing the box stops here too.
						if (op != JOptionPane.YES_OPTION) {
							return;
						}
					}

					// エクスポートを実行
					ExportWinIniFile saver = new ExportWinIniFile();
					try {
						saver.exportIni(condition, xdoc_.getDomDocument().getDocument());
					} catch (XException ex) {
						ErrorUtility.showErrorMessageBox(ex, dlg);
						return;
					}

					// ダイアログを閉じる
					closeDialog_(dlg);
				}

				public void pressCancelButton(DialogEvent dev) {
					closeDialog_((ExpWinIniDialog) dev.getSource());
				}
			}
		);

		// ダイアログを表示する
		dlg.setVisible(true);
	}

	public void die() {
	}

}
