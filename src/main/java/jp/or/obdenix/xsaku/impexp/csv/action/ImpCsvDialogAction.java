/*
 * Base for the import dialog's Swing actions. It holds the dialog, its panel builder, the
 * application and the document, all filled in through setters, and it defines the command-name
 * constants. resetPreview_ rebuilds the preview pane: it imports at most MAX_PREVIEW_RECORD_COUNT
 * CSV records with the dialog's current condition and shows the resulting XML text. Subclasses
 * call it after every change to the tree or table mappings.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.io.File;

import javax.swing.AbstractAction;

import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.XDocument;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.Xsaku;
import jp.or.obdenix.xsaku.editor.view.source.SourceViewPane;
import jp.or.obdenix.xsaku.impexp.csv.Condition;
import jp.or.obdenix.xsaku.impexp.csv.Importer;
import jp.or.obdenix.xsaku.impexp.csv.view.ImpCsvDialog;
import jp.or.obdenix.xsaku.view.PanelBuilder;

import org.w3c.dom.Document;

/**
 * インポートダイアログで使用されるアクションを集約する基底クラス
 */
public abstract class ImpCsvDialogAction extends AbstractAction {

	// アクションコマンド
	public static final String MAPPING_TREE           = "MappingTree";
	public static final String CANCEL_MAPPING_TREE    = "CancelMappingTree";
	public static final String CANCEL_ALL_MAPPING_TREE= "CancelAllMappingTree";
	public static final String TRANS_CSV              = "TransCsv";
	public static final String LOAD_SETUP             = "LoadSetup";
	public static final String SAVE_SETUP             = "SaveSetup";
	public static final String RESET_PREVIEW          = "ResetPreview";
	public static final String DELETE_TREE_NODE       = "DeleteTree";
	public static final String CANCEL_MAPPING_TABLE   = "CancelMappingTable";
	public static final String ADD_ATTRIBUTE          = "AddElementTree";
	public static final String COPY_TREE_NODE         = "ImpTreeCopy";
	public static final String CUT_TREE_NODE          = "ImpTreeCut";
	public static final String PASTE_TREE_NODE        = "ImpTreePaste";

	// プレビュー用レコード数
	private static final int MAX_PREVIEW_RECORD_COUNT = 10;
	
	/**
	 * These references stay null until the matching setter is called, and subclasses dereference
	 * them without checks, so every setter they use must run before the action fires.
	 */
	protected ImpCsvDialog owner_  = null;
	protected PanelBuilder pbImp_  = null;
	protected Xsaku        app_    = null;
	protected XDocument    xdoc_   = null;
	
	/**
	 * CSVインポートダイアログインスタンスを設定
	 *
	 * @param owner CSVインポートダイアログインスタンス
	 */
	public void setOwnerDialog(ImpCsvDialog owner) {
		owner_ = owner;
	}

	/**
	 * CSVインポートダイアログのパネルビルダーを設定
	 *
	 * @param pb PanelBuilderインスタンス
	 */
	public void setPanelInfo(PanelBuilder pb) {
		pbImp_ = pb;
	}
	

	/**
	 * 親アプリケーションクラスのインスタンスを設定
	 * 
	 * @param app 親アプリケーションクラスのインスタンス
	 */
	public void setApp(Xsaku app) {
		app_ = app;
	}

	/**
	 * XDocument のインスタンスを設定
	 * 
	 * @param xdoc XDocument のインスタンス
	 */
	public void setXDocument(XDocument xdoc) {
		xdoc_ = xdoc;
	}
	
	/**
	 * プレビューを更新
	 */
	protected void resetPreview_() {
		// プレビュー
		String previewStr = "";

		File csvFile = owner_.getOpenCsvFile();
		// The file must exist, be a regular file and be readable; otherwise the preview is set to
		// an empty string.
		if( csvFile != null && csvFile.exists() && csvFile.isFile() && csvFile.canRead() ) {
			
			Condition condition = null;
			try {
				// A condition the dialog cannot build leaves condition null, which also leads to
				// an empty preview.
				condition = owner_.getCondition();
			} catch (XException e) {
				// エラーは無視
			}
			
			if (condition != null) {
				Importer importer = new Importer();
				Document doc = null;
				// Only the first MAX_PREVIEW_RECORD_COUNT records, that is 10, are converted. An
				// import failure leaves doc null, and that null is passed on to getXMLText.
				try {
					// プレビュー領域用に変換
					doc = importer.importCsv(csvFile, condition, MAX_PREVIEW_RECORD_COUNT);
				} catch (Exception e) {
					// エラーは無視
				}
				// プレビューするテキストをDOMから取得
				previewStr = DOMUtility.getXMLText(doc);
			}

		}

		// The pane is looked up by the name spPreview on every call, so it must be registered in
		// the panel builder under that name.
		SourceViewPane textComponent = (SourceViewPane) pbImp_.getComponent("spPreview");
		textComponent.setText(previewStr);
		textComponent.repaint();
	}

}
