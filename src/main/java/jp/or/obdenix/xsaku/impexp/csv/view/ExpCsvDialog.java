/*
 * Builds the CSV export settings dialog from resource definitions and converts between its widgets
 * and a Condition. initComp_ loads the action table, gives each ExpCsvDialogAction this dialog and
 * the panel builder, builds the panel and popup menus and fetches the widgets by the ID constants;
 * setAppInfo later hands the same actions the application and document, once only. getCondition
 * reads root name, enclosure, delimiter, tree structure and the table's path per column, and
 * demands at least one non-empty path. setCondition goes the other way: it builds an empty
 * document holding every stored node, shows it in the tree when paths are present, and restores
 * each column's mapping in both table and tree.
 */
package jp.or.obdenix.xsaku.impexp.csv.view;

import java.awt.Frame;
import java.io.File;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.swing.BaseDialog;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.DocumentCreater;
import jp.or.obdenix.xsaku.ActionTable;
import jp.or.obdenix.xsaku.AllActionHandler;
import jp.or.obdenix.xsaku.XDocument;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.Xsaku;
import jp.or.obdenix.xsaku.impexp.csv.Condition;
import jp.or.obdenix.xsaku.impexp.csv.action.ExpCsvDialogAction;
import jp.or.obdenix.xsaku.model.xpath.XPathExpression;
import jp.or.obdenix.xsaku.resource.ActionResource;
import jp.or.obdenix.xsaku.resource.MenuResource;
import jp.or.obdenix.xsaku.resource.ViewDefineResource;
import jp.or.obdenix.xsaku.view.MenuBuilder;
import jp.or.obdenix.xsaku.view.PanelBuilder;

import org.w3c.dom.Document;

/**
 * <p>
 * CSVエクスポート設定ダイアログクラスです。
 * </p>
 */
public class ExpCsvDialog extends BaseDialog
{
    /** 設定ロードボタン */
    public static final String LOAD_SETUP = "btLoad";

    /** 設定保存ボタン */
    public static final String SAVE_SETUP = "btSave";

    /** ドキュメント変換ボタン */
    public static final String TRANS_CSV = "btTrans";

    /** メインスプリットペイン */
    public static final String MAIN_SPLIT = "spMain";

    /** ルートエレメントテキストフィールド */
    public static final String DOC_ELM_ROOT = "tfRoot";
    
    /** XMLツリー */
    public static final String STRUCT_TREE = "trDom";
    
    /** CSVテーブル */
    public static final String CSV_TABLE = "tbCsv";
    
    /** CSVテーブルヘッダ */
    public static final String CSV_TABLE_HEADER = "rhCsv";
    
    /** 区切り文字コンボボックス */
    public static final String DELIMITER = "cbDelimiter";

    /** エンクローズコンボボックス */
    public static final String ENCLOSED = "cbEnc";
    
    /** 保存先ボタン */
    public static final String SELECT_DEST = "btDest";
    
    /** 保存先テキストフィールド */
    public static final String DESTINATION = "tfDest";
    
    /** プレビュースプリットペイン */
    public static final String PREVIEW = "spPreview";
    
    /** OKボタン */
    public static final String OK = "btOK";
    
    /** Cancelボタン */
    public static final String CANCEL = "btCancel";

    /** Panelビルダー */
    private PanelBuilder pbExp_ = null;

    /** ルートエレメント名 */
    private JTextField tfRootElm_ = null;
    
    /** CSVテーブル */
    private ExpCsvTable tbCsv_ = null;
    
    /** 区切り文字コンボボックス */
    private DelimiterComboBox cbDelim_ = null;

    /** エンクローズコンボボックス */
    private EnclosedComboBox cbEnc_ = null;
    
    /** XMLツリー */
    private ExpDomTree trDom_ = null;

    /** 出力先フィールド */
    private JTextField tfDest_ = null;
    
    /** アクションテーブル */
    private ActionTable atable_ = null;

    /** アクションセットアップハンドラ */
    private AllActionSetupHandler setupHandler_ = null;

    /**
     * コンストラクタです。
     * 
     * @param owner ダイアログのオーナーフレーム
     * @param title ダイアログ名
     * @param modal モーダルの真偽値
     */
    public ExpCsvDialog(Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);

        // If setup throws, the error is printed and the constructor returns without pack, so later
        // fields may still be null.
        try
        {
            this.initComp_();
        }
        catch(Exception ex)
        {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            return;
        }

        super.pack();
    }

    /**
     * コンポーネントの初期化を実行します。
     * 
     * @throws Exception コンポーネントを初期化時に問題が発生した場合
     */
    private void initComp_() throws Exception
    {
        pbExp_ = new PanelBuilder();
        
        // アクションのインスタンスを生成
        ActionResource actionResource = ActionResource.getInstance();
        atable_ 
            = new ActionTable(actionResource.getResourceURL(ActionResource.EXP_CSV_DIALOG));
        // Actions are loaded before any handler visits them.
        atable_.loadActions();
        
        // アクションセットアップ
        atable_.handleAllAction(new AllActionHandler(){
            // Each ExpCsvDialogAction gets this dialog and the panel builder; other actions are
            // left as they are.
            public void handle(String name, Action action)
            {
                if (action instanceof ExpCsvDialogAction)
                {
                    ((ExpCsvDialogAction)action).setOwnerDialog(ExpCsvDialog.this);
                    ((ExpCsvDialogAction)action).setPanelInfo(pbExp_);
                }
            }
        });

        // コンポーネントをセットアップ
        ViewDefineResource defineRes = ViewDefineResource.getInstance();
        pbExp_.setActionTable(atable_);
        pbExp_.build(defineRes.getResourceURL(ViewDefineResource.EXP_CSV_DIALOG));
        this.getContentPane().add(pbExp_.getPanel());

        // メニューを作成
        MenuResource menuResource = MenuResource.getInstance();
        MenuBuilder menuBuilder = new MenuBuilder(
                menuResource.getResourceURL(MenuResource.EXP_CSV_DIALOG_TREE), atable_
            );
        JPopupMenu mnTree = menuBuilder.buildPopupMenu();
        // Components are fetched by the ID constants, which must match the view definition; a
        // component of another type fails the cast and ends setup through the constructor's catch.
        trDom_ = (ExpDomTree)pbExp_.getComponent(STRUCT_TREE);
        trDom_.setPopupMenu(mnTree);
        // Delete, copy, cut and paste on the tree use actions fetched by name from the same table.
        trDom_.setDeleteAction(atable_.getAction("DeleteTree"));
        // 編集メニューアクション設定
        trDom_.setCopyAction(atable_.getAction("ExpTreeCopy"));
        trDom_.setCutAction(atable_.getAction("ExpTreeCut"));
        trDom_.setPasteAction(atable_.getAction("ExpTreePaste"));
        trDom_.setActionTable(atable_);

        tfRootElm_ = (JTextField)pbExp_.getComponent(DOC_ELM_ROOT);
        tfDest_ = (JTextField)pbExp_.getComponent(DESTINATION);

        // テーブルを作成
        CsvInpRowHeader rh
            = (CsvInpRowHeader)pbExp_.getComponent(CSV_TABLE_HEADER);
        tbCsv_ = (ExpCsvTable)pbExp_.getComponent(CSV_TABLE);
        // The link goes both ways: the table pushes its row count to the header, and the header
        // takes its row height from the table.
        tbCsv_.setRowHeader(rh);
        rh.setTable(tbCsv_);
        // With auto-resize off, columns keep their widths instead of being squeezed to the
        // viewport.
        tbCsv_.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        JPopupMenu mnTable = new MenuBuilder(
                menuResource.getResourceURL(MenuResource.EXP_CSV_DIALOG_TABLE), atable_
            ).buildPopupMenu();
        tbCsv_.setPopupMenu(mnTable);
        // Binds the Delete key, while the table has focus, to the mapping-cancel action.
        tbCsv_.setCancelMappingTable(atable_.getAction("CancelMappingTable"));

        cbDelim_ = (DelimiterComboBox)pbExp_.getComponent(DELIMITER);
        cbEnc_ = (EnclosedComboBox)pbExp_.getComponent(ENCLOSED);

        // OKボタン、キャンセルボタン
        super.setOKButton((JButton)pbExp_.getComponent(OK));
        super.setCancelButton((JButton)pbExp_.getComponent(CANCEL));
    }

    /**
     * アクション用のアプリケーション情報を設定します。
     * 
     * @param app アプリケーションオブジェクト
     * @param xdoc アクティブなXML文書オブジェクト
     */
    public void setAppInfo(Xsaku app, XDocument xdoc)
    {
        // This runs once; later calls, even with another app or document, are ignored.
        if (setupHandler_ == null)
        {
            setupHandler_ = new AllActionSetupHandler(app, xdoc);
            atable_.handleAllAction(setupHandler_);
        }
    }

    /**
     * ダイアログ情報からCSVエクスポートに必要な内部管理形式のオブジェクトを返します。
     * 
     * @return Conditionオブジェクト
     */
    public Condition getCondition() throws XException
    {
        Condition cond = new Condition();
        cond.setDocumentElemenetName(tfRootElm_.getText());
        cond.setEnclosed(cbEnc_.getSelected());
        cond.setDelimiter(cbDelim_.getSelected());
        // Every tree node's XPath is stored so setCondition can rebuild unmapped nodes too.
        cond.setXmlStruct(trDom_.getAllNodeXPath());
        
        String[] paths = tbCsv_.getPaths();
        // No path slots at all means no mapping.
        if (paths == null || paths.length == 0)
        {
            throw new XException(XException.CAT_IMPORT_CSV, XException.IC_NOT_FOUND_MAPPING);
        }

        // At least one slot must be non-empty, e.g. [null, ""] still throws.
        boolean bNotEmpty = false;
        for (int i = 0; i < paths.length; i ++)
        {
            if (!StringUtility.isEmpty(paths[i]))
            {
                bNotEmpty = true;
            }
        }
        if (!bNotEmpty)
        {
            throw new XException(XException.CAT_IMPORT_CSV, XException.IC_NOT_FOUND_MAPPING);
        }

        // Each path keeps its column index; an entry whose compile throws is skipped, so that
        // index stays unset in the Condition.
        for (int i = 0; i < paths.length; i ++)
        {
            try
            {
                XPathExpression xpath = XPathExpression.compile(paths[i]);
                cond.setPath(i, xpath);
            }
            catch (Exception ex)
            {
            }
        }
        
        return cond;
    }

    /**
     * Conditionオブジェクトからダイアログに表示
     * 
     * @param cond Conditionオブジェクト
     */
    public void setCondition(Condition cond) throws XException
    {
        // Any failure below is reported as the same IC_LOAD_TO_DLG error, without the cause.
        try
        {
            this.setRootElementName(cond.getDocumentElemenetName());
            cbDelim_.setSelected(cond.getDelimiter());
            cbEnc_.setSelected(cond.getEnclosed());

            // XMLノードを生成
            XPathExpression[] xpath = cond.getPaths();
            String[] struct = cond.getXmlStruct();
            // Nodes are built into a fresh empty document, not the tree's current one.
            Document doc = DocumentCreater.createEmptyDocument();

            // 復元時に表示されるXML構造を提示するため、あらかじめ全ノードを作成
            if (struct != null)
            {
                // Structure paths go first so nodes with no mapping still appear; an entry that
                // fails to compile or build is skipped.
                for (int i = 0; i < struct.length; i ++)
                {
                    try
                    {
                        XPathExpression reduceXPath = 
                            XPathExpression.compile(struct[i]);
                        // A node is created only when the path finds none in the document.
                        if (reduceXPath.searchNode(doc) == null)
                        {
                            // 省略パスノードを生成
                            reduceXPath.createNode(doc);
                        }
                    }
                    catch (Exception ex)
                    {
                    }
                }
            }
            
            if(xpath != null)
            {
                for(int i = 0; i < xpath.length; i ++)
                {
                    // Null entries are skipped, leaving i equal to the column index.
                    if (xpath[i] == null)
                    {
                        continue;
                    }
                    
                    // Mapped paths missing from the structure list are created too, before the
                    // document goes to the tree.
                    if (xpath[i].searchNode(doc) == null)
                    {
                        // 復元時に表示されるXML構造を提示するため、あらかじめ全ノードを作成
                        xpath[i].createNode(doc);
                    }
                }

                // XPathにしたがってノードを作成したら、Documentを設定する
                trDom_.setDocument(doc);

                // XMLノードを作成したら、対応付けを実行する
                for(int i = 0; i < xpath.length; i ++)
                {
                    if (xpath[i] == null)
                    {
                        continue;
                    }
                    
                    // Index i maps to label "C" plus i + 1, e.g. i = 0 gives "C1", the name the
                    // table model shows, and the tree records that label against the path.
                    tbCsv_.setPath(i, xpath[i].toString());
                    StringBuffer cola = new StringBuffer("C");
                    cola.append(Integer.toString(i+1));
                    trDom_.setMapping(xpath[i].toString(), cola.toString());
                }
            }
        }
        catch (Exception ex)
        {
            throw new XException(XException.CAT_IMPORT_CSV, XException.IC_LOAD_TO_DLG);
        }
    }

    /**
     * 保存先アドレスを返します。
     * @return ファイルのパスを返します。
     */
    public File getDestination()
    {
        // An empty field gives null, so callers handle a missing destination.
        File file = null;
        String path = tfDest_.getText();
        if (!StringUtility.isEmpty(path))
        {
            file = new File(path);
        }
        return file;
    }

    /**
     * ルートエレメント名を設定します。
     * 
     * @param name ルートエレメント名
     */
    public void setRootElementName(String name)
    {
        if (!StringUtility.isEmpty(name))
        {
            try
            {
                // An invalid name makes this throw, so the field keeps its old text; an empty name
                // is not applied either.
                DOMUtility.isValidElementName(name);
                tfRootElm_.setText(name);
            }
            catch (Exception ex)
            {
                // 無視
            }
        }
    }
    /**
     * XML構造をツリーに設定します。
     * 
     * @param doc XML文書
     * @exception Exception ドキュメントの設定時に例外が発生した場合
     */
    public void setXmlStruct(Document doc) throws Exception
    {
        // Replaces the tree's whole structure with that of doc.
        trDom_.setDocument(doc);
    }

    /**
     * アクションセットアップ用のハンドラです。
     */
    private class AllActionSetupHandler implements AllActionHandler
    {
        /** アプリケーションオブジェクト */
        private Xsaku app_ = null;
        /** アクティブなXML文書オブジェクト */
        private XDocument xdoc_ = null;
        
        /**
         * コンストラクタです。
         * 
         * @param app Xsakuオブジェクト
         * @param xdoc Xdocumentオブジェクト
         */
        AllActionSetupHandler(Xsaku app, XDocument xdoc)
        {
            // Kept for handle, which passes them to each action.
            app_ = app;
            xdoc_ = xdoc;
        }
        
        /**
         * アクションの初期化ハンドラです。
         * 
         * @param id ID値
         * @param action 各アクションインスタンス
         */
        public void handle(String id, Action action)
        {
            // Only ExpCsvDialogAction instances receive the app and document, as in the panel
            // setup in initComp_.
            if (action instanceof ExpCsvDialogAction)
            {
                ((ExpCsvDialogAction)action).setApp(app_);
                ((ExpCsvDialogAction)action).setXDocument(xdoc_);
            }
        }
    }
}
