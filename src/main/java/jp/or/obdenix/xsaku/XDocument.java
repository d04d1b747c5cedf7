/*
 * Ties one open XML document to its window by owning the DOM model, the action table, the view and
 * two undo pipelines: one for the tree model and one for the source view's text. Opening always
 * runs initDocument_ first, which builds the model, loads the actions, binds every XAction to this
 * document, and creates and wires the view. It then either builds an empty document or loads a
 * file, refreshes each XAction's state, checks registration and shows the frame. Loading a file
 * also reads the XML declaration's encoding and the first line break, so these can be reused when
 * writing back. Focus changes in the view switch which actions are enabled, and reflectSource
 * parses edited source text back into the model.
 */
package jp.or.obdenix.xsaku;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import jp.or.obdenix.lib.lang.Encoding;
import jp.or.obdenix.lib.lang.LineSeparator;
import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.xsaku.action.RedoAction;
import jp.or.obdenix.xsaku.action.ReflectSourceAction;
import jp.or.obdenix.xsaku.action.ResetSourceAction;
import jp.or.obdenix.xsaku.action.UndoAction;
import jp.or.obdenix.xsaku.action.XAction;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.event.OperateCountChangedEvent;
import jp.or.obdenix.xsaku.model.event.OperateCountChangedListener;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.resource.ActionResource;
import jp.or.obdenix.xsaku.util.IOUtility;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;
import jp.or.obdenix.xsaku.util.XsakuUtil;
import jp.or.obdenix.xsaku.view.SourceView;
import jp.or.obdenix.xsaku.view.XFrame;
import jp.or.obdenix.xsaku.view.XTree;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXParseException;

public class XDocument {

  /**
   * Owning application, set by initDocument_; supplies the user profile and the registration
   * state.
   */
  private Xsaku app_ = null;

  /**
   * Held as an absolute path; null means the document has no file yet, and getEditingFile builds a
   * new File from it on each call.
   */
  private String editingFileName_ = null;
  /**
   * Can become true even when the caller asked for a writable file, because openFile forces it on
   * when the file cannot be written.
   */
  private boolean isReadOnly_ = false;

  private DomDocument document_ = null;

  private ActionTable actionTable_ = null;

  private XView view_ = null;

  /**
   * Listener on the model that only refreshes Undo and Redo; resetUndoManager swaps it for a new
   * one.
   */
  private UndoHandler undoHandler_ = null;

  /**
   * Separate history for text edits in the source view, filled by SVUndoHandler; it stays null
   * until resetSourceViewUndoManager runs.
   */
  private UndoManager svUndoManager_ = null;
  private SVUndoHandler svUndoHandler_ = null;

  /**
   * Defaults for a new document; openFile overwrites both from the file itself or from the user
   * profile.
   */
  private Encoding encoding_ = Encoding.UTF8;
  private LineSeparator lineSeparator_ = LineSeparator.CR;

  public XDocument() {
  	super();
  }

  public XView getView() {
    return view_;
  }

  public ActionTable getActionTable() {
    return actionTable_;
  }

  public DomDocument getDomDocument() {
    return document_;
  }

  public File getEditingFile() {
    return ((editingFileName_ == null) ? null : new File(editingFileName_));
  }

  public void setEditingFile(File file) {
    editingFileName_ = (file == null ? null : file.getAbsolutePath());
  }

  public boolean hasEditingFileName() {
    return (editingFileName_ != null);
  }

  public void setReadOnlyFile(boolean isReadOnly) {
    isReadOnly_ = isReadOnly;
  }

  public boolean isReadOnlyFile() {
    return isReadOnly_;
  }

  /**
   * The operate count drives the SaveDocument action through the listener registered in
   * initDocument_.
   */
  public void resetOperateCount() {
    document_.resetOperateCount();
  }

  public boolean isEditing() {
    return document_.isEditing();
  }

  /**
   * Returns the model's manager, not the source view's svUndoManager_.
   */
  public UndoManager getUndoManager() {
  	return document_.getUndoManager();
  }

  public void resetUndoManager() {
  	// The old handler is removed before the new one is added, so a single model edit never
  	// triggers two refreshes; Undo and Redo are then updated because the history they read has
  	// changed.
  	document_.removeUndoableEditListener(undoHandler_);
  	undoHandler_ = new UndoHandler();
  	document_.addUndoableEditListener(undoHandler_);
    ((UndoAction)actionTable_.getAction("Undo")).update();
    ((RedoAction)actionTable_.getAction("Redo")).update();
  }

  public UndoManager getSourceViewUndoManager() {
    return svUndoManager_;
  }

  public void resetSourceViewUndoManager() {
  	// A new manager discards all earlier source history, and the handler is moved onto the source
  	// view's current text document, which this cast requires to be an AbstractDocument.
  	svUndoManager_ = new UndoManager();
  	AbstractDocument doc = (AbstractDocument)view_.getSourceView().getDocument();
  	doc.removeUndoableEditListener(svUndoHandler_);
  	svUndoHandler_ = new SVUndoHandler();
  	doc.addUndoableEditListener(svUndoHandler_);
    ((UndoAction)actionTable_.getAction(
      "Undo")).update();
    ((RedoAction)actionTable_.getAction(
      "Redo")).update();
    ((ReflectSourceAction)actionTable_.getAction(
      "ReflectSource")).update();
    ((ResetSourceAction)actionTable_.getAction(
      "ResetSource")).update();
  }

  public UndoableEditListener getSourceViewUndoableEditListener() {
    return svUndoHandler_;
  }

	/** ファイルを開き、ファイルが無い場合は空のドキュメントを作成して表示します。
	 */
	void openDocument(Xsaku app, File file, boolean isReadOnly) throws XException {

    // Must run first, because it creates document_, view_ and actionTable_, which every later step
    // uses.
    initDocument_(app, file);
    if (file == null) {
      // A null file means a new document whose root element name comes from the user profile.
      createEmptyDocument_();
    } else {
	    openFile(file, isReadOnly);
	  }

	  // Actions are refreshed only after content is installed, so their enabled states reflect the
	  // loaded document.
	  initActionTable_(actionTable_);
	  checkRegist_();
	  // The frame becomes visible only once content and action states are ready.
	  view_.getMainFrame().setVisible(true);
    view_.getXmlTreeView().requestFocus();
	}

	void openDocument(Xsaku app, File file, Document document) throws XException {

    initDocument_(app, file);
    // A null DOM follows the same steps as createEmptyDocument_.
    if (document == null) {
      document_.newDocument(app_.getUserProfile().getDefaultElementName());

      setEditingFile(null);
      setReadOnlyFile(false);

      resetUndoManager();

      view_.resetMainFrameTitle();

      XTree xmlTreeView = view_.getXmlTreeView();
      xmlTreeView.setDocument(document_.getDocument());
      xmlTreeView.setSelectionNode(null);
    } else {
	    // The public overload does not touch encoding_ or lineSeparator_, so a document passed in
	    // keeps whatever values those fields already hold.
	    openDocument(file, document);
	  }

	  initActionTable_(actionTable_);
	  checkRegist_();
	  view_.getMainFrame().setVisible(true);
    view_.getXmlTreeView().requestFocus();
	}

	private void createEmptyDocument_() throws XException {

    // Clears the file name, marks the document writable, installs a fresh undo handler, retitles
    // the frame and shows the tree with nothing selected.
    document_.newDocument(app_.getUserProfile().getDefaultElementName());

    setEditingFile(null);
    setReadOnlyFile(false);

    resetUndoManager();

    view_.resetMainFrameTitle();

    XTree xmlTreeView = view_.getXmlTreeView();
    xmlTreeView.setDocument(document_.getDocument());
    xmlTreeView.setSelectionNode(null);
	}

	/**
	 * Each call builds a fresh model and action table; any failure while loading the action
	 * definitions is rethrown as a bare XException.
	 */
	private void initDocument_(Xsaku app, File file) throws XException {

    app_ = app;

    document_ = new DomDocument();

    UserProfile profile = app_.getUserProfile();
    ActionResource res = ActionResource.getInstance();
    actionTable_ = new ActionTable(
      res.getResourceURL(
        ActionResource.XSAKU_ACTION));
    try {
      actionTable_.loadActions();
    } catch (Exception e) {
      throw new XException();
    }

    // Every XAction gets the application and this document so it can act on them when run; actions
    // of other types are left as they are.
    actionTable_.handleAllAction(new AllActionHandler() {
      public void handle(String key, Action action) {
        if (action instanceof XAction) {
          ((XAction)action).setApp(app_);
          ((XAction)action).setDocument(XDocument.this);
        }
      }
    });

    document_.addUndoableEditListener(undoHandler_);

    view_ = new XView();
    view_.setXDocument(this);
    // Focus changes are routed to changedFocusComponent_, which decides which group of actions is
    // enabled.
    view_.addXFocusListener(new XFocusListener() {
      public void focusChanged(XFocusEvent event) {
        changedFocusComponent_(event);
      }
    });
    view_.init();

    document_.addDomDocumentChangedListener(view_);
    // SaveDocument is enabled exactly when the reported operate count is nonzero; for example, a
    // count of 1 enables it and a count of 0 disables it.
    document_.addOperateCountChangedListener(new OperateCountChangedListener() {
      public void changedOperateCount(OperateCountChangedEvent event) {
	      actionTable_.getAction("SaveDocument").setEnabled(
		      (event.getCount() != 0));
      }
    });

    view_.setSourceViewStyleInfo(profile.getSourceViewStyleInfo());
	}

	/**
	 * Asks each XAction in the table to recompute its own state.
	 */
	private void initActionTable_(ActionTable table) {
    table.handleAllAction(new AllActionHandler() {
      public void handle(String key, Action action) {
        if (action instanceof XAction) {
          ((XAction)action).update();
        }
      }
    });
	}

  /** 登録状況を確認します。
	 *
	 */
  private void checkRegist_() {
   	Register register = app_.getRegister();
    XFrame frame = view_.getMainFrame();

    // The shareware dialog appears only when the limit day has passed and the copy is
    // unregistered; if either condition fails, nothing is shown.
    if (register.isOverLimitDay() &&
      (! register.isRegist())) {
      view_.getShareWareInfoDialog(frame, register.getLimitDate()).setVisible(true);
    }
	}

  /**
   * Existence and readability are checked before any parsing, and each failure raises an open-file
   * XException carrying the absolute path.
   */
  public void openFile(File file, boolean isReadOnly) throws XException {
    // ファイル存在確認
    if (! file.exists()) {
      throw new XException(XException.CAT_OPEN_FILE,
        XException.OF_NOT_FOUND,
        new Object[] {file.getAbsolutePath()});
    }

    // 読み込み権限の確認
    if (! file.canRead()) {
      throw new XException(XException.CAT_OPEN_FILE,
        XException.OF_CANNOT_READ,
        new Object[] {file.getAbsolutePath()});
    }

    // Read-only when requested, or when the file cannot be written; for example, isReadOnly false
    // with canWrite false still yields true.
    if (! isReadOnly) {
      // 書き込み権限の確認
      if (! file.canWrite()) {
        isReadOnly_ = true;
      } else {
        isReadOnly_ = false;
      }
    } else {
      isReadOnly_ = true;
    }

    // ファイルを開く
    Document document = null;
    try {
      DocumentLoader loader = new DocumentLoader(file);
      document = loader.load();
    } catch (Exception e) {
      String exmsg = e.getMessage();
      if (e instanceof org.xml.sax.SAXParseException) {
          int lineno = ((org.xml.sax.SAXParseException)e).getLineNumber();
          int colno = ((org.xml.sax.SAXParseException)e).getColumnNumber();
          String linenoMsg = null;
          if (lineno > 0 && colno > 0) {
              linenoMsg = "行: " + Integer.toString(lineno) +
                " " + "列: " + Integer.toString(colno);
          } else if (lineno > 0) {
              linenoMsg = "行: " + Integer.toString(lineno);
          }
          if (linenoMsg != null) {
              exmsg += ("\n" + linenoMsg);
          }
      }
      throw new XException(XException.CAT_OPEN_FILE, exmsg);
    }

    //
    // 読み込み処理で標準の文字コードを取得するために
    // 一旦読み込んでみる
    //
    UserProfile profile = app_.getUserProfile();
    // Local codes for the first line break found; TYPE_NONE stays when the file has no line break.
    final int TYPE_NONE = 0;           // 不明
    final int TYPE_CR_LF = 1;          // CRLF
    final int TYPE_CR = 2;             // CR
    final int TYPE_LF = 3;             // LF
    int linetype = TYPE_NONE;
    String encodingName = null;
    FileReader reader = null;
    BufferedReader br = null;
    try {
      reader = new FileReader(file);
      br = new BufferedReader(reader);
      // Only the first line is searched for the XML declaration, so a declaration spread over
      // several lines yields no encoding.
      String line = br.readLine();

      //
      // 文字コードの取得
      //
      if (line != null) {
        int xml = line.indexOf("<?xml");
        int eos = line.indexOf("?>");
        // The text between "<?xml" and "?>" is split on single spaces, then on "=". For example, `
        // version="1.0" encoding="Shift_JIS"` gives the pair encoding / "Shift_JIS", and stripping
        // the first and last characters leaves Shift_JIS. A value without quotes is skipped.
        if (xml >= 0 && xml < eos) {
          String attrs = line.substring(xml + 5, eos);
          String[] values = attrs.split(" ");
          if (values != null) {
            for (int i = 0; i < values.length; ++i) {
              values[i].trim();
              //
              // JIS, UTF8, UTF16, EUC-JP, SJIS は = の前に
              // 空白が入らない、入れないことを前提
              //
              String[] pair = values[i].split("=");
              // A token such as `encoding = "x"` splits into three tokens with no "=" pair, which
              // is why spaces around "=" are not supported.
              if (pair.length == 2) {
                String key = pair[0].trim();
                String value = pair[1].trim();

                if (key.compareToIgnoreCase("encoding") == 0) {
                  if (value.charAt(0) == '"' || value.charAt(0) == '\'') {
                    encodingName = value.substring(1, value.length()-1);
                    break;
                  }
                }
              }
            }
          }
        }
      }

      //
      // 改行コードの取得
      //
      reader.close();
      // The first reader is closed and a new one opened so the break scan starts again at the
      // beginning of the file; the finally block closes both readers.
      reader = new FileReader(file);
      int c = -1;
      // Only the first break counts: "\r\n" gives CRLF, a "\r" followed by another character or by
      // end of file gives CR, and "\n" gives LF.
      while ((c = reader.read()) != -1) {
        if (c == '\r') {
          int n = reader.read();
          if (n != -1) {
            if (n == '\n') {
              linetype = TYPE_CR_LF;
            } else {
              linetype = TYPE_CR;
            }
          } else {
            linetype = TYPE_CR;
          }
          break;
        } else if (c == '\n') {
          linetype = TYPE_LF;
          break;
        }
      }
    } catch (Exception e) {
      // Do Nothing.
    } finally {
      IOUtility.close(br);
      IOUtility.close(reader);
    }

    // An encoding from the declaration is mapped through Encoding.getEncoding; otherwise the
    // profile's output encoding applies, as it also does after a read error.
    if (encodingName != null) {
      encoding_ = Encoding.getEncoding(encodingName);
    } else {
      encoding_ = profile.getOutputEncoding();
    }

    switch (linetype) {
      case TYPE_CR:
        lineSeparator_ = LineSeparator.CR;
        break;

      case TYPE_LF:
        lineSeparator_ = LineSeparator.LF;
        break;

      case TYPE_CR_LF:
        lineSeparator_ = LineSeparator.CR_LF;
        break;

      // A file with no line break, or one whose scan failed, uses the profile's output line
      // separator.
      default:
        lineSeparator_ = profile.getOutputLineSeparator();
        break;
    }

    // The parsed DOM is installed only after encoding and line break detection has finished.
    openDocument(file, document);
  }

  /**
   * Installs an already parsed DOM: it records the file, zeroes the operate count, sets the model,
   * retitles the frame, installs a fresh undo handler, shows the tree with no selection and stores
   * the file as the last one opened.
   */
  public void openDocument(File file, Document document) throws XException {
    setEditingFile(file);

    resetOperateCount();

    document_.setDocument(document);

    view_.resetMainFrameTitle();

    XTree xmlTreeView = view_.getXmlTreeView();

    resetUndoManager();

    xmlTreeView.setDocument(document);
    xmlTreeView.setSelectionNode(null);

    UserProfile profile = app_.getUserProfile();
    profile.setLastOpenFile(file);
  }

  /**
   * The view is torn down first, and then each XAction gets die.
   */
  void closeDocument() {
    view_.die();
    actionTable_.handleAllAction(new AllActionHandler() {
      public void handle(String key, Action action) {
        if (action instanceof XAction) {
          ((XAction)action).die();
        }
      }
    });
  }

  private void changedFocusComponent_(XFocusEvent event) {
    // Codes 1 to 4 select the tree, parent table, child table or source view; any other code
    // leaves the action states unchanged.
    switch (event.getEventType()) {
      case 1:   // XML tree view
        enabledTreeActions_();
        break;
      case 2:   // parent element table view
        enabledParentElementTableActions_();
        break;
      case 3:   // child element table view
        enabledChildElementTableActions_();
        break;
      case 4:   // source view
        enabledSourceViewActions_();
        break;
    }
  }

  private void enabledTreeActions_() {
    // Every enabled method first disables all managed actions, so only the focused view's group
    // stays active.
    disabledActions_();
    XTree tree = view_.getXmlTreeView();

    // Tree View
    actionTable_.getAction("AddElement").setEnabled(true);
    // Enabled unless the root node is the current selection.
    actionTable_.getAction("DeleteElement").setEnabled(
      ! tree.isRootNodeSelected());
    actionTable_.getAction("ElementProperty").setEnabled(true);
  }

  private void enabledParentElementTableActions_() {
    // The parent table enables none of the managed actions.
    disabledActions_();
  }

  private void enabledChildElementTableActions_() {
    disabledActions_();
    // Table View
    actionTable_.getAction("TbUpElement").setEnabled(true);
    actionTable_.getAction("TbDownElement").setEnabled(true);
  }

  private void enabledSourceViewActions_() {
    disabledActions_();

    // Source View
    actionTable_.getAction("TransComment").setEnabled(true);
    actionTable_.getAction("TransCDATASection").setEnabled(true);

    // Source View Search
    actionTable_.getAction("SourceSearch").setEnabled(true);
    actionTable_.getAction("SourceReplace").setEnabled(true);
    actionTable_.getAction("JumpLine").setEnabled(true);
    actionTable_.getAction("CancelComment").setEnabled(true);
    actionTable_.getAction("CancelCDATASection").setEnabled(true);
  }

  /**
   * This list must include every action that any enabled method turns on; otherwise that action
   * would stay enabled after focus moves away.
   */
  private void disabledActions_() {
    // Tree View
    actionTable_.getAction("AddElement").setEnabled(false);
    actionTable_.getAction("DeleteElement").setEnabled(false);
    actionTable_.getAction("ElementProperty").setEnabled(false);

    // Source View
    actionTable_.getAction("TransComment").setEnabled(false);
    actionTable_.getAction("TransCDATASection").setEnabled(false);

    // Source View Search
    actionTable_.getAction("SourceSearch").setEnabled(false);
    actionTable_.getAction("SourceReplace").setEnabled(false);
    actionTable_.getAction("JumpLine").setEnabled(false);
    actionTable_.getAction("CancelComment").setEnabled(false);
    actionTable_.getAction("CancelCDATASection").setEnabled(false);

    // Table View
    actionTable_.getAction("TbUpElement").setEnabled(false);
    actionTable_.getAction("TbDownElement").setEnabled(false);
  }

  public Encoding getEncoding() {
    return encoding_;
  }

  public void setEncoding(Encoding encoding) {
    encoding_ = encoding;
  }

  public LineSeparator getLineSeparator() {
    return lineSeparator_;
  }

  public void setLineSeparator(LineSeparator sepa) {
    lineSeparator_ = sepa;
  }

  /**
   * Returns true only when parsing or replacing failed and an error dialog was shown; it returns
   * false when the source is unedited or empty, or when the change was applied.
   */
  public boolean reflectSource() {

    SourceView source = view_.getSourceView();

    if (! source.isEdited()) {
      return false;
    }

    String sourceText = source.getText();
    if (StringUtility.isEmpty(sourceText)) {
      return false;
    }

    try {
      Node node = source.getNode();
      XPosition pos = null;
      // A position is built only for an element node; for any other node pos stays null.
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        pos = new XPosition(node);
      }

      if (StringUtility.isEmpty(sourceText)) {
        document_.deleteElement(pos);
      } else {
        // The text is parsed as a standalone XML document, and its root element replaces the node
        // at pos; the row header caret then goes back to the start.
        Element element = XsakuUtil.parse(sourceText).getDocumentElement();
        document_.replaceElement(element, pos);
        view_.getSourceViewRowHeader().setCaretPosition(0);
      }
    } catch (Exception e) {
      int lineno = -1;
      int colno = -1;
      String exmsg = e.getMessage();
      String linenoMsg = null;
      if (e instanceof org.xml.sax.SAXParseException) {
        lineno = ((org.xml.sax.SAXParseException)e).getLineNumber();
        colno = ((org.xml.sax.SAXParseException)e).getColumnNumber();
        if (lineno > 0 && colno > 0) {
          linenoMsg = "行: " + Integer.toString(lineno) +
            " " + "列: " + Integer.toString(colno);
        } else if (lineno > 0) {
          linenoMsg = "行: " + Integer.toString(lineno);
        }
        if (linenoMsg != null) {
          exmsg += ("\n" + linenoMsg);
        }

        if (lineno > 0) {
          source.selectLine(lineno-1);
          source.requestFocus();
        }
      }
      OptionPaneUtility.showMessageDialog(view_.getMainFrame(), exmsg, "ソースビュー反映エラー", JOptionPane.INFORMATION_MESSAGE);
      // Focus returns to the source view so the text can be corrected right away.
      source.requestFocus();
      return true;
    }

    return false;
  }

  /**
   * Only refreshes Undo and Redo; the model keeps its own history, which getUndoManager returns.
   */
  class UndoHandler implements UndoableEditListener {

    public void undoableEditHappened(UndoableEditEvent event) {
      ((UndoAction)actionTable_.getAction(
        "Undo")).update();
      ((RedoAction)actionTable_.getAction(
        "Redo")).update();
    }
  }

  /**
   * Registered only by resetSourceViewUndoManager after it creates svUndoManager_, so the manager
   * exists whenever an edit arrives.
   */
  class SVUndoHandler implements UndoableEditListener {

    public void undoableEditHappened(UndoableEditEvent event) {
      UndoableEdit edit = event.getEdit();
      svUndoManager_.addEdit(edit);
      // Each text edit is stored in the source history and bumps the view's edit count before the
      // four source-related actions are refreshed.
      view_.getSourceView().incrementEditCount();

      ((UndoAction)actionTable_.getAction("Undo")).update();
      ((RedoAction)actionTable_.getAction("Redo")).update();
      ((ReflectSourceAction)actionTable_.getAction("ReflectSource")).update();
      ((ResetSourceAction)actionTable_.getAction("ResetSource")).update();
    }
  }
}
