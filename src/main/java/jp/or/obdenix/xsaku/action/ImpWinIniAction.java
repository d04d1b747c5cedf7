/*
 * Imports a Windows INI file into a DOM document through the reused dialog. The OK handler checks
 * that the input file exists and can be read, and confirms overwriting an optional output file. It
 * then validates the element naming choice, builds the document with ImportWinIniFile, optionally
 * saves it and opens it. Any XException from these steps, including the validation ones thrown
 * here, is shown over the dialog and leaves it open.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.swing.event.DialogEvent;
import jp.or.obdenix.lib.view.swing.event.DialogListener;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.InvalidNodeNameException;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.impexp.winini.ImportCondition;
import jp.or.obdenix.xsaku.impexp.winini.ImportWinIniFile;
import jp.or.obdenix.xsaku.impexp.winini.view.ImpWinIniDialog;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;

import org.w3c.dom.Document;

/**
 * Windows INIファイルインポートアクション
 */
public class ImpWinIniAction extends ImportBaseAction {

	public void actionPerformed(ActionEvent ev) {
		ImpWinIniDialog dlg = xdoc_.getView().getImpWinIniDialog();
		dlg.removeListeners();
		dlg.addListener(new DialogListener() {
			public void pressOKButton(DialogEvent dev) {
				ImpWinIniDialog dlg = (ImpWinIniDialog) dev.getSource();

				// 入力ファイル
				File inf = new File(dlg.getImportFile());
				if (!inf.exists()) {
					OptionPaneUtility.showMessageDialog(dlg, "指定されたINIファイルは存在しません。", dlg.getTitle(),
														JOptionPane.INFORMATION_MESSAGE);
					return;
				} else if (!inf.canRead()) {
					OptionPaneUtility.showMessageDialog(dlg, "指定されたINIファイルを読み込むことはできません。",
														dlg.getTitle(), JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				try {
					// 出力ファイル
					File outf = null;
					// An empty output path means no file is written, and the document opens with
					// no file.
					String outfStr = dlg.getExportFile();
					if (!StringUtility.isEmpty(outfStr)) {
						outf = new File(outfStr);
						if (outf.exists()) {
							int op = OptionPaneUtility.showConfirmDialog(dlg, "出力先ファイルは既に存在しています。上書きします？",
																		 dlg.getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
							// 0 overwrites. 2 closes the dialog and abandons the import. Any other
							// result returns with the dialog still open.
							if (op == JOptionPane.YES_OPTION) {
							} else if (op != JOptionPane.CANCEL_OPTION) {
								return;
							} else {
								closeDialog_(dlg);
								return;
							}
						}
					}

					int importElementMethod = dlg.getImportElementMethod();
					String specificElementName = dlg.getSpecificElementName();
					// Only method 3 needs a specific element name. An empty name, or one that
					// isValidElementName rejects, becomes an XException caught at the end of the
					// handler.
					if (importElementMethod == 3) {
						if (StringUtility.isEmpty(specificElementName)) { // 要素名未入力
							throw new XException(XException.CAT_IMPORT_INI, XException.II_NOT_FOUND_SPECIFIC_ELEMENT_NAME); 
						}
						try {
							DOMUtility.isValidElementName(specificElementName);
						} catch (InvalidNodeNameException e) {
							throw new XException(XException.CAT_IMPORT_INI, XException.II_INVALID_SPECIFIC_ELEMENT_NAME); 
						}
					}

					// The specific name is passed on even when the method is not 3, and in that
					// case it is not checked.
					ImportCondition condition = new ImportCondition(inf, dlg.isImportComment(),
																	importElementMethod,
																	specificElementName);
					ImportWinIniFile sax = new ImportWinIniFile();
					Document doc = sax.importIni(condition);

					// 出力先が指定された場合はファイルを出力する
					if (outf != null) {
						try {
							// On a save failure the user is told, and the document opens without
							// a file.
							saveDocument_(doc, outf);
						} catch (Exception e) {
							OptionPaneUtility.showMessageDialog(dlg, "出力先ファイルに書き込むことはできません。",
																dlg.getTitle(), JOptionPane.INFORMATION_MESSAGE);
							outf = null;
							// 処理は続行する
						}
					}

					// 文書を開く
					openNewDocument_(doc, outf);
				} catch (XException ex) {
					ErrorUtility.showErrorMessageBox(ex, dlg);
					return;
				}

				// ダイアログを閉じる
				closeDialog_(dlg);
			}

			public void pressCancelButton(DialogEvent dev) {
				closeDialog_((ImpWinIniDialog) dev.getSource());
			}
		});

		dlg.setVisible(true);
	}

	public void die() {
	}

}
