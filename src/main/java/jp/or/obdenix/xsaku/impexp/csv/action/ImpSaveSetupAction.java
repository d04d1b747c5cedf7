/*
 * Saves the import settings gathered from the dialog as a setup file the user picks in a save
 * chooser. The settings are read before the chooser opens, so invalid settings stop the action
 * with an error box and no chooser is shown. When the chosen filter accepts only "cie", the path
 * is rebuilt with that extension, and an existing file triggers an overwrite confirmation before
 * writing.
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

public class ImpSaveSetupAction extends ImpCsvDialogAction {
	public void actionPerformed(ActionEvent ae) {
		Condition cond = null;
		try {
			// Reading the condition first means a bad setting is reported before the user spends
			// time choosing a file.
			cond = owner_.getCondition();
		} catch (XException ex) {
			ErrorUtility.showErrorMessageBox(ex, owner_);
			return;
		}
		XView view = xdoc_.getView();
		JFileChooser chooser = view.getCsvInfFileChooser();
		int result = chooser.showSaveDialog(owner_);
		if (result==JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			FileFilter ff = chooser.getFileFilter();
			if (ff instanceof GenericFileFilter) {
				String[] exts = ((GenericFileFilter)ff).getExtensions();
				String filename = file.getAbsolutePath();
				// Only a filter with exactly one extension equal to "cie", ignoring case, rewrites
				// the path; other filters keep the name as typed.
				if (exts.length==1 && "cie".compareToIgnoreCase(exts[0])==0) {
					filename = IOUtility.appendExtension(file, "cie");
					file = new File(filename);
				}
			}
			boolean isAction = false;
			// The file is checked after the extension is added, so the overwrite prompt concerns
			// the name that will actually be written.
			if (file.exists()) {
				int ret = OptionPaneUtility.showConfirmDialog(owner_, "このファイルは既に存在します。\n上書きしますか？", owner_.getInitTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				isAction = (ret==JOptionPane.YES_OPTION);
				// ファイルが書き込み可能かどうかもチェックする
				if (!file.canWrite()) {
					OptionPaneUtility.showMessageDialog(view.getMainFrame(), "指定されたファイルに書き込むことはできません。", owner_.getTitle());
					return;
				}
			} else {
				isAction = true;
			}
			if (isAction) {
				try {
					cond.save(file);
				} catch (XException ex) {
					ErrorUtility.showErrorMessageBox(ex, owner_);
					return;
				}
			}
		}
	}
}
