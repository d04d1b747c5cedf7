/*
 * Builds and runs a dialog that turns a CSV file into XML. The dialog pairs a tree of the target
 * element structure with a table whose columns each hold an XPath mapping. All widgets come from a
 * view definition that is looked up by component name, and they share one action table loaded from
 * a resource. getCondition reads the widgets, checks them and gathers the settings into a
 * Condition. setCondition does the reverse: it rebuilds the tree, the table paths and the mappings
 * from a saved Condition. setAppInfo must be called before any action needs the application or the
 * document, because it hands them to every dialog action.
 */
package jp.or.obdenix.xsaku.impexp.csv.view;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.swing.BaseDialog;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.DocumentCreater;
import jp.or.obdenix.lib.xml.InvalidNodeNameException;
import jp.or.obdenix.xsaku.ActionTable;
import jp.or.obdenix.xsaku.AllActionHandler;
import jp.or.obdenix.xsaku.XDocument;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.Xsaku;
import jp.or.obdenix.xsaku.editor.view.source.XmlDocument;
import jp.or.obdenix.xsaku.impexp.csv.Condition;
import jp.or.obdenix.xsaku.impexp.csv.action.ImpCsvDialogAction;
import jp.or.obdenix.xsaku.model.xpath.XPathExpression;
import jp.or.obdenix.xsaku.resource.ActionResource;
import jp.or.obdenix.xsaku.resource.MenuResource;
import jp.or.obdenix.xsaku.resource.ViewDefineResource;
import jp.or.obdenix.xsaku.view.MenuBuilder;
import jp.or.obdenix.xsaku.view.PanelBuilder;
import jp.or.obdenix.xsaku.view.PreviewSourcePane;

import org.w3c.dom.Document;

/**
 * Owns the action table and keeps typed references to the widgets it reads in getCondition and
 * writes in setCondition.
 */
public class ImpCsvDialog extends BaseDialog {

/*
 *  定数
 */
  /**
   *  設定読み込みボタンコンポーネント名
   */
  public static final String LOAD_SETUP = "btLoad";
  /**
   *  設定保存ボタンコンポーネント名
   */
  public static final String SAVE_SETUP = "btSave";
  /**
   *  変換ボタンコンポーネント名
   */
  public static final String TRANS_CSV = "btTrans";
  /**
   *  メインスプリットペインコンポーネント名
   */
  public static final String MAIN_SPLIT = "spMain";
  /**
   *  ドキュメント要素テキストフィールドコンポーネント名
   */
  public static final String DOC_ELM_ROOT = "tfRoot";
  /**
   *  構造ツリーコンポーネント名
   */
  public static final String STRUCT_TREE = "trDom";
  /**
   *  CSVテーブルコンポーネント名
   */
  public static final String CSV_TABLE = "tbCsv";
  /**
   *  CSV行ヘッダーコンポーネント名
   */
  public static final String CSV_TABLE_HEADER = "rhCsv";
  /**
   *  デリミタコンボボックスコンポーネント名
   */
  public static final String DELIMITER = "cbDelimiter";
  /**
   *  囲いテキストコンボボックスコンポーネント名
   */
  public static final String ENCLOSED = "cbEnc";
  /**
   *  開くボタンコンポーネント名
   */
  public static final String OPEN_CSV = "btOpenCsv";
  /**
   *  プレビュースクロールペインコンポーネント名
   */
  public static final String PREVIEW = "spPreview";
  /**
   *  OKボタンコンポーネント名
   */
  public static final String OK = "btOK";
  /**
   *  キャンセルボタンコンポーネント名
   */
  public static final String CANCEL = "btCancel";

/*
 *  Instance変数
 */
  /**
   *  PanelBuilder
   */
  private PanelBuilder pbImp_ = null;
  /**
   *  ドキュメント要素名
   */
  private JTextField tfRootElm_ = null;
  /**
   *  XML構造ツリー
   */
  private ImpDomTree trDom_ = null;
  /**
   *  CSVテーブル
   */
  private ImpCsvTable tbCsv_ = null;
  /**
   *  デリミタ
   */
  private DelimiterComboBox cbDelim_ = null;
  /**
   *  囲いテキスト
   */
  private EnclosedComboBox cbEnc_ = null;
  /**
   *  初期タイトル
   */
  private String initTitle_ = null;
  /**
   *  開いたCSVファイル
   */
  private File csvFile_ = null;
  /**
   *  ActionTable
   */
  private ActionTable atable_ = null;
  /**
   *  AllActionHandler
   */
  private AllActionSetupHandler setupHandler_ = null;

/*
 *  Contstructor
 */
  /**
   *  インスタンスの生成
   *  @param owner 親要素
   *  @param title タイトル
   *  @param modal モーダル
   */
  public ImpCsvDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    //  初期タイトルの設定
    this.initTitle_ = title;
    //  コンポーネントの初期化
    try {
      // If initialization throws, the message and stack trace are printed and the constructor
      // returns before packing and setting the divider.
      initComp_();

    } catch(Exception e) {

      System.out.println(e.getMessage());
      e.printStackTrace();
      return;
    }
    //  サイズの調整
    this.pack();
    //  スプリットペインの設定調整
    JSplitPane split = (JSplitPane) pbImp_.getComponent(MAIN_SPLIT);
    // getSize only has real values after pack has laid out the dialog. The divider is placed at
    // half the panel height, so a panel 600 pixels tall puts it at 300.
    split.setDividerLocation(pbImp_.getPanel().getSize().height / 2);
  }

  /**
   *  コンポーネントの初期化
   */
  private void initComp_() throws Exception {

    //  PanelBuilderの生成
    pbImp_ = new PanelBuilder();
    //  ActionTableの読み込み
    ActionResource ar = ActionResource.getInstance();
    // Actions are loaded from the dialog's action resource. Each ImpCsvDialogAction is then given
    // this dialog and the PanelBuilder. The builder is still empty at this point, because build
    // runs later.
    URL aurl = ar.getResourceURL(ar.IMP_CSV_DIALOG);
    atable_ = new ActionTable(aurl);
    atable_.loadActions();
    //  全アクションへの共通設定
    atable_.handleAllAction(new AllActionHandler() {
      public void handle(String name, Action action) {
        //  ActionTable共通処理
        if (action instanceof ImpCsvDialogAction) {
          ((ImpCsvDialogAction)action).setOwnerDialog(ImpCsvDialog.this);
          ((ImpCsvDialogAction)action).setPanelInfo(pbImp_);
        }
      }
     });
    //  PanelBuilderの構築
    ViewDefineResource vr = ViewDefineResource.getInstance();
    URL purl = vr.getResourceURL(vr.IMP_CSV_DIALOG);
    pbImp_.setActionTable(atable_);
    // Every component fetched below by its name constant exists only after build has created it
    // from the view definition.
    pbImp_.build(purl);
    //  パネルの設定
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(pbImp_.getPanel(), BorderLayout.CENTER);

    //  ドキュメントエレメントテキストフィールドの取得
    tfRootElm_ = (JTextField) pbImp_.getComponent(DOC_ELM_ROOT);
    //  ドキュメントエレメントテキストフィールドのフォーカスリスナーの設定
    tfRootElm_.addFocusListener(new FocusListener() {

      public void focusGained(FocusEvent fe) {
      }

      // Leaving the root-name field runs ResetPreview with a null event, if the table holds that
      // action, so the preview picks up the new name.
      public void focusLost(FocusEvent fe) {
        //  ドキュメントの再構築
        Action action = atable_.getAction("ResetPreview");
        if (action != null) {
          action.actionPerformed(null);
        }
      }
    });

    //  メニュービルダーの生成
    MenuResource mr = MenuResource.getInstance();
    // The tree menu and the table menu are built from separate menu resources, and both use the
    // same action table.
    URL treeurl = mr.getResourceURL(mr.IMP_CSV_DIALOG_TREE);
    MenuBuilder mbtree = new MenuBuilder(treeurl, atable_);
    JPopupMenu treeMenu = mbtree.buildPopupMenu();
    //  構造ツリーの取得
    trDom_ = (ImpDomTree)pbImp_.getComponent(STRUCT_TREE);
    //  ツリーのポップアップメニューの設定
    trDom_.setPopupMenu(treeMenu);
    //  ツリーの削除・コピー・切り取り・貼り付けアクションの設定
    trDom_.setDeleteAction(atable_.getAction("DeleteTree"));
    // The copy, cut and paste actions come from the shared table, so their enabled state is shared
    // with the popup menu.
    trDom_.setCopyAction(atable_.getAction("ImpTreeCopy"));
    trDom_.setCutAction(atable_.getAction("ImpTreeCut"));
    trDom_.setPasteAction(atable_.getAction("ImpTreePaste"));
    //  ActionTableの設定
    trDom_.setActionTable(atable_);

    //  行ヘッダーの取得
    CsvInpRowHeader rhCsv = (CsvInpRowHeader) pbImp_.getComponent(CSV_TABLE_HEADER);
    //  CSVテーブルの取得
    tbCsv_ = (ImpCsvTable)pbImp_.getComponent(CSV_TABLE);
    //  行ヘッダーのテーブルを設定
    tbCsv_.setRowHeader(rhCsv);
    // The table and its row header each keep a reference to the other.
    rhCsv.setTable(tbCsv_);
    //  CSVテーブルの自動リサイズモードを変更する
    tbCsv_.setAutoResizeMode(tbCsv_.AUTO_RESIZE_OFF);
    //  ポップアップメニューとキーアクションの設定
    MenuBuilder mbtable = new MenuBuilder(mr.getResourceURL(mr.IMP_CSV_DIALOG_TABLE), atable_);
    JPopupMenu tableMenu = mbtable.buildPopupMenu();
    tbCsv_.setPopupMenu(tableMenu);
    tbCsv_.setCancelMappingTable(atable_.getAction("CancelMappingTable"));

    //  デリミタコンボボックスの取得
    cbDelim_ = (DelimiterComboBox)pbImp_.getComponent(DELIMITER);
    //  囲いテキストコンボボックスの取得
    cbEnc_ = (EnclosedComboBox)pbImp_.getComponent(ENCLOSED);

    //  プレビューソースパネルの取得
    PreviewSourcePane sourcePane = (PreviewSourcePane)pbImp_.getComponent(PREVIEW);
    //  スタイルを設定する
    Xsaku app = Xsaku.getInstance();
    ((XmlDocument)sourcePane.getDocument()).setSourceViewStyleInfo(app.getUserProfile().getSourceViewStyleInfo());

    //  OKボタンコンポートの取得
    JButton ok = (JButton)pbImp_.getComponent(OK);
    //  OKボタンコンポートの設定
    super.setOKButton(ok);

    //  CANCELボタンコンポートの取得
    JButton cancel = (JButton)pbImp_.getComponent(CANCEL);
    //  CANCELボタンコンポートの設定
    super.setCancelButton(cancel);
  }

  /**
   *  開いたCSVファイルの設定
   */
  public void setOpenCsvFile(File f) {

    this.csvFile_ = f;
    // The title is the initial title, then " - ", then the absolute path. For example, "Import"
    // with /tmp/a.csv gives "Import - /tmp/a.csv". The file must not be null.
    StringBuffer buffer = new StringBuffer(initTitle_);
    buffer.append(" - ");
    buffer.append(csvFile_.getAbsolutePath());
    setTitle(buffer.toString());
  }

  /**
   * Checks run in this order: an empty root name, an invalid element name, then at least one
   * non-empty column path. Each failure throws an XException in category CAT_IMPORT_CSV with its
   * own code.
   */
  public Condition getCondition() throws XException {
    //  CSV2XML設定の初期化
    Condition condition = new Condition();
    //  ドキュメント要素名の設定
    String rootElem = tfRootElm_.getText();
    //  空文字の場合は例外処理
    if (StringUtility.isEmpty(rootElem)) {
      throw new XException(XException.CAT_IMPORT_CSV, XException.IC_NONE_DOC_ELEMENT_NAME);
    }
    //  入力文字列が正しい要素名でない場合は例外
    try {
      // isValidElementName reports an invalid name by throwing rather than through its return
      // value.
      DOMUtility.isValidElementName(rootElem);
    } catch(InvalidNodeNameException e) {
      throw new XException(XException.CAT_IMPORT_CSV, XException.IC_INVALID_DOC_ELEMENT_NAME);
    }
    condition.setDocumentElemenetName(rootElem);
    //  囲いテキストの設定
    condition.setEnclosed(cbEnc_.getSelected());
    //  デリミタの設定
    condition.setDelimiter(cbDelim_.getSelected());
    //  Xpathの設定
    String[] xpaths = trDom_.getAllNodeXPath();
    condition.setXmlStruct(xpaths);
    //  変換対象が１つ以上指定されていることを保証する
    String[] paths = tbCsv_.getPaths();
    // A null or empty path array counts as no mapping. For paths {"", "/r/a"} the check passes
    // because index 1 is non-empty. For {"", ""} it throws IC_NOT_FOUND_MAPPING.
    if ((paths != null) && !(paths.length == 0)) {

      boolean conv = false;
      for(int i = 0; i < paths.length; i++) {

        if (!StringUtility.isEmpty(paths[i])) {
          conv = true;
        }
      }
      if (conv == false) {
        throw new XException(XException.CAT_IMPORT_CSV, XException.IC_NOT_FOUND_MAPPING);
      }
      //  テーブルに設定されているpathを設定する
      for (int i = 0; i < paths.length; i++) {

        // Each path is stored under its own column index. A path that fails to compile is left
        // unset, so the other entries keep their column positions.
        try {
          condition.setPath(i, XPathExpression.compile(paths[i]));

        } catch (Exception e) {
          // Do nothing
        }
      }

    } else {
      throw new XException(XException.CAT_IMPORT_CSV, XException.IC_NOT_FOUND_MAPPING);
    }
    return condition;
  }

  /**
   * The tree is rebuilt from a new empty document. Structure paths are added first, then mapping
   * paths, and after that the table paths and tree mappings are set. Any exception becomes
   * IC_LOAD_TO_DLG.
   */
  public void setCondition(Condition condition) throws XException {

    try {
      //  ドキュメント要素名の設定
      setRootElementName(condition.getDocumentElemenetName());
      cbDelim_.setSelected(condition.getDelimiter());
      cbEnc_.setSelected(condition.getEnclosed());
      XPathExpression paths[] = condition.getPaths();
      String structpaths[] = condition.getXmlStruct();

      //  ツリーの設定
      Document doc = DocumentCreater.createEmptyDocument();
      //  pathからXML構造を設定する
      if (structpaths != null) {

        for(int i = 0; i < structpaths.length; i++) {
          try {
            // A structure path that fails to compile or to create its node is skipped, and the
            // remaining paths are still applied.
            XPathExpression path = XPathExpression.compile(structpaths[i]);
            // A node is created only when the path finds nothing, so a repeated path or a shared
            // prefix does not add a second node.
            if (path.searchNode(doc) == null) {
              path.createNode(doc);
            }

          } catch (Exception e) {
          }
        }
      }

      if (paths != null) {

        for (int i = 0; i < paths.length ; i++) {
          if (paths[i] != null) {

            if (paths[i].searchNode(doc) == null) {
              paths[i].createNode(doc);
            }
          }
        }

        // The tree's document is replaced only when the condition has mapping paths. With null
        // paths, the nodes built from structure paths are not shown.
        trDom_.setDocument(doc);

        // The mapping label is "C" followed by the 1-based column number. The path at index 0 is
        // labelled "C1" and the one at index 2 is labelled "C3". Null entries leave their column
        // unmapped.
        for (int i = 0; i < paths.length; i++) {

          if (paths[i] != null) {
            //CSV構造に設定
            tbCsv_.setPath(i, paths[i].toString());
            //  CSV構造にマッピングを設定
            trDom_.setMapping(paths[i].toString(), "C"+Integer.toString(i+1));
          }
        }
      }

    } catch (Exception e) {
      throw new XException(XException.CAT_IMPORT_CSV, XException.IC_LOAD_TO_DLG);
    }
  }

  public File getOpenCsvFile() {
    return csvFile_;
  }

  public String getInitTitle() {
    return initTitle_;
  }

  public ActionTable getActionTable() {
    return atable_;
  }

  /**
   *  ルート要素の設定
   */
  public void setRootElementName(String name) {
    // An empty or invalid name is ignored, and the field keeps its earlier text.
    if (!StringUtility.isEmpty(name)) {
      try {
        DOMUtility.isValidElementName(name);
        tfRootElm_.setText(name);

      } catch (Exception e) {
      }
    }
  }

  public void setAppInfo(Xsaku app, XDocument xdoc) {

    //  AllActionSetupHandlerの設定
    if (setupHandler_ == null) {
      setupHandler_ = new AllActionSetupHandler(app, xdoc);
      // The handler is created and applied only on the first call. Later calls with another
      // application or document do not change the actions.
      atable_.handleAllAction(setupHandler_);
    }
  }

/*
 *  Inner Class
 */
  /**
   *  すべてのアクションにXsakuインスタンスとXDocumentインスタンスを設定するAllActionHandler
   */
  private class AllActionSetupHandler implements AllActionHandler {

    private Xsaku app_ = null;
    private XDocument xdoc_ = null;

    /**
     * Holds the application and the document, and passes them to each dialog action when the
     * action table calls handle.
     */
    AllActionSetupHandler(Xsaku app, XDocument xdoc) {
      this.app_ = app;
      this.xdoc_ = xdoc;
    }

    /**
     * Actions that are not ImpCsvDialogAction are skipped.
     */
    public void handle(String name,Action action) {

      //  ActionTable共通処理
      if (action instanceof ImpCsvDialogAction) {
        ((ImpCsvDialogAction)action).setApp(app_);
        ((ImpCsvDialogAction)action).setXDocument(xdoc_);
      }
    }
  }
}
