/*
 * Saves the export dialog's current Condition to a file that the user picks. The condition is read
 * first, so a setting the dialog cannot build ends the action before any chooser appears. The
 * shared CSV settings chooser comes from the document view. When the chosen filter accepts only
 * the cie extension, that extension is added to the name. Overwriting an existing file must be
 * confirmed and the file must be writable before save is called. Every XException is shown in an
 * error box owned by the dialog and ends the action.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import jp.or.obdenix.lib.view.swing.GenericFileFilter;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.impexp.csv.Condition;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.util.IOUtility;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;

/**
 * CSVエクスポート設定の保存処理アクションクラス
 */
public class ExpSaveSetupAction extends ExpCsvDialogAction {
	
	/**
	 * 該当するイベントが発生した際の動作を記述
	 * 
	 * @param e アクションイベント
	 */
	public void actionPerformed(ActionEvent e) {

		Condition condition;
		try {
			condition = owner_.getCondition();
		} catch (XException ex) {
			ErrorUtility.showErrorMessageBox(ex, owner_);
			return;
		}
		
		XView view = xdoc_.getView();
		JFileChooser csvFileChooser = view.getCsvInfFileChooser();
		if (csvFileChooser.showSaveDialog(owner_) == JFileChooser.APPROVE_OPTION) {
			
			File file = csvFileChooser.getSelectedFile();
			FileFilter filter = csvFileChooser.getFileFilter();
			if (filter instanceof GenericFileFilter) {
				String[] extensions = ((GenericFileFilter) filter).getExtensions();
				String filepath = file.getAbsolutePath();
				// The extension is added only for a filter with exactly one extension equal to
				// cie, compared ignoring case. For example, choosing settings with that filter
				// gives settings.cie.
				if (extensions.length == 1 && 
					"cie".compareToIgnoreCase(extensions[0]) == 0) {
					// ファイル名に拡張子が含まれていなければ追加
					filepath = IOUtility.appendExtension(file, "cie");
					file = new File(filepath);
				}
			}

			boolean confirmed = false;
			// confirmed stays false when the user answers No, so nothing is written.
			if (file.exists()) {
				// 既存ファイルへのメッセージ

				// 上書きするか、していいか等のメッセージ表示
				int rtn = OptionPaneUtility.showConfirmDialog(owner_, 
						"このファイルは既に存在します。\n上書きしますか？",
						owner_.getTitle(), 
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				if (rtn == JOptionPane.YES_OPTION) {
					confirmed = true;
				}
				
				// 書き込み権のチェック
				if (!file.canWrite()) {
					// The write check runs after the question, whatever the answer. An unwritable
					// file ends the action with a message on the main frame.
					OptionPaneUtility.showMessageDialog(view.getMainFrame(), 
					"指定されたファイルに書き込むことはできません。",owner_.getTitle());
					return;
				} 
			} else {
				// A file that does not exist yet needs no confirmation.
				confirmed = true;
			}

			if (confirmed) {
				try {
					// ＣＩＥファイルの生成／保存
					condition.save(file);
				} catch (XException e1) {
					ErrorUtility.showErrorMessageBox(e1, owner_);
					return;
				}
			}
		}
	}

}
