/*
 * Lets the user pick the destination of a CSV export and puts the chosen path into the destination
 * text field. No file is written here; the path is only entered into that field.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import jp.or.obdenix.lib.view.swing.GenericFileFilter;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.util.IOUtility;

public class SaveCsvAction extends ExpCsvDialogAction {
	private static final String CSV_EXT_ = "csv";
	public void actionPerformed(ActionEvent ae) {
		XView view = xdoc_.getView();
		JFileChooser chooser = view.getCsvFileChooser();
		int result = chooser.showSaveDialog(owner_);
		if (result==JFileChooser.APPROVE_OPTION) {
			JTextField tfDest = (JTextField)pbExp_.getComponent("tfDest");
			File file = chooser.getSelectedFile();
			String filename = file.getAbsolutePath();
			FileFilter ff = chooser.getFileFilter();
			if (ff instanceof GenericFileFilter) {
				String[] exts = ((GenericFileFilter)ff).getExtensions();
				// Only a filter whose single extension is "csv", ignoring case, has that extension
				// applied through IOUtility.appendExtension; otherwise the absolute path is used
				// unchanged.
				if (exts.length==1 && CSV_EXT_.compareToIgnoreCase(exts[0])==0) {
					filename = IOUtility.appendExtension(file, exts[0]);
				}
			}
			tfDest.setText(filename);
		}
	}
}
