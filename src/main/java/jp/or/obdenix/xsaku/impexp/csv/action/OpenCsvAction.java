/*
 * Opens a CSV file for import and loads its parsed lines into the CSV table. The parser follows
 * the enclosure and delimiter chosen in the dialog's combo boxes at the moment of opening, so a
 * later change in those boxes takes effect only when the file is opened again. After a successful
 * parse the owner records the file and the preview is reset.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.impexp.csv.CsvLine;
import jp.or.obdenix.xsaku.impexp.csv.CsvParser;
import jp.or.obdenix.xsaku.impexp.csv.CsvParserFactory;
import jp.or.obdenix.xsaku.impexp.csv.view.DelimiterComboBox;
import jp.or.obdenix.xsaku.impexp.csv.view.EnclosedComboBox;
import jp.or.obdenix.xsaku.impexp.csv.view.ImpCsvTable;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;

public class OpenCsvAction extends ImpCsvDialogAction {
	public void actionPerformed(ActionEvent ae) {
		XView view = xdoc_.getView();
		JFileChooser chooser = view.getCsvFileChooser();
		int result = chooser.showOpenDialog(owner_);
		if (result==JFileChooser.APPROVE_OPTION) {
			EnclosedComboBox cbEnclosed = (EnclosedComboBox)pbImp_.getComponent("cbEnc");
			DelimiterComboBox cbDelimiter = (DelimiterComboBox)pbImp_.getComponent("cbDelimiter");
			CsvParser parser = new CsvParserFactory().getParser(cbEnclosed.getSelected(), cbDelimiter.getSelected(), null);
			try {
				File f = chooser.getSelectedFile();
				// If parsing throws, the table, the recorded file and the preview stay as they
				// were, and only the error message is shown.
				CsvLine[] fileLines = parser.parse(f, -1);
				ImpCsvTable table = (ImpCsvTable)pbImp_.getComponent("tbCsv");
				table.setCsvLine(fileLines);
				owner_.setOpenCsvFile(f);
				resetPreview_();
			} catch (Exception ex) {
				OptionPaneUtility.showMessageDialog(owner_, ex.getMessage(), owner_.getInitTitle());
			}
		}
	}
}
