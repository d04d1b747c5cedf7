/*
 * Base class for the CSV export dialog's actions. It holds the owner dialog, panel builder,
 * application and document, which are injected through setters before the action runs. It also
 * provides resetPreview_, which exports the current document with the dialog's current condition
 * and gives the resulting lines to the table. Subclasses reach the tree and table through pbExp_
 * under the names "trDom" and "tbCsv".
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import javax.swing.AbstractAction;

import jp.or.obdenix.xsaku.XDocument;
import jp.or.obdenix.xsaku.Xsaku;
import jp.or.obdenix.xsaku.impexp.csv.CsvLine;
import jp.or.obdenix.xsaku.impexp.csv.Exporter;
import jp.or.obdenix.xsaku.impexp.csv.view.ExpCsvDialog;
import jp.or.obdenix.xsaku.impexp.csv.view.ExpCsvTable;
import jp.or.obdenix.xsaku.view.PanelBuilder;

import org.w3c.dom.Document;

/**
 * ＣＳＶエクスポートダイアログで使用されるアクションの共通処理を行う基本となるクラス
 *
 */
public abstract class ExpCsvDialogAction extends AbstractAction {
	/**
	 * These are string keys naming each action of the export dialog.
	 */
	public static final String MAPPING_TREE        = "MappingTree";
	public static final String CANCEL_MAPPING_TREE = "CancelMappingTree";
	public static final String CANCEL_ALL_MAPPING_TREE = "CancelAllMappingTree";
	public static final String TRANS_CSV           = "TransCsv";
	public static final String LOAD_SETUP          = "LoadSetup";
	public static final String SAVE_SETUP          = "SaveSetup";
	public static final String RESET_PREVIEW       = "ResetPreview";
	public static final String DELETE_TREE_NODE    = "DeleteTree";
	public static final String CANCEL_MAPPING_TABLE = "CancelMappingTable";
	public static final String COPY_TREE_NODE = "ExpTreeCopy";
	public static final String CUT_TREE_NODE = "ExpTreeCut";
	public static final String PASTE_TREE_NODE = "ExpTreePaste";

	/**
	 * These stay null until their setters are called, and resetPreview_ and the subclasses
	 * dereference owner_, pbExp_ and xdoc_ without checks.
	 */
	protected ExpCsvDialog owner_ = null;
	protected PanelBuilder pbExp_ = null;
	protected Xsaku app_ = null;
	protected XDocument xdoc_ = null;

    public ExpCsvDialogAction() {
    }

	/**
	 * オーナーのダイアログを設定する
	 *
	 * @param owner ＣＳＶエクスポートダイアログ
	 */
    public void setOwnerDialog(ExpCsvDialog owner) {
        this.owner_ = owner;
    }

	/**
	 * パネル情報を設定する
	 *
	 * @param pbExp パネル情報
	 */
    public void setPanelInfo(PanelBuilder pbExp) {
        this.pbExp_ = pbExp;
    }

	/**
	 * Xsakuアプリケーションを設定する
	 *
	 * @param app Xsakuアプリケーション
	 */
    public void setApp(Xsaku app) {
        this.app_ = app;
    }

	/**
	 * オーナーのＸＤＯｃｕｍｅｎｔを設定する
	 *
	 * @param xdoc XDocument
	 */
    public void setXDocument(XDocument xdoc) {
        this.xdoc_ = xdoc;
    }

	/**
	 * CSVリアルタイムプレビュー用のリロード処理を行う
	 */
    protected void resetPreview_() {
		// The preview is always built from the whole DOM document of xdoc_.
		Document doc = xdoc_.getDomDocument().getDocument();
		
		Exporter exporter = new Exporter();
		CsvLine[] line = null;
		// Any exception from getCondition or the export leaves line null, the same result as an
		// export with no rows.
		try {
			line = exporter.exportCsv(owner_.getCondition(), doc);
		}
		catch (Exception ex) {
            // 現時点では無視
		}
         
		ExpCsvTable tbCsv = (ExpCsvTable)pbExp_.getComponent("tbCsv");
		// Called even when line is null, so the table is always handed the latest result.
		tbCsv.setCsvLine(line);    
    }
}
