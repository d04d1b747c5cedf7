/*
 * Base class for the editor's Swing actions. It holds the command-name constants, the command name
 * set on each instance, and the Xsaku application and XDocument that subclasses use when they run.
 * Callers must set the application and document before an action fires, because subclasses
 * dereference app_ and xdoc_ without checks. update() lets each subclass recompute its enabled
 * state from the model. closeDialog_ records where a dialog was last placed when it is hidden.
 */
package jp.or.obdenix.xsaku.action;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

import jp.or.obdenix.xsaku.WindowLayouter;
import jp.or.obdenix.xsaku.XDocument;
import jp.or.obdenix.xsaku.Xsaku;

/**
 * XsakuXAction
 */
public abstract class XAction extends AbstractAction {

  /**
   * Each constant is a command name. UndoAction passes REDO, REFLECT_SOURCE and RESET_SOURCE to
   * ActionTable.getAction and casts the result, so these strings act as lookup keys and must stay
   * distinct.
   */
  public static final String NEW_DOCUMENT = "NewDocument";

  public static final String OPEN_DOCUMENT = "OpenDocument";

  public static final String SAVE_DOCUMENT = "SaveDocument";

  public static final String SAVE_AS_NAME = "SaveAsName";

  public static final String PRINT_PAGE_SETUP = "PrintPageSetup";

  public static final String PRINT_PREVIEW = "PrintPreview";

  public static final String PRINT_DOCUMENT = "PrintDocument";

  public static final String CLOSE_DOCUMENT = "CloseDocument";

  public static final String EXIT_APP = "ExitApp";

  /**
   * UNDO and REDO are fetched by key when one of them has to refresh the other's enabled state
   * after running.
   */
  public static final String UNDO = "Undo";

  public static final String REDO = "Redo";

  public static final String COPY = "Copy";

  public static final String CUT = "Cut";

  public static final String PASTE = "Paste";

  public static final String CUT_ELEMENT = "CutElement";

  public static final String COPY_ELEMENT = "CopyElement";

  public static final String PASTE_ELEMENT = "PasteElement";

  /**
   * REFLECT_SOURCE and RESET_SOURCE are refreshed by UndoAction after every undo, so their actions
   * must be registered under these keys as ReflectSourceAction and ResetSourceAction.
   */
  public static final String REFLECT_SOURCE = "ReflectSource";

  public static final String RESET_SOURCE = "ResetSource";

  public static final String DOC_SEARCH = "DocSearch";

  public static final String SOURCE_SERACH = "SourceSearch";

  public static final String SOURCE_REPLACE = "SourceReplace";

  public static final String JUMP_LINE = "JumpLine";

  public static final String OPTION = "Option";

  public static final String VERSION_INFO = "VersionInfo";

  public static final String ADD_ELEMENT = "AddElement";

  public static final String DELETE_ELEMENT = "DeleteElement";

  public static final String ELEMENT_PROPERTY = "ElementProperty";

  public static final String MOVE_ELEMENT_DND = "MoveElementDnD";

  public static final String COPY_ELEMENT_DND = "CopyElementDnD";

  public static final String SELECT_TREE_NODE = "SelectTreeNode";

  public static final String CUT_SOURCE = "CutSource";

  public static final String COPY_SOURCE = "CopySource";

  public static final String PASTE_SOURCE = "PasteSource";

  public static final String SELECT_ALL_SOURCE = "SelectAllSource";

  public static final String TRANS_COMMENT = "TransComment";

  public static final String TRANS_CDATA_SECTION = "TransCDATASection";

  public static final String CANCEL_COMMENT = "CancelComment";

  public static final String CANCEL_CDATA_SECTION = "CancelCDATASection";


  /**
   * The constants from here on carry Tb, TbP, TbC, TbCH and TbCR prefixes. They are used as they
   * stand and form a separate group of command names.
   */
  public static final String TB_ADD_ELEMENT = "TbAddElement";

  public static final String TB_MOD_ELEMENT_NAME = "TbModElementName";

  public static final String TB_ADD_ATTRIBUTE = "TbAddAttribute";

  public static final String TB_MODIFY_ATTRIBUTE_VALUE = "TbModifyAttributeValue";

  public static final String TB_ADD_TEXT = "TbAddText";

  public static final String TB_MODIFY_TEXT = "TbModifyText";

  public static final String TBP_MODIFY_ATTRIBUTE_NAME = "TbPModifyAttributeName";

  public static final String TBP_COPY = "TbPCopy";

  public static final String TBP_CUT = "TbPCut";

  public static final String TBP_PASTE = "TbPPaste";

  public static final String TBPR_UP_ELEMENT = "TbPRUpElement";

  public static final String TBP_DEL_KEY = "TbPDelKey";

  public static final String TB_INSERT_ELEMENT = "TbInsertElement";

  public static final String TBCH_ADD_ATTRIBUTE_NAME = "TbCHAddAttributeName";

  public static final String TBC_MODIFY_ATTRIBUTE_NAME = "TbCModifyAttributeName";

  public static final String TBCR_EXPAND_ELEMENT = "TbCRExpandElement";

  public static final String TB_UP_ELEMENT = "TbUpElement";

  public static final String TB_DOWN_ELEMENT = "TbDownElement";

  public static final String TB_INSERT_ROW = "TbInsertRow";

  public static final String TB_INPUT_ATTRIBUTE_OF_LUMP = "TbInputAttributeOfLump";

  public static final String TBC_COPY = "TbCCopy";

  public static final String TBC_CUT = "TbCCut";

  public static final String TBC_PASTE = "TbCPaste";

  public static final String TBC_DEL_KEY = "TbCDelKey";

  /** コマンド名 */
  private String cmd_ = null;

  /** Xsakuオブジェクト */
  protected Xsaku app_ = null;

  /** ドキュメント */
  protected XDocument xdoc_ = null;

  /**
   * dispose
   */
  public abstract void die();

  /**
   * update モデルの状態を正確に反映するたにめアクション状態を更新
   * するメソッド。初期状態ではなにも行わない.
   */
  public void update() {
    // デフォルト動作はなにも行わない。
    // サブクラスにてオーバライドする。
  }

  /**
   * コマンド名設定
   *
   * @param command コマンド名
   */
  public void setCommand(String command) {
    // The command name is stored only; nothing here checks it against the constants above.
    cmd_ = command;
  }

  /**
   * コマンド名取得
   *
   * @return コマンド名
   */
  public String getCommand() {
    // This returns null until setCommand has been called.
    return cmd_;
  }

  /**
   * toString
   *
   * @return toString
   */
  public String toString() {
    // The command name doubles as the display string, so an action without a command prints as
    // null.
    return getCommand();
  }

  /**
   * Xsakuオブジェクトを設定する
   *
   * @param app Xsakuオブジェクト
   */
  public void setApp(Xsaku app) {
    // app_ starts as null. Subclasses such as VersionInfoAction read it in actionPerformed, so
    // this must be called before the action can fire.
    app_ = app;
  }

  /**
   * XsakuDocumentを設定する
   *
   * @param document XsakuDocument
   */
  public void setDocument(XDocument document) {
    // xdoc_ starts as null. Every action shown here reaches the view, models and action table
    // through it, so it must be set before use.
    xdoc_ = document;
  }

  /**
   * ダイアログはこのメソッドで閉じること
   *
   * @param dialog ダイアログ
   */
  protected void closeDialog_(JDialog dialog) {
    // The dialog is hidden first, and then its placement is handed to the shared WindowLayouter
    // instance, so the next display can reuse it.
    dialog.setVisible(false);
    WindowLayouter layouter = WindowLayouter.getInstance();
    layouter.setDialogLocateInfo(dialog);
  }
}
