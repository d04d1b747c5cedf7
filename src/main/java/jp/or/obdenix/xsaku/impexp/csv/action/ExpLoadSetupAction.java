/*
 * Loads a saved export setup chosen in a file chooser. It clears the current mappings, loads a
 * Condition from the file and hands it to the dialog, then refreshes the preview. Load failures
 * are shown through ErrorUtility.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import jp.or.obdenix.lib.view.swing.GenericFileFilter;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.impexp.csv.Condition;
import jp.or.obdenix.xsaku.impexp.csv.view.ExpCsvTable;
import jp.or.obdenix.xsaku.impexp.csv.view.ExpDomTree;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.util.IOUtility;

/**
 * セットアップファイルロードアクションを示す
 *
 */
public class ExpLoadSetupAction extends ExpCsvDialogAction {
	/**
	 * セットアップファイルロード選択時の処理を実行する
	 *
	 * @param ev ActionEventオブジェクト
	 */
    public void actionPerformed(ActionEvent ev) {
        JFileChooser fileChooser = xdoc_.getView().getCsvInfFileChooser();

        if (fileChooser.showOpenDialog(owner_) == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            FileFilter filter = fileChooser.getFileFilter();
            // The cie extension is applied only when the active filter is a GenericFileFilter with
            // exactly one extension, cie, compared without regard to case. With any other filter
            // the chosen file is used as is.
            if (filter instanceof GenericFileFilter) {
                // 選択されているファイルフィルタ
                GenericFileFilter gfFilter = (GenericFileFilter)filter;
                // その拡張子リスト
                String[] filterExtAry = gfFilter.getExtensions();

                String path = file.getAbsolutePath();

                if (filterExtAry.length == 1 && "cie".compareToIgnoreCase(filterExtAry[0]) == 0)
                {
                    // ファイル名にcie拡張子を付加する
                    path = IOUtility.appendExtension(file, "cie");
                    file = new File(path);
                }
            }

            // Mappings are cleared before loading, so if load throws, the tree and table are left
            // unmapped while the dialog keeps its previous condition.
            try {
                ((ExpDomTree)pbExp_.getComponent("trDom")).cancelAllMapping();
                ((ExpCsvTable)pbExp_.getComponent("tbCsv")).removeAllPaths();

                Condition condition = new Condition();
                condition.load(file);
                owner_.setCondition(condition);

                //プレビューを更新する
                resetPreview_();
            } catch (XException ex) {
                // Only XException is caught here, and other exceptions propagate.
                ErrorUtility.showErrorMessageBox(ex, owner_);
            }
        }
    }
}
