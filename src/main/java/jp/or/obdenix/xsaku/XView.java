/*
 * Builds and owns the editor's Swing views: a tree view, a parent-element table, a child-element
 * table, and a source text view with a line-number header. It wires each view to actions looked up
 * by name in the document's ActionTable and places all of them in one main frame. setXDocument
 * must be called before init, because init and most later methods read the action table, the
 * editing file, the encoding and the DOM from the stored XDocument. As a
 * DomDocumentChangedListener, it turns each model change into updates of the tree and both table
 * models, then rebuilds the source view from the selected element. One shared focus listener
 * records which view last gained focus and forwards that as an XFocusEvent; dialogs and file
 * choosers are created on first request and most are kept for reuse until die.
 */
package jp.or.obdenix.xsaku;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.JTableHeader;
import javax.swing.text.AbstractDocument;

import jp.or.obdenix.lib.lang.Encoding;
import jp.or.obdenix.lib.lang.LineSeparator;
import jp.or.obdenix.lib.view.WindowLocater;
import jp.or.obdenix.lib.view.swing.RowNumberHeader;
import jp.or.obdenix.lib.view.swing.event.DialogEvent;
import jp.or.obdenix.lib.view.swing.event.DialogListener;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.action.CopyElementAction;
import jp.or.obdenix.xsaku.action.CopyElementDndAction;
import jp.or.obdenix.xsaku.action.CutElementAction;
import jp.or.obdenix.xsaku.action.DeleteElementAction;
import jp.or.obdenix.xsaku.action.MoveElementDndAction;
import jp.or.obdenix.xsaku.action.PasteElementAction;
import jp.or.obdenix.xsaku.action.ReflectSourceAction;
import jp.or.obdenix.xsaku.action.ResetSourceAction;
import jp.or.obdenix.xsaku.action.SelectTreeNodeAction;
import jp.or.obdenix.xsaku.action.TbAddAttributeAction;
import jp.or.obdenix.xsaku.action.TbAddElementAction;
import jp.or.obdenix.xsaku.action.TbAddTextAction;
import jp.or.obdenix.xsaku.action.TbCRExpandElementAction;
import jp.or.obdenix.xsaku.action.TbInsertElementAction;
import jp.or.obdenix.xsaku.action.TbModElementNameAction;
import jp.or.obdenix.xsaku.action.TbModifyAttributeValueAction;
import jp.or.obdenix.xsaku.action.TbModifyTextAction;
import jp.or.obdenix.xsaku.action.TbPRUpElementAction;
import jp.or.obdenix.xsaku.action.XAction;
import jp.or.obdenix.xsaku.editor.view.source.SourceViewRowHeader;
import jp.or.obdenix.xsaku.editor.view.source.SourceViewRowHeaderEditorKit;
import jp.or.obdenix.xsaku.editor.view.source.SourceViewStyleInfo;
import jp.or.obdenix.xsaku.editor.view.source.XmlDocument;
import jp.or.obdenix.xsaku.editor.view.source.XmlEditorKit;
import jp.or.obdenix.xsaku.impexp.csv.view.ExpCsvDialog;
import jp.or.obdenix.xsaku.impexp.csv.view.ImpCsvDialog;
import jp.or.obdenix.xsaku.impexp.winini.view.ExpWinIniDialog;
import jp.or.obdenix.xsaku.impexp.winini.view.ImpWinIniDialog;
import jp.or.obdenix.xsaku.model.event.DomDocumentChangedEvent;
import jp.or.obdenix.xsaku.model.event.DomDocumentChangedListener;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.resource.FileFilterList;
import jp.or.obdenix.xsaku.resource.ImageOwner;
import jp.or.obdenix.xsaku.resource.MenuResource;
import jp.or.obdenix.xsaku.resource.ToolbarResource;
import jp.or.obdenix.xsaku.view.ChildElementTable;
import jp.or.obdenix.xsaku.view.DocSearchDialog;
import jp.or.obdenix.xsaku.view.DocSearchResultDialog;
import jp.or.obdenix.xsaku.view.ElementPropertyDialog;
import jp.or.obdenix.xsaku.view.MenuBuilder;
import jp.or.obdenix.xsaku.view.OptionDialog;
import jp.or.obdenix.xsaku.view.ParentElementTable;
import jp.or.obdenix.xsaku.view.ShareWareInfoDialog;
import jp.or.obdenix.xsaku.view.SourceReplaceDialog;
import jp.or.obdenix.xsaku.view.SourceSearchDialog;
import jp.or.obdenix.xsaku.view.SourceView;
import jp.or.obdenix.xsaku.view.ToolBarBuilder;
import jp.or.obdenix.xsaku.view.VersionDialog;
import jp.or.obdenix.xsaku.view.XElementDialog;
import jp.or.obdenix.xsaku.view.XFileChooser;
import jp.or.obdenix.xsaku.view.XFrame;
import jp.or.obdenix.xsaku.view.XTable;
import jp.or.obdenix.xsaku.view.XTree;
import jp.or.obdenix.xsaku.view.model.ChildElementTableModel;
import jp.or.obdenix.xsaku.view.model.ParentElementTableModel;
import jp.or.obdenix.xsaku.view.model.XTableModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * X作自体のビューを色々保持するクラス
 */
public class XView implements DomDocumentChangedListener {
  
  /**
   * Main window, assigned only by init; every method that touches mainFrame_, the views or the
   * dialogs' owner therefore needs init to have run first.
   */
  private XFrame mainFrame_ = null;
  private XTree xmlTreeView_ = null;
  private SourceView sourceView_ = null;
  private SourceViewRowHeader sourceRowHeader_ = null;
  private ParentElementTable parentElementTable_ = null;
  private ChildElementTable childElementTable_ = null;
  private OptionDialog optionDialog_ = null;
  private XElementDialog elementNameDialog_ = null;
  private VersionDialog versionDialog_ = null;
  private JFileChooser openFileChooser_ = null;
  private XFileChooser saveFileChooser_ = null;
  private JFileChooser csvFileChooser_ = null;
  private JFileChooser impCsvInfFileChooser_ = null;
  private JFileChooser iniFileChooser_ = null;
  /**
   * Static, so a single help window is shared by every XView instance in the JVM and survives when
   * one XView is discarded.
   */
  private static JFrame helpFrame_ = null;
  /**
   * Holds XFocusListener registrations in EventListenerList's class/listener pair layout, which
   * fireXFocusListener walks directly.
   */
  private EventListenerList listenerList_ = new EventListenerList();
  /**
   * One instance is attached to the tree, both tables, their row and column headers and the source
   * view, so every focus gain among them funnels into fireXFocusListener.
   */
  private ViewFocusListener focusListener_ = new ViewFocusListener();
  /**
   * Id of the view that last gained focus: 0 when none has yet or the source is unrecognised, 1
   * tree, 2 parent table or its headers, 3 child table or its headers, 4 source view.
   */
  private int focusComponentId_ = 0;
  /**
   * Supplies the action table, editing file, encoding, line separator, DOM document and source
   * undo manager used throughout this class.
   */
  private XDocument xdoc_ = null;
  /**
   * Dialog cache keyed by the fully qualified class name of each dialog; written by setDialog_ and
   * by getOptionDialog, read by getDialog_, and walked by die to dispose every entry.
   */
  private Hashtable dialogTable_ = new Hashtable();

  /**
   * このXViewに対応するXDocumentを設定します。
   * @param xdoc 設定するXDocument
   */
  public void setXDocument(XDocument xdoc) {
    xdoc_ = xdoc;
  }
  
  /**
   * MainFrameを返す
   * @return MainFrame
   */
  public XFrame getMainFrame() {
    return mainFrame_;
  }
  
  /**
   * XML Tree Viewを返す
   * @return XmlTreeView
   */
  public XTree getXmlTreeView() {
    return xmlTreeView_;
  }

  /**
   * 親要素テーブルを返す
   * @return 親要素テーブル
   */
  public ParentElementTable getParentElementTable() {
    return parentElementTable_;
  }

  /**
   * 子要素リストを返す
   * @return 子要素リスト
   */
  public ChildElementTable getChildElementTable() {
    return childElementTable_;
  }

  /**
   * ソースビューを返す
   * @return ソースビュー
   */
  public SourceView getSourceView() {
    return sourceView_;
  }

  /**
   * ソースビューの行ヘッダーを返す
   * @return ソースビューの行ヘッダー
   */
  public SourceViewRowHeader getSourceViewRowHeader() {
    return sourceRowHeader_;
  }

  /**
   * XMLファイルに対応するFileFilterを返します。
   * @return XMLファイルに対応するFileFilter
   */
  public FileFilter getOpenFileFilter() {
    // On any exception from the lookup this returns null and only logs the exception's class name
    // and message, so callers pass a possibly null filter on to setFileFilter.
    FileFilter ff = null;
    try {
      ff = FileFilterList.getInstance().getFileFilter("XML");
    } catch (Exception e) {
      Xsaku.putLog(e.getClass().getName());
      Xsaku.putLog(e.getMessage());
    }
    return ff;
  }
  
  /**
   * MainFrameのタイトルを編集し、リセットします。
   * @see jp.or.obdenix.xsaku.view.XFrame
   */
  public void resetMainFrameTitle() {
    // Example: with an open file the title is the application name, a space, the file's absolute
    // path, then the encoding name and the line-separator name, each in brackets; with no file it
    // is the application name alone.
    File file = xdoc_.getEditingFile();
    String appName = Xsaku.getInstance().getApplicationName();
    String title = null;
    if (file != null) {
      title = appName + " " + file.getAbsolutePath();
      title += " [" + Encoding.toEncString(xdoc_.getEncoding()) + "]";
      title += " [" + LineSeparator.getName(xdoc_.getLineSeparator()) + "]";
    } else {
      title = appName;
    }
    // The read-only marker is appended in both branches, so it also shows when no file is set but
    // the document reports read-only.
    if (xdoc_.isReadOnlyFile() == true) {
      title += " (上書き禁止)";
    }
    mainFrame_.setTitle(title);
  }
  
  /**
   * XFocusListenerを登録する
   * @param xfl XFocusListener
   */
  public void addXFocusListener(XFocusListener xfl) {
    // Listeners are only ever called from fireXFocusListener, that is on a focus gain, never on
    // focus loss.
    listenerList_.add(XFocusListener.class, xfl);
  }
  
  /**
   * ソースビューのスタイルを設定する。
   * @param sourceViewStyleInfo ソースビューのスタイル情報
   */
  public void setSourceViewStyleInfo(SourceViewStyleInfo sourceViewStyleInfo) {
    // Reads both sourceView_ and sourceRowHeader_, so it can only run once both exist; the cast
    // relies on the document having been created by the XmlEditorKit installed in
    // createSourceView_.
    XmlDocument doc = (XmlDocument)sourceView_.getDocument();
    doc.setSourceViewStyleInfo(sourceViewStyleInfo);
    // The style always becomes a PLAIN font, and the same Font object goes to both the text and
    // the row header so line numbers stay the same height as the text lines.
    Font font = new Font(sourceViewStyleInfo.getFontFamily(), Font.PLAIN, sourceViewStyleInfo.getFontSize());
    sourceView_.setFont(font);
    sourceView_.repaint();
    sourceRowHeader_.setFont(font);
    sourceRowHeader_.repaint();
  }
  
  /**
   * 初期化
   */
  public void init() {
    // Order matters below: the source view must exist before its row header, both before the style
    // is applied, all four views before the frame that holds them, and the title last because it
    // writes to mainFrame_.
    Xsaku xsaku = Xsaku.getInstance();
    UserProfile userProfile = xsaku.getUserProfile();

    // ActionTableの取得
    ActionTable actionTable = xdoc_.getActionTable();
    // MenuResourceの取得
    MenuResource menuResource = MenuResource.getInstance();
    // ToolbarResourceの取得
    ToolbarResource toolbarResource = ToolbarResource.getInstance();
    
    // XMLツリービューの設定
    xmlTreeView_ = createXmlTreeView_(actionTable, menuResource);
    
    // ソースビューの設定
    sourceView_ = createSourceView_(actionTable, menuResource);
    // The header is built from the finished view so it can follow that view's lines.
    sourceRowHeader_ = createSourceViewRowHeader_(sourceView_);
    // 選択時色設定
    Color selColor = new Color(0xff003399);
    // The same Color instance is applied to the view and stored into the profile's style info
    // below, so the saved style matches what is displayed.
    sourceView_.setSelectionColor(selColor);
    // 選択時色設定を保存
    {
      SourceViewStyleInfo svsi = userProfile.getSourceViewStyleInfo();
      svsi.setSelectionColor(selColor);
      // Applies the whole stored style, including the selection colour just set. It relies on
      // sourceRowHeader_ having been assigned two steps earlier.
      setSourceViewStyleInfo(svsi);
    }
    
    // 親要素テーブルの設定
    parentElementTable_ = createParentElementTable_(actionTable, menuResource);
    // 子要素リストの設定
    childElementTable_ = createChildElementTable_(actionTable, menuResource);

    // メインフレームの設定
    mainFrame_ =createMainFrame_(actionTable, xmlTreeView_,
					     parentElementTable_, childElementTable_,
					     sourceView_, sourceRowHeader_,
					     menuResource, toolbarResource);

    // ソースビューの親フレームを設定
    sourceView_.setParentFrame(mainFrame_);
    
    // メインフレームのロケーションを設定
    WindowLayouter.getInstance().locate(mainFrame_);
    // メインフレームのタイトルの設定
    resetMainFrameTitle();
  }

  /**
   * メインフレームの設定
   * @param actionTable アクションテーブル
   * @param xmlTreeView xmlツリービュー
   * @param parentElementTable 親要素テーブル
   * @param childElementTable 子要素リスト
   * @param sourceView ソースビュー
   * @param sourceRowHeader ソースビューの行ヘッダー
   * @param menuResource メニュリソース
   * @param toolbarResource ツールバーリソース
   * @return メインフレーム
   */
  private XFrame createMainFrame_(ActionTable actionTable,
                                  XTree xmlTreeView,
				  ParentElementTable parentElementTable,
				  ChildElementTable childElementTable,
				  SourceView sourceView,
                                  SourceViewRowHeader sourceRowHeader,
                                  MenuResource menuResource,
                                  ToolbarResource toolbarResource) {
    // The frame is handed all five view components. The menu bar and tool bar are built from
    // resource URLs, with each item's action resolved by name in the same ActionTable, so menus,
    // tool bar and views share one action instance per name.
    XFrame mainFrame = new XFrame(xmlTreeView, parentElementTable, childElementTable, sourceView, sourceRowHeader);
    // メインメニューの設定
    MenuBuilder menuBuilder = new MenuBuilder(menuResource.getResourceURL(MenuResource.MAIN_MENU), actionTable);
    JMenuBar menubar = menuBuilder.buildMainMenu();
    mainFrame.setJMenuBar(menubar);
    // ツールバーの設定
    ToolBarBuilder tbb = new ToolBarBuilder(toolbarResource.getResourceURL(ToolbarResource.MAIN_TOOLBAR), actionTable);
    JToolBar toolbar = tbb.build();
    mainFrame.setJToolBar(toolbar);
    // These casts assume the table maps the names to those exact action classes; a different class
    // would raise ClassCastException while init is running.
    mainFrame.setReflectSourceAction((ReflectSourceAction)actionTable.getAction("ReflectSource"));
    mainFrame.setResetSourceAction((ResetSourceAction)actionTable.getAction("ResetSource"));
    return mainFrame;
  }

  /**
   * XMLツリービューの設定
   * @param actionTable アクションテーブル
   * @param menuResource メニュリソース
   * @return 作成されたXMLツリービュー
   */
  private XTree createXmlTreeView_(ActionTable actionTable, MenuResource menuResource) {
    // The popup is attached only if the builder returns one, so a resource that builds to null
    // leaves the tree without a context menu rather than failing.
    XTree xmlTreeView = new XTree();
    // ポップアップメニューを追加する
    MenuBuilder menuBuilder = new MenuBuilder(menuResource.getResourceURL(MenuResource.TREE_POPUP_MENU), actionTable);
    JPopupMenu popup = menuBuilder.buildPopupMenu();
    if (popup != null) {
      xmlTreeView.setPopup(popup);
    }
    // 要素のコピーアクション(DnD)
    xmlTreeView.setCopyDndAction((CopyElementDndAction)actionTable.getAction("CopyElementDnD"));
    // 要素の移動アクション(DnD)
    xmlTreeView.setMoveDndAction((MoveElementDndAction)actionTable.getAction("MoveElementDnD"));
    // ツリーノードの選択アクション
    xmlTreeView.setSelectTreeNodeAction((SelectTreeNodeAction)actionTable.getAction("SelectTreeNode"));
    // 貼りつけアクション
    xmlTreeView.setPasteElemenetAction((PasteElementAction)actionTable.getAction("PasteElement"));
    // コピーアクション
    xmlTreeView.setCopyElementAction((CopyElementAction)actionTable.getAction("CopyElement"));
    // カットアクション
    xmlTreeView.setCutElementAction((CutElementAction)actionTable.getAction("CutElement"));
    // 要素の削除アクション
    xmlTreeView.setDeleteElementAction((DeleteElementAction)actionTable.getAction("DeleteElement"));
    // フォーカスリスナーの設定
    xmlTreeView.addFocusListener(focusListener_);
    // アクションテーブルの設定
    xmlTreeView.setActionTable(actionTable);
    // Every action setter above uses a cast to a concrete class, so the action table must already
    // contain these names with matching types before init.
    return xmlTreeView;
  }
  
  /**
   * 親要素テーブルの設定
   * @param actionTable アクションテーブル
   * @param menuResource メニュリソース
   * @return 作成された親要素テーブル
   */
  private ParentElementTable createParentElementTable_(ActionTable actionTable, MenuResource menuResource) {
    // The model is created first because it is needed twice: by the table constructor and by the
    // model-level action setters further down.
    ParentElementTableModel model = new ParentElementTableModel();
    ParentElementTable etable = new ParentElementTable(model);
    // テーブルモデルの設定
    etable.setModel(model);
    // テーブルの自動サイズを無効
    etable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // セルのデータタイプレンダラを設定
    etable.setCellRenderer();
    // ポップアップメニューを追加する
    MenuBuilder menuBuilder = new MenuBuilder(menuResource.getResourceURL(MenuResource.PE_TABLE_ELEMENT_POPUP_MENU), actionTable);
    // Six popups are built from separate resources: element, attribute and text cells, the row
    // header, and the attribute and text column headers; each is set only when the builder returns
    // one.
    JPopupMenu popup = menuBuilder.buildPopupMenu();
    if (popup != null) {
      etable.setElementPopup(popup);
    }
    menuBuilder = new MenuBuilder(menuResource.getResourceURL(MenuResource.PE_TABLE_ATTR_POPUP_MENU), actionTable);
    popup = menuBuilder.buildPopupMenu();
    if (popup != null) {
      etable.setAttributePopup(popup);
    }
    menuBuilder = new MenuBuilder(menuResource.getResourceURL(MenuResource.PE_TABLE_TEXT_POPUP_MENU), actionTable);
    popup = menuBuilder.buildPopupMenu();
    if (popup != null) {
      etable.setTextPopup(popup);
    }

    menuBuilder = new MenuBuilder(menuResource.getResourceURL(MenuResource.PER_TABLE_POPUP_MENU), actionTable);
    popup = menuBuilder.buildPopupMenu();
    if (popup != null) {
      etable.setRowHeaderPopup(popup);
    }

    // 属性、テキストのヘッダーポップアップ
    menuBuilder = new MenuBuilder(menuResource.getResourceURL(MenuResource.PEH_TABLE_ATTR_POPUP_MENU), actionTable);
    popup = menuBuilder.buildPopupMenu();
    if (popup != null) {
      etable.setHeaderAttributePopup(popup);
    }
    menuBuilder = new MenuBuilder(menuResource.getResourceURL(MenuResource.PEH_TABLE_TEXT_POPUP_MENU), actionTable);
    popup = menuBuilder.buildPopupMenu();
    if (popup != null) {
      etable.setHeaderTextPopup(popup);
    }
    
    // DELキーイベントの設定
    Action act = actionTable.getAction("TbPDelKey");
    // The key actions use "TbP" names, while the child table uses the matching "TbC" names, so
    // each table's Delete and clipboard keys go to its own action.
    etable.setTbDelKeyAction(act);
    // CTRL+Cキーイベントの設定
    act = actionTable.getAction("TbPCopy");
    etable.setCtrlCKeyAction(act);
    // CTRL+Xキーイベントの設定
    act = actionTable.getAction("TbPCut");
    etable.setCtrlXKeyAction(act);
    // CTRL+Vキーイベントの設定
    act = actionTable.getAction("TbPPaste");
    etable.setCtrlVKeyAction(act);
    // テーブルのActionTableの設定
    etable.setActionTable(actionTable);
    // テーブルのフォーカスリスナの設定
    etable.addFocusListener(focusListener_);
    // 上へのイベントの設定
    etable.setTbPRUpElementAction((TbPRUpElementAction)actionTable.getAction("TbPRUpElement"));
    // 属性名を修正アクションの設定
    etable.setModAttrNameAction((XAction)actionTable.getAction("TbPModifyAttributeName"));
    
    // テーブルモデルのActionの設定
    model.setTbAddElementAction((TbAddElementAction)actionTable.getAction("TbAddElement"));
    // These add and modify actions are the same names the child table model receives, so both
    // tables share them; only the child model also gets TbInsertElement.
    model.setTbModElementNameAction((TbModElementNameAction)actionTable.getAction("TbModElementName"));
    model.setTbAddAttributeAction((TbAddAttributeAction)actionTable.getAction("TbAddAttribute"));
    model.setTbModifyAttributeValueAction((TbModifyAttributeValueAction)actionTable.getAction("TbModifyAttributeValue"));
    model.setTbAddTextAction((TbAddTextAction)actionTable.getAction("TbAddText"));
    model.setTbModifyTextAction((TbModifyTextAction)actionTable.getAction("TbModifyText"));
    
    // 行ヘッダーの設定
    RowNumberHeader rowHeader = new RowNumberHeader(etable);
    
    // The row header starts with a single numbered row.
    rowHeader.setRowCount(1);
    rowHeader.setHorizontalAlignment(SwingConstants.RIGHT);
    // RHの選択リスナにテーブルを設定
    rowHeader.addListener(etable);
    // The row header and the column header also get focusListener_, and fireXFocusListener maps
    // both back to the parent table, id 2.
    rowHeader.addFocusListener(focusListener_);
    // テーブルに行ヘッダーを設定する
    etable.setRowHeader(rowHeader);
    // テーブルヘッダーにフォーカスリスナを設定
    JTableHeader tableHeader = etable.getTableHeader();
    tableHeader.addFocusListener(focusListener_);

    // The table is returned fully wired; init stores it in parentElementTable_ before building the
    // frame.
    return etable;
  }
  
  /**
   * 子要素リストの設定
   * @param actionTable アクションテーブル
   * @param menuResource メニュリソース
   * @return 作成された子要素リスト
   */
  private ChildElementTable createChildElementTable_(ActionTable actionTable, MenuResource menuResource) {
    // Same construction pattern as the parent table, with its own popups, key actions and focus
    // mapping to id 3.
    ChildElementTableModel model = new ChildElementTableModel();
    ChildElementTable clist = new ChildElementTable(model);
    // テーブルモデルの設定
    clist.setModel(model);
    // テーブルの自動サイズを無効
    clist.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // セルのデータタイプレンダラを設定
    clist.setCellRenderer();
    // ポップアップメニューを追加する
    MenuBuilder menuBuilder = new MenuBuilder(menuResource.getResourceURL(MenuResource.CE_TABLE_ELEMENT_POPUP_MENU), actionTable);
    // Seven popups here: the three cell kinds, element, attribute and text column headers, and the
    // row header, each set only when non-null.
    JPopupMenu popup = menuBuilder.buildPopupMenu();
    if (popup != null) {
      clist.setElementPopup(popup);
    }
    menuBuilder = new MenuBuilder(menuResource.getResourceURL(MenuResource.CE_TABLE_ATTR_POPUP_MENU), actionTable);
    popup = menuBuilder.buildPopupMenu();
    if (popup != null) {
      clist.setAttributePopup(popup);
    }
    menuBuilder = new MenuBuilder(menuResource.getResourceURL(MenuResource.CE_TABLE_TEXT_POPUP_MENU), actionTable);
    popup = menuBuilder.buildPopupMenu();
    if (popup != null) {
      clist.setTextPopup(popup);
    }
    
    // ヘッダーポップアップ
    menuBuilder = new MenuBuilder(menuResource.getResourceURL(MenuResource.CEH_TABLE_ELEMENT_POPUP_MENU), actionTable);
    popup = menuBuilder.buildPopupMenu();
    if (popup != null) {
      clist.setHeaderElementPopup(popup);
    }
    menuBuilder = new MenuBuilder(menuResource.getResourceURL(MenuResource.CEH_TABLE_ATTR_POPUP_MENU), actionTable);
    popup = menuBuilder.buildPopupMenu();
    if (popup != null) {
      clist.setHeaderAttributePopup(popup);
    }
    menuBuilder = new MenuBuilder(menuResource.getResourceURL(MenuResource.CEH_TABLE_TEXT_POPUP_MENU), actionTable);
    popup = menuBuilder.buildPopupMenu();
    if (popup != null) {
      clist.setHeaderTextPopup(popup);
    }
    // 行ヘッダーのポップアップメニュー
    menuBuilder = new MenuBuilder(menuResource.getResourceURL(MenuResource.CER_TABLE_POPUP_MENU), actionTable);
    popup = menuBuilder.buildPopupMenu();
    if (popup != null) {
      clist.setRowHeaderPopup(popup);
    }

    // DELキーイベントの設定
    Action act = actionTable.getAction("TbCDelKey");
    // The "TbC" variants, parallel to the parent table's "TbP" key actions.
    clist.setTbDelKeyAction(act);
    // CTRL+Cキーイベントの設定
    act = actionTable.getAction("TbCCopy");
    clist.setCtrlCKeyAction(act);
    // CTRL+Xキーイベントの設定
    act = actionTable.getAction("TbCCut");
    clist.setCtrlXKeyAction(act);
    // CTRL+Vキーイベントの設定
    act = actionTable.getAction("TbCPaste");
    clist.setCtrlVKeyAction(act);
    // The action table is passed on to the table itself, in addition to the individual actions set
    // around it.
    clist.setActionTable(actionTable);
    
    // 要素展開アクションの設定
    clist.setTbCRExpandElementAction((TbCRExpandElementAction)actionTable.getAction("TbCRExpandElement"));
    // 属性名を修正アクションの設定
    clist.setModAttrNameAction((XAction)actionTable.getAction("TbCModifyAttributeName"));
    // 一括属性登録アクションの設定
    clist.setInputAttrOfLumpAct_((XAction)actionTable.getAction("TbInputAttributeOfLump"));
    
    // 子要素リストにフォーカスリスナを設定
    clist.addFocusListener(focusListener_);
    
    // テーブルモデルのActionの設定
    model.setTbAddElementAction((TbAddElementAction)actionTable.getAction("TbAddElement"));
    model.setTbModElementNameAction((TbModElementNameAction)actionTable.getAction("TbModElementName"));
    model.setTbAddAttributeAction((TbAddAttributeAction)actionTable.getAction("TbAddAttribute"));
    model.setTbModifyAttributeValueAction((TbModifyAttributeValueAction)actionTable.getAction("TbModifyAttributeValue"));
    model.setTbAddTextAction((TbAddTextAction)actionTable.getAction("TbAddText"));
    model.setTbModifyTextAction((TbModifyTextAction)actionTable.getAction("TbModifyText"));
    // Only the child table model receives an insert action; the parent model gets the other six
    // setters but not this one.
    model.setTbInsertElementAction((TbInsertElementAction)actionTable.getAction("TbInsertElement"));
    
    // 行ヘッダーを設定
    RowNumberHeader rowHeader = new RowNumberHeader(clist);
    // One row to start, right-aligned, exactly as for the parent table.
    rowHeader.setRowCount(1);
    rowHeader.setHorizontalAlignment(SwingConstants.RIGHT);
    // RHの選択リスナにテーブルを設定
    rowHeader.addListener(clist);
    // Focus on this row header or the table header below is reported as id 3 by
    // fireXFocusListener, just like focus on the table.
    rowHeader.addFocusListener(focusListener_);
    // テーブルに行ヘッダーを設定する
    clist.setRowHeader(rowHeader);
    // テーブルヘッダーのリスナに設定
    JTableHeader tableHeader = clist.getTableHeader();
    tableHeader.addFocusListener(focusListener_);
    return clist;
  }
  
  /**
   * ソースビューを作成します。
   * @param actionTable アクションテーブル
   * @param menuResource メニュリソース
   * @return ソースビュー
   */
  private SourceView createSourceView_(ActionTable actionTable, MenuResource menuResource) {
    // The XmlEditorKit is installed before getDocument is read below, so the document is the
    // XmlDocument type that the later casts require.
    SourceView sourceView = new SourceView();
    sourceView.setEditorKit(new XmlEditorKit());
    // ポップアップメニューを追加する
    MenuBuilder menuBuilder = new MenuBuilder(menuResource.getResourceURL(MenuResource.SOURCE_VIEW_POPUP_MENU), actionTable);
    JPopupMenu popup = menuBuilder.buildPopupMenu();
    if (popup != null) {
      sourceView.setPopup(popup);
    }
    // フォーカスリスナの設定
    sourceView.addFocusListener(focusListener_);
    // The listener added here keeps three things in step with every edit: the repaint, the main
    // frame's edited marker and the row header's line count.
    AbstractDocument abstractDoc = (AbstractDocument)sourceView.getDocument();
    
    abstractDoc.addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        String insertedText = null;
        try {
          XmlDocument document = (XmlDocument)e.getDocument();
          // Reads exactly the inserted span. For example, pasting "<a>\n" at offset 10 reads
          // offset 10, length 4; the '<' triggers the repaint and the '\n' triggers the line
          // recount further down.
          insertedText = document.getText(e.getOffset(), e.getLength());
          // XMLの構文に関わる文字が入力されたら再描画する
          if (insertedText.indexOf('<') >= 0 ||
              insertedText.indexOf('>') >= 0 ||
              insertedText.indexOf('!') >= 0 ||
              insertedText.indexOf('-') >= 0 ||
              insertedText.indexOf('[') >= 0 ||
              insertedText.indexOf('C') >= 0 ||
              insertedText.indexOf('D') >= 0 ||
              insertedText.indexOf('A') >= 0 ||
              insertedText.indexOf('T') >= 0 ||
              insertedText.indexOf(']') >= 0 ||
              insertedText.indexOf('/') >= 0 ||
              insertedText.indexOf(' ') >= 0 ||
              insertedText.indexOf('=') >= 0) {
            // The set includes the letters of the CDATA keyword, space and '=', so typing any of
            // them also triggers a full repaint, not only angle brackets.
            sourceView_.repaint();
          }
        } catch (Exception ex) {}
        // Every insertion marks the source as edited, whether or not it caused a repaint.
        mainFrame_.setSourceViewEditingLabel(true);
        // Only inserted text containing a newline can change the line count, so ordinary typing
        // skips splitLine. The header gets the split length plus one; for example, three lines
        // give four header rows.
        if (insertedText.indexOf('\n') >= 0) {
          String[] lines = sourceView_.splitLine();
          if (lines != null) {
            sourceRowHeader_.setRowCount(lines.length + 1);
          }
        }
      }
      
      public void removeUpdate(DocumentEvent e) {
        // By the time removeUpdate runs the removed text is already gone from the document, so it
        // cannot be inspected. Every removal therefore repaints and recounts lines.
        sourceView_.repaint();
        mainFrame_.setSourceViewEditingLabel(true);
        String[] lines = sourceView_.splitLine();
        if (lines != null) {
          sourceRowHeader_.setRowCount(lines.length + 1);
        }
      }
      
      // Attribute-only changes to the text do not affect repaint, the edited marker or the line
      // count, so nothing is done.
      public void changedUpdate(DocumentEvent e) {}
    });
    
    ((XmlDocument)abstractDoc).setTextComponent(sourceView);
    return sourceView;
  }
  
  /**
   * ソースビューの行ヘッダーを作成します。
   * @param sourceView ソースビュー
   * @return ソースビューの行ヘッダー
   */
  private SourceViewRowHeader createSourceViewRowHeader_(SourceView sourceView) {
    // The header starts with one row; the source document listener resets the count as lines are
    // added or removed.
    SourceViewRowHeader header = new SourceViewRowHeader(sourceView);
    header.setEditorKit(new SourceViewRowHeaderEditorKit());
    header.setRowCount(1);
    return header;
  }
  
  /**
   * ファイルを開くダイアログのファイルチューザーを返します。
   * @return ファイルを開くダイアログのファイルチューザー
   */
  public JFileChooser getOpenFileChooser() {
    // Created on the first call and then reused, so later opens keep the same chooser instance.
    if (openFileChooser_ == null) {
      openFileChooser_ = new JFileChooser();
      // 開くファイルチューザーの設定
      openFileChooser_.setFileFilter(getOpenFileFilter());
      // The XML filter is applied first and then the accept-all filter is made current, so the
      // chooser opens with the accept-all filter selected.
      FileFilter af = openFileChooser_.getAcceptAllFileFilter();
      openFileChooser_.setFileFilter(af);
    }
    return openFileChooser_;
  }
  
  /**
   * ファイル保存ダイアログのファイルチューザーを返します。
   * @return ファイル保存ダイアログ用のファイルチューザー
   */
  public XFileChooser getSaveAsNameFileChooser() {
    // An XFileChooser rather than a plain JFileChooser, because saving also offers encoding and
    // line-separator choices.
    if (saveFileChooser_ == null) {
      saveFileChooser_ = new XFileChooser();
      // 保存するファイルチューザーの設定
      saveFileChooser_.setFileFilter(getOpenFileFilter());
      // エンコードの一覧の設定
      saveFileChooser_.setEncodingList(Encoding.SUPPORT_ENCODE_LIST);
      // 改行コードの一覧の設定
      saveFileChooser_.setLineSeparatorList(LineSeparator.SUPPORT_LINE_SEPARATOR);
      // As in the open chooser, the accept-all filter is applied last and ends up current.
      FileFilter af = saveFileChooser_.getAcceptAllFileFilter();
      saveFileChooser_.setFileFilter(af);
    }
    return saveFileChooser_;
  }
  
  /**
   * CSVインポート・エクスポートダイアログのファイルチューザーを返します。
   * @return CSVインポート・エクスポートダイアログのファイルチューザー
   */
  public JFileChooser getCsvFileChooser() {
    if (csvFileChooser_ == null) {
      csvFileChooser_ = new JFileChooser();
      FileFilter csvFileFilter = null;
      try {
        csvFileFilter = FileFilterList.getInstance().getFileFilter("CSV");
      } catch (Exception e) {
      }
      // If the lookup failed the filter is null; JFileChooser applies no filtering when its filter
      // is null, so all files are listed.
      csvFileChooser_.setFileFilter(csvFileFilter);
    }
    return csvFileChooser_;
  }
  
  /**
   * CSV定義ファイルインポート用のファイルチューザーを返します。
   * @return CSV定義ファイルインポート用のファイルチューザー
   */
  public JFileChooser getCsvInfFileChooser() {
    if (impCsvInfFileChooser_ == null) {
      impCsvInfFileChooser_ = new JFileChooser();
      FileFilter ciFileFilter = null;
      try {
        // Same lazy, filter-or-null pattern as the CSV chooser, using the "CIE" filter key.
        ciFileFilter = FileFilterList.getInstance().getFileFilter("CIE");
      } catch (Exception e) {
      }
      impCsvInfFileChooser_.setFileFilter(ciFileFilter);
    }
    return impCsvInfFileChooser_;
  }
  
  /**
   * INIファイル選択用ファイルチューザ−を返す
   * @return INIファイル選択用ファイルチューザー
   */
  public JFileChooser getIniFileChooser() {
    if (iniFileChooser_ == null) {
      iniFileChooser_ = new JFileChooser();
      FileFilter iniFileFilter = null;
      try {
        // Same lazy pattern using the "INI" filter key; a failed lookup again leaves no filter.
        iniFileFilter = FileFilterList.getInstance().getFileFilter("INI");
      } catch (Exception e) {
      }
      iniFileChooser_.setFileFilter(iniFileFilter);
    }
    return iniFileChooser_;
  }

  /**
   * Ｘ作ヘルプを返す
   * @return Ｘ作ヘルプ
   */
  public JFrame getHelpFrame() {
    // Built only on first use. HIDE_ON_CLOSE means closing the window only hides it, so the same
    // frame is returned next time.
    if (helpFrame_ == null) {
      helpFrame_ = new JFrame();
      helpFrame_.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
      helpFrame_.setIconImage(ImageOwner.getFrameIcon().getImage());
      helpFrame_.setTitle("Ｘ作ヘルプ");
    } 
    // The help window is repositioned on every call, not just when it is first created.
    WindowLayouter wl = WindowLayouter.getInstance();
    wl.locateHelpFrame(helpFrame_);
    return helpFrame_;
  }
  
  /**
   * 要素名取得ダイアログを返す
   * @return 要素名取得ダイアログ
   */
  public XElementDialog getElementNameDialog() {
    // The cache key is a class name, and setDialog_ stores under the runtime class name of the
    // dialog it is given. The class looked up here must therefore be exactly the class constructed
    // below, or the lookup never finds the stored dialog and a new one is built on every call.
    JDialog dialog = getDialog_(XElementDialog.class);
    if (dialog == null) {
      dialog = new XElementDialog(mainFrame_);
      setDialog_(dialog);
    }
    // ロケーションの設定
    setBoundsDialog_(dialog);
    return (XElementDialog)dialog;
  }
  
  /**
   * 要素プロパティダイアログを返す。
   * @return 要素プロパティダイアログ
   */
  public ElementPropertyDialog getElementPropertyDialog() {
    // Same cache pattern as the other dialogs: look up by class, build and store on a miss, then
    // position on every call.
    JDialog dialog = getDialog_(ElementPropertyDialog.class);
    if (dialog == null) {
      dialog = new ElementPropertyDialog(mainFrame_);
      setDialog_(dialog);
    }
    // ロケーションの設定
    setBoundsDialog_(dialog);
    return (ElementPropertyDialog)dialog;
  }
  
  /**
   * オプションダイアログを返す
   * @return オプションダイアログ
   */
  public OptionDialog getOptionDialog() {
    // Unlike the other cached dialogs, a fresh OptionDialog is built on every call, even when one
    // is already cached.
    JDialog dialog = getDialog_(OptionDialog.class);
    if (dialog == null) {
      dialog = new OptionDialog(mainFrame_, "オプション設定", true);
      setDialog_(dialog);
    } else {
      // 既存のダイアログは位置を引き継いで作り直す
      JDialog jd = dialog;
      dialog = new OptionDialog(mainFrame_, "オプション設定", true);
      dialog.setBounds(jd.getBounds());
      // The table is written directly because setDialog_ keeps the first entry for a name and
      // would leave the old dialog in place.
      dialogTable_.put(dialog.getClass().getName(), dialog);
      // The old dialog is disposed only after its bounds have been copied to the new one.
      jd.dispose();
    }
    // ロケーションの設定
    setBoundsDialog_(dialog);
    return (OptionDialog)dialog;
  }
  
  /**
   * ドキュメント検索ダイアログの返す
   * @return ドキュメント検索ダイアログ
   */
  public DocSearchDialog getDocSearchDialog() {
    JDialog dialog = getDialog_(DocSearchDialog.class);
    if (dialog == null) {
      // Built once with its title and the third constructor argument true, then reused for every
      // later search.
      dialog = new DocSearchDialog(mainFrame_, "ドキュメント検索", true);
      setDialog_(dialog);
    }
    // ロケーションの設定
    setBoundsDialog_(dialog);
    return (DocSearchDialog)dialog;
  }
  
  /**
   * ドキュメント検索結果ダイアログの返す
   * @return ドキュメント検索結果ダイアログ
   */
  public DocSearchResultDialog getDocSearchResultDialog() {
    JDialog dialog = getDialog_(DocSearchResultDialog.class);
    if (dialog == null) {
      // Built with the third argument false, unlike the search dialog that shares its title.
      dialog = new DocSearchResultDialog(mainFrame_, "ドキュメント検索", false);
      setDialog_(dialog);
    }
    // ロケーションの設定
    setBoundsDialog_(dialog);
    return (DocSearchResultDialog)dialog;
  }
  
  /**
   * ソースビュー内置換ダイアログを返す
   * @return ソースビュー内置換ダイアログ
   */
  public SourceReplaceDialog getSourceReplaceDialog() {
    JDialog dialog = getDialog_(SourceReplaceDialog.class);
    if (dialog == null) {
      dialog = new SourceReplaceDialog(mainFrame_, "ソースビュー内置換", false);
      setDialog_(dialog);
    }
    // ロケーションの設定
    setBoundsDialog_(dialog);
    return (SourceReplaceDialog)dialog;
  }
  
  /**
   * ソースビュー内検索ダイアログを返す
   * @return ソースビュー内検索ダイアログ
   */
  public SourceSearchDialog getSourceSearchDialog() {
    JDialog dialog = getDialog_(SourceSearchDialog.class);
    if (dialog == null) {
      dialog = new SourceSearchDialog(mainFrame_, "ソースビュー内検索", false);
      setDialog_(dialog);
    }
    setBoundsDialog_(dialog);
    return (SourceSearchDialog)dialog;
  }
  
  /**
   * Windows INIファイルインポートダイアログの返す
   * @return Windows INIファイルインポートダイアログ
   */
  public ImpWinIniDialog getImpWinIniDialog() {
    // setXView runs only when the dialog is first built; the cached instance keeps its reference
    // to this XView from then on.
    JDialog dialog = getDialog_(ImpWinIniDialog.class);
    if (dialog == null) {
      dialog = new ImpWinIniDialog(mainFrame_, "Windows INIファイルインポート", true);
      setDialog_(dialog);
      ((ImpWinIniDialog)dialog).setXView(this);
    }
    // ロケーションの設定
    setBoundsDialog_(dialog);
    return (ImpWinIniDialog)dialog;
  }
  
  /**
   * Windows INIファイルエクスポートダイアログの返す
   * @return Windows INIファイルエクスポートダイアログ
   */
  public ExpWinIniDialog getExpWinIniDialog() {
    JDialog dialog = getDialog_(ExpWinIniDialog.class);
    if (dialog == null) {
      // Like the INI import dialog, the XView reference is set once at creation and kept.
      dialog = new ExpWinIniDialog(mainFrame_, "Windows INIファイルエクスポート", true);
      setDialog_(dialog);
      ((ExpWinIniDialog)dialog).setXView(this);
    }
    // ロケーションの設定
    setBoundsDialog_(dialog);
    return (ExpWinIniDialog)dialog;
  }
  
  /**
   * CSVインポートダイアログの返す
   * @return CSVインポートダイアログ
   */
  public ImpCsvDialog getImpCsvDialog() {
    JDialog dialog = getDialog_(ImpCsvDialog.class);
    if (dialog == null) {
      dialog = new ImpCsvDialog(mainFrame_, "CSVファイルインポート", true);
      setDialog_(dialog);
    }
    // ロケーションの設定
    setBoundsDialog_(dialog);
    return (ImpCsvDialog)dialog;
  }
  
  /**
   * CSVエクスポートダイアログの返す
   * @return CSVエクスポートダイアログ
   */
  public ExpCsvDialog getExpCsvDialog() {
    JDialog dialog = getDialog_(ExpCsvDialog.class);
    if (dialog == null) {
      dialog = new ExpCsvDialog(mainFrame_, "CSVファイルエクスポート", true);
      setDialog_(dialog);
    }
    // ロケーションの設定
    setBoundsDialog_(dialog);
    return (ExpCsvDialog)dialog;
  }
  
  /**
   * 印刷プレビュダイアログの返す
   * @return 印刷プレビュダイアログ
   */
  public JDialog getPrintPreviewDialog() {
    // Cached under the plain JDialog class name, which is what setDialog_ derives from a JDialog
    // built directly.
    JDialog dialog = getDialog_(JDialog.class);
    if (dialog == null) {
      dialog = new JDialog(mainFrame_, "印刷プレビュー");
      setDialog_(dialog);
      // The default bounds, centred at half the screen size, are applied only on creation;
      // setBoundsDialog_ then places the dialog on every call.
      dialog.setBounds(createDefaultFrameBounds_());
    }
    setBoundsDialog_(dialog);
    return dialog;
  }
  
  /**
   * シェアウェア情報ダイアログを返す。
   * @param owner 親
   * @param title ダイアログの表題
   * @return シェアウェア情報ダイアログ
   */
  JDialog getShareWareInfoDialog(Frame owner, String title) {
    // A new dialog is built on every call and is never stored in dialogTable_.
    ShareWareInfoDialog ssid = new ShareWareInfoDialog(owner, title);
    // Both buttons only hide the dialog; neither disposes it.
    ssid.addListener(new DialogListener() {
      public void pressCancelButton(DialogEvent e) {
        ShareWareInfoDialog d = (ShareWareInfoDialog)e.getSource();
        d.setVisible(false);
      }
  
      public void pressOKButton(DialogEvent e) {
        ShareWareInfoDialog d = (ShareWareInfoDialog)e.getSource();
        d.setVisible(false);
      }
    });
    // ロケーションの設定
    WindowLocater wl = new WindowLocater(ssid);
    wl.locate();
    return ssid;
  }

  /**
   * バージョン情報ダイアログを返す
   * @return バージョン情報ダイアログ
   */
  public VersionDialog getVersionDialog() {
    // Returns the dialog last built by the overload below, or null if that overload has not run
    // yet.
    return versionDialog_;
  }

  public VersionDialog getVersionDialog(Frame owner, String title, String version,
					String releaseDate, String softwareManager,
					String manufacturer, String copyRight,
					Register register) {
    // Any previous version dialog is disposed before it is replaced, so at most one built through
    // this method is left undisposed.
    if (versionDialog_ != null) {
      versionDialog_.dispose();
    }
    
    versionDialog_ = new VersionDialog(owner, title, version,
				      releaseDate, softwareManager,
				      manufacturer, copyRight, register);
    versionDialog_.addListener(new DialogListener() {
      public void pressCancelButton(DialogEvent e) {
	close_(e);
      }

      public void pressOKButton(DialogEvent e) {
        close_(e);
      }
      
      // Both buttons share this helper, which hides the dialog and repaints the main frame behind
      // it.
      private void close_(DialogEvent e) {
        VersionDialog d = (VersionDialog)e.getSource();
        d.setVisible(false);
        mainFrame_.repaint();
      }
    });
    return versionDialog_;
  }

  /**
   * Looks the dialog up by fully qualified class name and returns null when nothing is stored
   * under that name.
   */
  private JDialog getDialog_(Class clazz) {
    JDialog dialog = null;
    String name = clazz.getName();
    if (dialogTable_.containsKey(name)) {
      dialog = (JDialog)dialogTable_.get(name);
    }
    return dialog;
  }

  /**
   * The first dialog stored for a class name wins; a later call with a dialog of the same runtime
   * class leaves the table unchanged.
   */
  private void setDialog_(JDialog dialog) {
    String name = dialog.getClass().getName();
    if (!dialogTable_.containsKey(name)) {
      dialogTable_.put(name, dialog);
    }
  }

  /**
   * Every cached dialog getter ends here, so all their placement is decided by WindowLayouter.
   */
  private void setBoundsDialog_(JDialog dialog) {
    WindowLayouter wl = WindowLayouter.getInstance();
    wl.locate(dialog);
  }
  
  /**
   * XFocusListenerを呼び出す
   * @param fe FocusEvent
   */
  private void fireXFocusListener(FocusEvent fe) {
    // Sources are matched by identity against the stored views and their row and column headers;
    // any other source keeps type 0.
    Object source = fe.getSource();
    int type = 0;
    if (source == xmlTreeView_) {
      // XMLツリービュー
      type = 1;
    } else if (source == parentElementTable_
               || source == parentElementTable_.getRowHeader()
	       || source == parentElementTable_.getTableHeader()) {
      // 親要素テーブル
      type = 2;
    } else if (source == childElementTable_
               || source == childElementTable_.getRowHeader()
	       || source == childElementTable_.getTableHeader()) {
      // 子要素リスト
      type = 3;
    } else if (source == sourceView_) {
      // ソースビュー
      type = 4;
    }
    // The id is stored before listeners are called, so a listener that calls getFocusComponentId
    // sees the new value.
    focusComponentId_ = type;
    XFocusEvent xfe = new XFocusEvent(source, type);
    Object[] obj = listenerList_.getListenerList();
    // The array holds class/listener pairs, so the walk starts at length minus 2 and steps back by
    // 2. With two listeners the length is 4, indices 2 then 0 are visited, and the most recently
    // added listener is called first.
    for (int i = obj.length - 2; i >= 0; i -= 2) {
      if (obj[i] == XFocusListener.class) {
        ((XFocusListener)obj[i+1]).focusChanged(xfe);
      }
    }
  }

  /**
   * テーブルの選択した編集要素があった場合、その値を確定します。
   * @param table テーブル
   */
  private void confirmTableValue_(XTable table) {
    // Acts only while a cell is being edited. It copies the editor's current text into the model
    // at the edited row and column without stopping the edit.
    if (table.isEditing()) {
      int ecol = table.getEditingColumn();
      int erow = table.getEditingRow();
      // The casts assume the editor for that cell is a DefaultCellEditor wrapping a JTextField,
      // and that the table's model is an XTableModel.
      DefaultCellEditor editor = (DefaultCellEditor)table.getCellEditor(erow, ecol);
      if (editor != null) {
	JTextField textField = (JTextField)editor.getComponent();
	XTableModel model = (XTableModel)table.getModel();
        model.setValueAt(textField.getText(), erow, ecol);
      }
    }
  }

  /**
   * 現在のフォーカスを持つコンポーネントのＩＤを返します。
   * @return フォーカスを持つコンポーネントのＩＤ
   */
  public int getFocusComponentId() {
    return focusComponentId_;
  }
  
  /**
   * 初期ウィンドウの境界(Bounds)を作成します。<br>
   * 境界は画面サイズに対して(0.25,0.25)の位置に(0.50,0.50)の大きさになります。<br>
   * @return ウィンドウの境界
   */
  private Rectangle createDefaultFrameBounds_() {
    // Example for a 1920 by 1080 screen: x 480, y 270, width 960, height 540. Integer division
    // truncates, so a width of 1366 gives x 341 and width 683.
    Toolkit tk = Toolkit.getDefaultToolkit();
    Dimension dm = tk.getScreenSize();
    Rectangle r = new Rectangle();
    r.x = dm.width / 4;
    r.y = dm.height / 4;
    r.width = dm.width / 2;
    r.height =dm.height / 2;
    return r;
  }

  /**
   * 終了処理を行います。メインフレームの位置をWindowLayouterに記録します。
   */  
  public void die() {
    // The frame is hidden, then its location is recorded while it still holds its bounds, and only
    // then disposed.
    mainFrame_.setVisible(false);
    WindowLayouter wl = WindowLayouter.getInstance();
    wl.setLocation(mainFrame_);
    mainFrame_.dispose();
    // Every dialog in the cache is disposed, whether or not it is showing.
    Enumeration enumeration = dialogTable_.elements();
    while (enumeration.hasMoreElements()) {
      JDialog d = (JDialog)enumeration.nextElement();
      d.dispose();
    }
  }
  
  /**
   * XMLドキュメントが変更された時の呼び出し
   * @param e XMLドキュメント変更イベント
   */
  public void changedDocument(DomDocumentChangedEvent e) {
    // Event types not listed here are ignored. Element events update the tree and then refill both
    // tables from the tree's selection, while attribute and text events patch the two table models
    // directly. Every handled case ends by rebuilding the source view.
    switch (e.getEventType()) {
      case DomDocumentChangedEvent.ADD_ELEMENT_EVENT:
        Xsaku.putLog("changed document: Add Element");
        displayAddElementChanged_(e);
        break;

      case DomDocumentChangedEvent.DELETE_ELEMENT_EVENT:
        Xsaku.putLog("changed document: Delete Element");
        displayDeleteElementChanged_(e);
        break;

      case DomDocumentChangedEvent.INSERT_ELEMENT_EVENT:
        Xsaku.putLog("changed document: Insert Element");
        displayInsertElementChanged_(e);
        break;

      case DomDocumentChangedEvent.MODIFY_ELEMENT_NAME_EVENT:
        Xsaku.putLog("changed document: Modify Element Name");
        displayModifyElementNameChanged_(e);
        break;

      case DomDocumentChangedEvent.REPLACE_ELEMENT_EVENT:
        Xsaku.putLog("changed document: Replace Element");
        displayReplaceElement_(e);
        break;

      case DomDocumentChangedEvent.MODIFY_ELEMENT_EVENT:
        Xsaku.putLog("changed document: Modify Element");
        displayModifyElementChanged_(e);
        break;

      case DomDocumentChangedEvent.ADD_ATTRIBUTE_EVENT:
        Xsaku.putLog("changed document: Add Attribute");
        displayAddAttributeChanged_(e);
        break;

      case DomDocumentChangedEvent.DELETE_ATTRIBUTE_EVENT:
        Xsaku.putLog("changed document: Delete Attribute");
        displayDeleteAttributeChanged_(e);
        break;

      case DomDocumentChangedEvent.MODIFY_ATTRIBUTE_VALUE_EVENT:
        Xsaku.putLog("changed document: Modify Attribute Value");
        displayModifyAttributeValueChanged_(e);
        break;

      case DomDocumentChangedEvent.MODIFY_ATTRIBUTE_NAME_EVENT:
        Xsaku.putLog("changed document: Modify Attribute Name");
        displayModifyAttributeNameChanged_(e);
        break;

      case DomDocumentChangedEvent.ADD_TEXT_EVENT:
        Xsaku.putLog("changed document: Add Text");
        displayAddTextChanged_(e);
        break;

      case DomDocumentChangedEvent.DELETE_TEXT_EVENT:
        Xsaku.putLog("changed document: Delete Text");
        displayDeleteTextChanged_(e);
        break;

      case DomDocumentChangedEvent.MODIFY_TEXT_EVENT:
        Xsaku.putLog("changed document: Modify Text");
        displayModifyTextChanged_(e);
        break;

      case DomDocumentChangedEvent.INSERT_TEXT_EVENT:
        Xsaku.putLog("changed document: Insert Text");
        displayInsertTextChanged_(e);
        break;
    }
  }
  
  /**
   * AddElementChanged呼び出し時の処理
   * @param e ドキュメント変更イベント
   */
  private void displayAddElementChanged_(DomDocumentChangedEvent e) {
    // The sub-info keys read here are the ones the sender of this event type attaches, so a key
    // spelled differently on either side reads as a missing value.
    Element addedElement = (Element)e.getSubInfo("AE_ADDED_ELEMENT");
    xmlTreeView_.addElement(addedElement);
    Node parent = addedElement.getParentNode();
    Element expElement = null;
    // When the added element's parent is the Document rather than an Element, expElement stays
    // null and expandNode is called with null.
    if (parent.getNodeType() == Node.ELEMENT_NODE) {
      expElement = (Element)parent;
    }
    xmlTreeView_.expandNode(expElement);
    // The tables show the tree's current selection, which is not necessarily the element just
    // added.
    Element selectedElement = xmlTreeView_.getSelectedElement();
    if (selectedElement != null) {
      parentElementTable_.setElement(selectedElement);
      childElementTable_.setElements(selectedElement, DOMUtility.getElements(selectedElement));
    } else {
      Xsaku.putLog(" * not found selected element at displayAddElementChanged_()");
    }
    // ソースビューの表示
    displaySourceView_();
  }
  
  /**
   * DeleteElementChanged呼び出し時の処理
   * @param e ドキュメント変更イベント
   */
  private void displayDeleteElementChanged_(DomDocumentChangedEvent e) {
    // 要素を削除する
    XPosition deletedElement = (XPosition)e.getSubInfo("DE_DELETEDED_ELEMENT_POS");
    // Deletion is identified by a position rather than by the removed element itself.
    xmlTreeView_.deleteElement(deletedElement);
    Element selectedElement = xmlTreeView_.getSelectedElement();
    if (selectedElement != null) {
      parentElementTable_.setElement(selectedElement);
      childElementTable_.setElements(selectedElement, DOMUtility.getElements(selectedElement));
    } else {
      Xsaku.putLog(" * not found selected element at displayDeleteElementChanged_()");
    }
    // ソースビューの表示
    displaySourceView_();
  }
  
  /**
   * InsertElementChanged呼び出し時の処理
   * @param e ドキュメント変更イベント
   */
  private void displayInsertElementChanged_(DomDocumentChangedEvent e) {
    Element insertedElement = (Element)e.getSubInfo("IE_INSERTED_ELEMENT");
    XPosition siblingElement = (XPosition)e.getSubInfo("IE_SIBLING_ELEMENT_POS");
    XPosition parentElement = (XPosition)e.getSubInfo("IE_PARENT_ELEMENT_POS");
    xmlTreeView_.insertElement(insertedElement, parentElement, siblingElement);
    // The parent node is expanded so that the newly inserted child shows in the tree.
    xmlTreeView_.expandNode(parentElement);
    Element selectedElement = xmlTreeView_.getSelectedElement();
    if (selectedElement != null) {
      parentElementTable_.setElement(selectedElement);
      childElementTable_.setElements(selectedElement, DOMUtility.getElements(selectedElement));
      // After the refill, the child table's selection is moved to the inserted element, wrapped as
      // an XPosition.
      childElementTable_.setSelectedElement(new XPosition(insertedElement));
    } else {
      Xsaku.putLog(" * not found selected element at displayInsertElementChanged_()");
    }
    // ソースビューの表示
    displaySourceView_();
  }
  
  /**
   * ModifyElementNameChanged呼び出し時の処理
   * @param e ドキュメント変更イベント
   */
  private void displayModifyElementNameChanged_(DomDocumentChangedEvent e) {
    // 要素名だけを変更する
    XPosition modifiedElementPos = (XPosition)e.getSubInfo("MEN_MODIFIED_ELEMENT_POS");
    Element modifiedElement = (Element)e.getSubInfo("MEN_MODIFIED_ELEMENT");
    // Both element name changes and general element changes go through modifyElement; they differ
    // only in the sub-info keys they read.
    xmlTreeView_.modifyElement(modifiedElementPos, modifiedElement);
    Element selectedElement = xmlTreeView_.getSelectedElement();
    if (selectedElement != null) {
      parentElementTable_.setElement(selectedElement);
      childElementTable_.setElements(selectedElement, DOMUtility.getElements(selectedElement));
    } else {
      Xsaku.putLog(" * not found selected element at displayModifyElementNameChanged_()");
    }
    // ソースビューの表示
    displaySourceView_();
  }

  /**
   * ModifyElementChanged呼び出し時の処理
   * @param e ドキュメント変更イベント
   */
  private void displayModifyElementChanged_(DomDocumentChangedEvent e) {
    // 要素を移しかえる
    XPosition modifiedElementPos = (XPosition)e.getSubInfo("ME_MODIFIED_ELEMENT_POS");
    Element modifiedElement = (Element)e.getSubInfo("ME_MODIFIED_ELEMENT");
    xmlTreeView_.modifyElement(modifiedElementPos, modifiedElement);
    Element selectedElement = xmlTreeView_.getSelectedElement();
    if (selectedElement != null) {
      parentElementTable_.setElement(selectedElement);
      childElementTable_.setElements(selectedElement, DOMUtility.getElements(selectedElement));
    } else {
      Xsaku.putLog(" * not found selected element at displayModifyElementChanged_()");
    }
    // ソースビューの表示
    displaySourceView_();
  }

  /**
   * ReplaceElement呼び出し時の処理
   * @param e ドキュメント変更イベント
   */
  private void displayReplaceElement_(DomDocumentChangedEvent e) {
    // 要素の置き換え
    XPosition replacedElementPos = (XPosition)e.getSubInfo("RE_REPLACED_ELEMENT_POS");
    Element replaceElement = (Element)e.getSubInfo("RE_REPLACE_ELEMENT");
    // The tree swaps the node at the given position for the replacement element; the tables are
    // then refilled from the selection as usual.
    xmlTreeView_.replaceElement(replacedElementPos, replaceElement);
    Element selectedElement = xmlTreeView_.getSelectedElement();
    if (selectedElement != null) {
      parentElementTable_.setElement(selectedElement);
      childElementTable_.setElements(selectedElement, DOMUtility.getElements(selectedElement));
    } else {
      Xsaku.putLog(" * not found selected element at displayReplaceElement_()");
    }
    // ソースビューの表示
    displaySourceView_();
  }
  
  /**
   * AddAttributeChanged呼び出し時の処理
   * @param e ドキュメント変更イベント
   */
  private void displayAddAttributeChanged_(DomDocumentChangedEvent e) {
    // The attribute handlers leave the tree alone and update both table models with the same
    // position, name and value.
    XPosition addedElement = (XPosition)e.getSubInfo("AA_ADDED_ELEMENT");
    String attrName = (String)e.getSubInfo("AA_ADDED_ATTRIBUTE_NAME");
    String attrValue = (String)e.getSubInfo("AA_ADDED_ATTRIBUTE_VALUE");
    ((XTableModel)parentElementTable_.getModel()).addAttribute(addedElement, attrName, attrValue);
    ((XTableModel)childElementTable_.getModel()).addAttribute(addedElement, attrName, attrValue);
    displaySourceView_();
  }
  
  /**
   * DeleteAttributeChanged呼び出し時の処理
   * @param e ドキュメント変更イベント
   */
  private void displayDeleteAttributeChanged_(DomDocumentChangedEvent e) {
    // Deletion needs only the element position and the attribute name, and both table models
    // receive the same call.
    XPosition deletedPos = (XPosition)e.getSubInfo("DA_DELETED_ELEMENT");
    String deletedName = (String)e.getSubInfo("DA_DELETED_ATTRIBUTE_NAME");
    ((XTableModel)parentElementTable_.getModel()).deleteAttribute(deletedPos, deletedName);
    ((XTableModel)childElementTable_.getModel()).deleteAttribute(deletedPos, deletedName);
    displaySourceView_();
  }
  
  /**
   * ModifyAttributeNameChanged呼び出し時の処理
   * @param e ドキュメント変更イベント
   */
  private void displayModifyAttributeNameChanged_(DomDocumentChangedEvent e) {
    // Old and new names are both passed on, so each model can find the attribute under its old
    // name before renaming it.
    XPosition pos = (XPosition)e.getSubInfo("MAN_MODIFY_ELEMENT");
    String beforeName = (String)e.getSubInfo("MAN_OLD_ATTRIBUTE_NAME");
    String afterName = (String)e.getSubInfo("MAN_NEW_ATTRIBUTE_NAME");
    ((XTableModel)parentElementTable_.getModel()).modifyAttributeName(pos, beforeName, afterName);
    ((XTableModel)childElementTable_.getModel()).modifyAttributeName(pos, beforeName, afterName);
    displaySourceView_();
  }
  
  /**
   * ModifyAttributeValueChanged呼び出し時の処理
   * @param e ドキュメント変更イベント
   */
  private void displayModifyAttributeValueChanged_(DomDocumentChangedEvent e) {
    // Only the new value is passed on; the attribute is located by element position and name.
    XPosition pos = (XPosition)e.getSubInfo("MAV_MODIFY_ELEMENT");
    String name = (String)e.getSubInfo("MAV_MODIFY_ATTRIBUTE_NAME");
    String afterValue = (String)e.getSubInfo("MAV_MODIFY_ATTRIBUTE_VALUE");
    ((XTableModel)parentElementTable_.getModel()).modifyAttributeValue(pos, name, afterValue);
    ((XTableModel)childElementTable_.getModel()).modifyAttributeValue(pos, name, afterValue);
    displaySourceView_();
  }

  /**
   * AddTextChanged呼び出し時の処理
   * @param e ドキュメント変更イベント
   */
  private void displayAddTextChanged_(DomDocumentChangedEvent e) {
    // The text handlers, like the attribute handlers, update only the two table models and then
    // rebuild the source.
    XPosition addedPos = (XPosition)e.getSubInfo("AT_ADDED_TEXT");
    String addText = (String)e.getSubInfo("AT_ADD_TEXT");
    ((XTableModel)parentElementTable_.getModel()).addText(addedPos, addText);
    ((XTableModel)childElementTable_.getModel()).addText(addedPos, addText);
    displaySourceView_();
  }
  
  /**
   * ModifyTextChanged呼び出し時の処理
   * @param e ドキュメント変更イベント
   */
  private void displayModifyTextChanged_(DomDocumentChangedEvent e) {
    XPosition modifiedPos = (XPosition)e.getSubInfo("MT_MODIFIED_TEXT");
    String modifiedText = (String)e.getSubInfo("MT_MODIFY_TEXT");
    ((XTableModel)parentElementTable_.getModel()).modifyText(modifiedPos, modifiedText);
    ((XTableModel)childElementTable_.getModel()).modifyText(modifiedPos, modifiedText);
    displaySourceView_();
  }
  
  /**
   * DeleteTextChanged呼び出し時の処理
   * @param e ドキュメント変更イベント
   */
  private void displayDeleteTextChanged_(DomDocumentChangedEvent e) {
    // Text deletion is identified by a position alone.
    XPosition deletedTextPos = (XPosition)e.getSubInfo("DT_DELETED_TEXT");
    ((XTableModel)parentElementTable_.getModel()).deleteText(deletedTextPos);
    ((XTableModel)childElementTable_.getModel()).deleteText(deletedTextPos);
    displaySourceView_();
  }
  
  /**
   * InsertTextChanged呼び出し時の処理
   * @param e ドキュメント変更イベント
   */
  private void displayInsertTextChanged_(DomDocumentChangedEvent e) {
    // Insertion passes only the parent position to the models; no text value is supplied with this
    // event.
    XPosition parentElementPos = (XPosition)e.getSubInfo("IT_PARENT_POS");
    ((XTableModel)parentElementTable_.getModel()).insertText(parentElementPos);
    ((XTableModel)childElementTable_.getModel()).insertText(parentElementPos);
    displaySourceView_();
  }
  
  /**
   * ソースビューの表示
   */
  private void displaySourceView_() {
    // When nothing is selected in the tree, the whole DOM document is shown instead of a single
    // element.
    Node node = xmlTreeView_.getSelectedElement();
    if (node == null) {
      node = xdoc_.getDomDocument().getDocument();
    }
    sourceView_.setNode(node);
    // Action states are refreshed before repainting; the refresh has effect only while the source
    // view holds focus.
    updateSourceViewAction();
    sourceView_.repaint();
    sourceRowHeader_.repaint();
    // The undo history is reset after setNode replaces the text, so undo cannot step back into
    // text that has been regenerated.
    xdoc_.resetSourceViewUndoManager();
  }
  
  /**
   * ソースビュー用の各アクションの状態を更新します。
   */
  public void updateSourceViewAction() {
    // Id 4 is the source view, as assigned in fireXFocusListener; with focus anywhere else the
    // five source actions are left as they were.
    int fcid = getFocusComponentId();
    // ソースビューにフォーカスがある場合のみ更新する
    if (fcid == 4) {
      ActionTable at = xdoc_.getActionTable();
      XAction rsa = (XAction)at.getAction("ReflectSource");
      rsa.update();
      XAction ssa = (XAction)at.getAction("SourceSearch");
      ssa.update();
      XAction sra = (XAction)at.getAction("SourceReplace");
      sra.update();
      XAction rssrc = (XAction)at.getAction("ResetSource");
      rssrc.update();
      XAction jla = (XAction)at.getAction("JumpLine");
      jla.update();
    }
  }
  
  class ViewFocusListener implements FocusListener {
    /**
     * Only focus gains are forwarded. focusLost does nothing, so focusComponentId_ keeps the last
     * view that gained focus.
     */
    public void focusGained(FocusEvent fe) {
      fireXFocusListener(fe);
    }
    
    public void focusLost(FocusEvent fe) {
    }
    
  }
}
