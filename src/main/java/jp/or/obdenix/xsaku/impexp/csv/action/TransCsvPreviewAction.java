/*
 * Runs the CSV import with the dialog's current settings and shows the resulting document as XML
 * text in the preview pane.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.editor.view.source.SourceViewPane;
import jp.or.obdenix.xsaku.impexp.csv.ImportCsv;

import org.w3c.dom.Document;

public class TransCsvPreviewAction extends ImpCsvDialogAction {
	public void actionPerformed(ActionEvent ae) {
		ImportCsv importer = new ImportCsv();
		Document xml = importer.importCsv(owner_);
		// A null document leaves the preview showing its previous text.
		if (xml!=null) {
			String str = DOMUtility.getXMLText(xml);
			SourceViewPane preview = (SourceViewPane)pbImp_.getComponent("spPreview");
			preview.setText(str);
		}
	}
}
