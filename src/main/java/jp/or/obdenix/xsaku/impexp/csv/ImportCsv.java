/*
 * Checks the CSV file chosen in the import dialog, reads the import condition from the dialog, and
 * runs Importer over the whole file. Each failure shows a warning box titled with the dialog's
 * initial title and returns null, so a null result means the problem has already been reported to
 * the user.
 */
package jp.or.obdenix.xsaku.impexp.csv;

import java.io.File;

import javax.swing.JOptionPane;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.impexp.csv.view.ImpCsvDialog;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;

import org.w3c.dom.Document;

/**
 * CSVをインポートする
 *
 */
public class ImportCsv {
    /**
     * インポートを実行する
     *
     * @param dialog CSVインポート設定ダイアログ
     *
     * @return 出力されたDocumentノードを返す。問題が発生した場合はnullを返す
     */
    public Document importCsv(ImpCsvDialog dialog) {
        File fileCsv = dialog.getOpenCsvFile();
        // The checks run in order (chosen, exists, regular file, readable), and the first one that
        // fails shows its message and stops.
        if (fileCsv == null) {
            OptionPaneUtility.showMessageDialog(dialog, "変換するCSVファイルを開いてください。", dialog.getInitTitle(), JOptionPane.WARNING_MESSAGE);
            return null;
        }

        if (fileCsv.exists() == false) {
            OptionPaneUtility.showMessageDialog(dialog, "指定されたCSVファイルは存在しません。", dialog.getInitTitle(), JOptionPane.WARNING_MESSAGE);
            return null;
        }
        if (fileCsv.isFile() == false) {
            OptionPaneUtility.showMessageDialog(dialog, "指定されたCSVファイルはファイルではありません。", dialog.getInitTitle(), JOptionPane.WARNING_MESSAGE);
            return null;
        }
        if (fileCsv.canRead() == false) {
            OptionPaneUtility.showMessageDialog(dialog, "指定されたCSVファイルを読み込むことはできません。", dialog.getInitTitle(), JOptionPane.WARNING_MESSAGE);
            return null;
        }

        Condition condition = null;
        try {
            // getCondition throws XException for unusable settings, and its message is shown
            // unchanged.
            condition = dialog.getCondition();
        }
        catch (XException ex) {
            OptionPaneUtility.showMessageDialog(dialog, ex.getMessage(), dialog.getInitTitle(), JOptionPane.WARNING_MESSAGE);
            return null;
        }

        Importer importer = new Importer();
        Document doc = null;
        try {
            // This uses the overload without a limit, so every line is imported; any exception
            // from parsing or building the document is reported by its message.
            doc = importer.importCsv(fileCsv, condition);
        }
        catch (Exception ex) {
            OptionPaneUtility.showMessageDialog(dialog, ex.getMessage(), dialog.getInitTitle(), JOptionPane.WARNING_MESSAGE);
            return null;
        }

        return doc;
    }
}
