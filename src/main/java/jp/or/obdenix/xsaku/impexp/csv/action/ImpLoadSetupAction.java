/*
 * Loads import settings from a file chosen in the shared CSV settings chooser. When the chosen
 * filter accepts only the cie extension, that extension is added to the name. All tree and table
 * mappings are then cleared, a new Condition is loaded from the file and applied to the dialog,
 * and the preview is refreshed. An XException shows an error box owned by the dialog.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import jp.or.obdenix.lib.view.swing.GenericFileFilter;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.impexp.csv.Condition;
import jp.or.obdenix.xsaku.impexp.csv.view.ImpCsvTable;
import jp.or.obdenix.xsaku.impexp.csv.view.ImpDomTree;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.util.IOUtility;

/**
 * CSVインポート設定読み込み処理アクションクラス
 */
public class ImpLoadSetupAction extends ImpCsvDialogAction {
	
	/**
	 * 該当するイベントが発生した際の動作を記述
	 * 
	 * @param e アクションイベント
	 */
	public void actionPerformed(ActionEvent e) {

		XView view = xdoc_.getView();
		JFileChooser csvFileChooser = view.getCsvInfFileChooser();
		if (csvFileChooser.showOpenDialog(owner_) == JFileChooser.APPROVE_OPTION) {
			
			File file = csvFileChooser.getSelectedFile();
			FileFilter filter = csvFileChooser.getFileFilter();
			if (filter instanceof GenericFileFilter) {
				String[] extensions = ((GenericFileFilter) filter).getExtensions();
				String filepath = file.getAbsolutePath();
				// The extension is added only for a filter with exactly one extension equal to
				// cie, compared ignoring case. For example, choosing settings opens settings.cie.
				if (extensions.length == 1 && 
					"cie".compareToIgnoreCase(extensions[0]) == 0) {
					// ファイル名に拡張子が含まれていなければ追加
					filepath = IOUtility.appendExtension(file, "cie");
					file = new File(filepath);
				}
			}

			// Mappings are cleared before load runs, so a file that fails to load still leaves the
			// dialog with no mappings.
			try {
				// 一度、全ノードのマッピング状態を解除
				((ImpDomTree) pbImp_.getComponent("trDom")).cancelAllMapping();
				// テーブルパス値のマッピング状態を解除
				ImpCsvTable tb = (ImpCsvTable) pbImp_.getComponent("tbCsv");
				tb.removeAllPaths();
				
				// CIEファイルを読み込む
				Condition condition = new Condition();
				// load can throw XException before setCondition is reached, which leaves the
				// dialog's previous condition in place.
				condition.load(file);
				
				// 設定値をダイアログへ反映
				owner_.setCondition(condition);
				
				// プレビュー更新
				resetPreview_();

			
			} catch (XException e1) {
				ErrorUtility.showErrorMessageBox(e1, owner_);
				return;
			}
		}
	}
	
}
