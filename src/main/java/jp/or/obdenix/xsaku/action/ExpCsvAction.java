/*
 * Exports the current DOM document to CSV through a shared dialog. The action checks that the root
 * has child elements, binds a fresh OK/Cancel listener and shows the dialog. The OK handler
 * validates the destination, builds lines with Exporter from the dialog's condition, and writes
 * them with CsvSaver only if the result holds data. Errors from the condition or the export appear
 * as message boxes and leave the dialog open.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

import jp.or.obdenix.lib.view.swing.event.DialogEvent;
import jp.or.obdenix.lib.view.swing.event.DialogListener;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.DocumentCreater;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.impexp.csv.Condition;
import jp.or.obdenix.xsaku.impexp.csv.CsvLine;
import jp.or.obdenix.xsaku.impexp.csv.CsvSaver;
import jp.or.obdenix.xsaku.impexp.csv.Exporter;
import jp.or.obdenix.xsaku.impexp.csv.view.ExpCsvDialog;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * CSVエクスポートアクション
 */
public class ExpCsvAction extends XAction {

	/**
	 * CSVエクスポートを行う
	 */
	public void actionPerformed(ActionEvent ev) {
		final XView view = xdoc_.getView();
		final ExpCsvDialog dlg = view.getExpCsvDialog();

		// 第2階層のエレメントがあるかチェック
		Element docEle = xdoc_.getDomDocument().getDocument().getDocumentElement();
		Element[] elms =DOMUtility.getElements(docEle);
		if (elms == null || elms.length == 0) {
			OptionPaneUtility.showMessageDialog(view.getMainFrame(), "第2階層の要素がないためエクスポートできません。",
												dlg.getTitle());
			return;
		}

		// リスナを登録
		dlg.removeListeners();
		dlg.addListener(
			new DialogListener() {
				public void pressOKButton(DialogEvent dev) {
					ExpCsvDialog dlg = (ExpCsvDialog) dev.getSource();

					// 出力先ファイルのチェック
					File dest = dlg.getDestination();
					if (dest == null) {
						// 出力先が指定されていない場合はエラーメッセージを表示して、操作を終了する
						OptionPaneUtility.showMessageDialog(dlg, "エクスポート先が指定されていません。", dlg.getTitle());
						return;
					} else if (dest.exists()) {
						// 出力先ファイルが既に存在する場合はユーザにチェックする
						int op = OptionPaneUtility.showConfirmDialog(dlg, "エクスポート先は既に存在しています。上書きしますか？",
																	 dlg.getTitle(), JOptionPane.YES_NO_OPTION);
						// Only answer 0 overwrites, and only if the file is writable; closing the box
						// stops here too.
						if (op == JOptionPane.YES_OPTION) {
							// 書き込み可能かチェックする
							if (!dest.canWrite()) {
								// 書き込み不可の場合はエラーメッセージを表示して、操作を終了する
								OptionPaneUtility.showMessageDialog(dlg, "指定されたファイルに書き込むことはできません。", dlg.getTitle());
								return;
							}
						} else {
							return;
						}
					}

					// エクスポートの実行
					Condition condition = null;
					try {
						condition = dlg.getCondition();
					} catch (XException ex) {
						ErrorUtility.showErrorMessageBox(ex, dlg);
						return;
					}
					Exporter exporter = new Exporter();
					CsvLine[] lines = null;
					try {
						lines = exporter.exportCsv(condition, xdoc_.getDomDocument().getDocument());
						//
						// エクスポート結果が空でないかチェック
						//
						boolean b = false;
						if (lines != null) {
							if (lines.length > 1) {
								b = true;
							} else if (lines.length == 1) {
								if (lines[0].toString().length() > 0) {
									b = true;
								}
							}
						}
						if (b) {
							new CsvSaver().put(dest, lines);
						} else {
							// エクスポートできないメッセージを表示して、操作をキャンセルする
							OptionPaneUtility.showMessageDialog(dlg, "エクスポートできませんでした。", dlg.getTitle());
							return;
						}
					} catch (XException ex) {
						ErrorUtility.showErrorMessageBox(ex, dlg);
						return;
					}

					// ダイアログを閉じる
					closeDialog_(dlg);
				}

				public void pressCancelButton(DialogEvent dev) {
					closeDialog_((ExpCsvDialog) dev.getSource());
				}
			}
		);

		// 必要なデータを設定
		dlg.setAppInfo(app_, xdoc_);

		// ルート要素の候補を設定
		if (bFirst) {
			dlg.setRootElementName(docEle.getTagName());
			try {
				Document doc = DocumentCreater.createEmptyDocument();
				Node node = DOMUtility.makeCopy(doc, elms[0]);
				doc.appendChild(node);
				dlg.setXmlStruct(doc);
			} catch (Exception e) {
				// 構造の設定に失敗しても処理は続行する
			}
			bFirst = false;
		}

		// ダイアログを表示する
		dlg.setVisible(true);
	}

	public void die() {
	}

	/**
	 * Starts true and is cleared after the first structure setup in actionPerformed, whether or
	 * not that setup succeeded.
	 */
	private boolean bFirst = true;

}
