/*
 * Holds one W3C DOM document as the editable model of an XML editor and performs each structural
 * edit on it: adding, inserting, deleting, moving, replacing and renaming elements, and adding,
 * renaming, revaluing and deleting attributes and text. Each edit is split in two: a handleXxx
 * method changes the tree, fires a DomDocumentChangedEvent and returns an UndoableEdit describing
 * the change, and a public wrapper passes that edit to fireUndoableEditUpdate_. That method
 * records the edit in the UndoManager, raises the operation count and notifies undo listeners. The
 * batch methods here call the handle methods directly, so a whole batch becomes one history entry.
 * setDocument or a newDocument overload must run before any edit, because only they create the
 * UndoManager.
 */
package jp.or.obdenix.xsaku.model;

import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.xml.parsers.ParserConfigurationException;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.DocumentCreater;
import jp.or.obdenix.lib.xml.InvalidNodeNameException;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.Xsaku;
import jp.or.obdenix.xsaku.model.event.DomDocumentChangedEvent;
import jp.or.obdenix.xsaku.model.event.DomDocumentChangedListener;
import jp.or.obdenix.xsaku.model.event.OperateCountChangedEvent;
import jp.or.obdenix.xsaku.model.event.OperateCountChangedListener;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.model.search.DocSearchCondition;
import jp.or.obdenix.xsaku.model.search.DocSearchResult;
import jp.or.obdenix.xsaku.model.search.DocSearcher;
import jp.or.obdenix.xsaku.model.undoedit.AddAttributeEdit;
import jp.or.obdenix.xsaku.model.undoedit.AddElementEdit;
import jp.or.obdenix.xsaku.model.undoedit.AddTextEdit;
import jp.or.obdenix.xsaku.model.undoedit.DeleteAttributeEdit;
import jp.or.obdenix.xsaku.model.undoedit.DeleteAttributesAndTextEdit;
import jp.or.obdenix.xsaku.model.undoedit.DeleteAttributesEdit;
import jp.or.obdenix.xsaku.model.undoedit.DeleteElementEdit;
import jp.or.obdenix.xsaku.model.undoedit.DeleteEmptyElementEdit;
import jp.or.obdenix.xsaku.model.undoedit.DeleteElementTreeEdit;
import jp.or.obdenix.xsaku.model.undoedit.DeleteElementsEdit;
import jp.or.obdenix.xsaku.model.undoedit.DeleteTextEdit;
import jp.or.obdenix.xsaku.model.undoedit.DeleteTextsEdit;
import jp.or.obdenix.xsaku.model.undoedit.InputAttributeOfLumpEdit;
import jp.or.obdenix.xsaku.model.undoedit.InsertElementEdit;
import jp.or.obdenix.xsaku.model.undoedit.InsertSubDomTree;
import jp.or.obdenix.xsaku.model.undoedit.InsertTextEdit;
import jp.or.obdenix.xsaku.model.undoedit.ModifyAttributeNameEdit;
import jp.or.obdenix.xsaku.model.undoedit.ModifyAttributeNamesEdit;
import jp.or.obdenix.xsaku.model.undoedit.ModifyAttributeValueEdit;
import jp.or.obdenix.xsaku.model.undoedit.ModifyElementEdit;
import jp.or.obdenix.xsaku.model.undoedit.ModifyElementNameEdit;
import jp.or.obdenix.xsaku.model.undoedit.ModifyTextEdit;
import jp.or.obdenix.xsaku.model.undoedit.MoveElementEdit;
import jp.or.obdenix.xsaku.model.undoedit.ReplaceElementEdit;
import jp.or.obdenix.xsaku.util.ErrorUtility;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * XMLの中身をを保持すクラス
 *  
 */
public class DomDocument {
  /**
   * Static, so the switch is shared by every instance. dumpData_ also requires Xsaku.isDebug(), so
   * setting this to true alone produces no output outside debug mode.
   */
  private static boolean isDumpData_ = true; // true:ダンプする
  /**
   * Replaced wholesale by setDocument and the newDocument overloads. After a successful
   * replacement they also reset the undo history and the count, so the UndoManager then holds no
   * edits made against the earlier tree.
   */
  private org.w3c.dom.Document data_ = null; //データ

  // リスナ
  private EventListenerList listenerList_ = new EventListenerList();

  // UNDO / REDO
  private javax.swing.undo.UndoManager undoManager_ = null;

  /**
   * Net count of recorded edits since the last reset. fireUndoableEditUpdate_ and redo add one,
   * undo subtracts one, and resetOperateCount returns it to zero. Example: two edits then one undo
   * gives 1; a second undo gives 0, and isEditing reports false again. Every change is broadcast
   * through fireChanedOperateCount_.
   */
  private int operateCount_ = 0; // 開かれてから編集した回数（相殺あり：増えたり減ったりしまｓ）

  /**
   * DOMツリーの内容をコンソールにツリーごとに出力する。
   * デバックモードかつ({@link #isDumpData_}がtrue)の時に出力される。
   * 
   * @param in_node ノード
   */
  private static void dumpData_(org.w3c.dom.Node in_node) {
    // Both the static switch and the application debug flag must be true. Otherwise the method
    // returns without serialising anything, so normal edits never pay for rendering the whole
    // document.
    if (isDumpData_ && Xsaku.isDebug()) {
      String str = "";
      // Only document and element nodes are rendered. Any other node type leaves str empty, so the
      // separator line is still logged, followed by an empty entry.
      switch (in_node.getNodeType()) {
        case org.w3c.dom.Node.DOCUMENT_NODE:
          // The whole document is rendered with UTF-8 as the encoding argument and a newline as
          // the line separator. Elements are rendered the same way with the extra flag false.
          str = DOMUtility.getXMLText(((org.w3c.dom.Document) in_node), "UTF-8",
              "\n");
          break;
        case org.w3c.dom.Node.ELEMENT_NODE:
          str = DOMUtility.getElementText(((org.w3c.dom.Element) in_node),
              "\n", false);
          break;
        default:
          break;
      }
      Xsaku.putLog("----------");
      Xsaku.putLog(str);
    }
  }

  /**
   * ドキュメント情報(XMLの中身)を設定する。
   * 
   * @param in_data ドキュメント
   */
  public void setDocument(Document in_data) {
    data_ = null;
    data_ = in_data;
    // The history and the count are reset after the new tree is stored. Edits made on the previous
    // tree are dropped from the history, and OperateCountChangedListeners receive 0.
    resetUndoManager();
    resetOperateCount();
  }

  /**
   * ドキュメント情報(XMLの中身)を設定する。
   * 
   * @return ドキュメント ドキュメントデータ
   */
  public Document getDocument() {
    return data_;
  }

  /**
   * ドキュメント情報(XMLの中身)を新規で作成する。
   * @throws XException XException
   */
  public void newDocument() throws XException {
    // data_ is cleared before creation is attempted. If the factory throws, the model holds no
    // document rather than the previous one, and the undo history and count are left as they were.
    data_ = null;
    try {
      // The new document has no root element. handleAddElement treats an unresolved target on such
      // a document as a request to add the root directly under the Document node.
      data_ = DocumentCreater.createEmptyDocument();
      resetUndoManager();
      resetOperateCount();
    } catch (ParserConfigurationException e) {
      // The ParserConfigurationException is not wrapped; callers receive an XException built with
      // no arguments.
      throw new XException();
    }
  }

  /**
   * ドキュメント情報(XMLの中身)を新規で作成する。
   * 
   * @param in_rootName ドキュメントのルート要素名
   * @throws XException XException
   */
  public void newDocument(String in_rootName) throws XException {
    data_ = null;
    try {
      data_ = DocumentCreater.createEmptyDocument();
      // The root is created and appended before the history is reset. A DOMException from
      // createElement for an illegal name is not caught by this block, so it propagates with data_
      // holding the rootless document and the history untouched.
      Element root = data_.createElement(in_rootName);
      data_.appendChild(root);
      resetUndoManager();
      resetOperateCount();
    } catch (ParserConfigurationException e) {
      throw new XException();
    }
  }

  /**
   * DomDocumentにアンドゥ・リドゥリスナを追加する。
   * 
   * @param in_listener 追加するリスナ
   */
  public void addUndoableEditListener(UndoableEditListener in_listener) {
    // All three listener kinds share listenerList_, keyed by their class. The same object can
    // register for several kinds, and each fire method picks out only the entries of its own kind.
    listenerList_.add(UndoableEditListener.class, in_listener);
  }

  /**
   * DomDocumentからアンドゥ・リドゥリスナを削除する。
   * 
   * @param in_listener 削除するリスナ
   */
  public void removeUndoableEditListener(UndoableEditListener in_listener) {
    listenerList_.remove(UndoableEditListener.class, in_listener);
  }

  /**
   * {@link UndoableEditListener} に登録いてある
   * {@link UndoableEditListener#undoableEditHappened(UndoableEditEvent)}メソッドを呼び出して、
   * イベント発生を知らせる。
   * 
   * @param in_undoableEdit アンドゥ・リドゥ有効データ
   */
  protected void fireUndoableEditUpdate_(UndoableEdit in_undoableEdit) {
    // A null edit is ignored entirely: nothing is recorded, the count stays the same and no
    // listener hears of it. Handle methods return null when nothing changed. Example: renaming an
    // element to its current name makes handleModifyElementName return null, so modifyElementName
    // leaves the history untouched.
    if (in_undoableEdit != null) {
      // undoManager_ is created only by resetUndoManager, so setDocument or a newDocument overload
      // must have run before the first edit reaches here. The edit is recorded before any listener
      // is called, so a listener that asks canUndo already sees it.
      undoManager_.addEdit(in_undoableEdit);
      // The count is raised, and OperateCountChangedListeners are notified, before the
      // UndoableEditListeners run.
      incrementOperateCount_();
      Xsaku.putLog("operateCount_(1) = " + operateCount_);
      UndoableEditEvent ev = new UndoableEditEvent(this, in_undoableEdit);
      // Guaranteed to return a non-null array
      Object[] listeners = listenerList_.getListenerList();
      // getListenerList returns alternating class and listener entries. The loop therefore starts
      // at the last pair and steps back by two, so the most recently added listener is called
      // first. Example: with three registrations the array has length 6, and i takes the values 4,
      // 2 and 0.
      for (int i = listeners.length - 2; i >= 0; i -= 2) {
        // Identity comparison on the class object skips entries of the other two listener kinds
        // held in the same list.
        if (listeners[i] == UndoableEditListener.class) {
          ((UndoableEditListener) listeners[i + 1]).undoableEditHappened(ev);
        }
      }
    }
  }

  /**
   * DomDocumentにドキュメント変更リスナを追加する。
   * 
   * @param in_listener 追加するリスナ
   */
  public void addDomDocumentChangedListener(
      DomDocumentChangedListener in_listener) {
    listenerList_.add(DomDocumentChangedListener.class, in_listener);
  }

  /**
   * DomDocumentからドキュメント変更リスナを削除する。
   * 
   * @param in_listener 削除するリスナ
   */
  public void removeDomDocumentChangedListener(
      DomDocumentChangedListener in_listener) {
    listenerList_.remove(DomDocumentChangedListener.class, in_listener);
  }

  /**
   * {@link DomDocumentChangedListener} に登録いてある
   * {@link DomDocumentChangedListener#changedDocument(DomDocumentChangedEvent)}メソッドを呼び出して、
   * イベント発生を知らせる。
   * 
   * @param in_ev ドキュメント変更イベントデータ
   */
  protected void fireDomDocumentChanged_(DomDocumentChangedEvent in_ev) {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList_.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      // Uses the same pair-wise, last-to-first walk as the undo notification. Each handle method
      // calls this after changing the tree, so listeners always see the document already modified.
      // In the wrappers this runs before fireUndoableEditUpdate_, so change listeners hear of a
      // change before it is in the undo history.
      if (listeners[i] == DomDocumentChangedListener.class) {
        ((DomDocumentChangedListener) listeners[i + 1]).changedDocument(in_ev);
      }
    }
  }

  /**
   * DomDocumentに操作カウントリスナを追加する。
   * 
   * @param in_listener 追加するリスナ
   */
  public void addOperateCountChangedListener(
      OperateCountChangedListener in_listener) {
    listenerList_.add(OperateCountChangedListener.class, in_listener);
  }

  /**
   * DomDocumentから操作カウントリスナを削除する。
   * 
   * @param in_listener 削除するリスナ
   */
  public void removeOperateCountChangedListener(
      OperateCountChangedListener in_listener) {
    listenerList_.remove(OperateCountChangedListener.class, in_listener);
  }

  /**
   * 操作カウントリスナのメソッドを呼び出す。
   * 
   * @param in_count 現在の操作回数
   */
  private void fireChanedOperateCount_(int in_count) {
    // The event carries the absolute count, not the change, so a listener can show the edited
    // state directly from it. It fires on every increment, decrement and reset, including a reset
    // to zero when the count was already zero.
    OperateCountChangedEvent ev =
        new OperateCountChangedEvent(this, in_count);
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList_.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == OperateCountChangedListener.class) {
        ((OperateCountChangedListener) listeners[i + 1])
            .changedOperateCount(ev);
      }
    }
  }

  /**
   * 要素を追加する。
   * 
   * @param in_targetPos 追加する要素の親要素の場所
   * @param in_newElementName 新たに追加する要素の名前
   * @param in_attributes 新たに追加する要素に付属する属性列
   * @throws XException XException
   */
  public void addElement(XPosition in_targetPos, String in_newElementName,
      XAttribute[] in_attributes) throws XException {
    // Delegates with no text, so the element is created empty apart from its attributes.
    addElement(in_targetPos, in_newElementName, in_attributes, null);
  }

  /**
   * 要素を追加する。
   * 
   * @param in_targetPos 追加する要素の親要素の場所
   * @param in_newElementName 新たに追加する要素の名前
   * @param in_attributes 新たに追加する要素に付属する属性列
   * @param in_text テキスト
   * @throws XException XException
   */
  public void addElement(XPosition in_targetPos, String in_newElementName,
      XAttribute[] in_attributes, String in_text) throws XException {
    Xsaku.putLog("* DomDocument.addElement");
    // handleAddElement throws before touching the tree for an empty or invalid name. In that case
    // nothing reaches fireUndoableEditUpdate_, so nothing is recorded.
    UndoableEdit undoableEdit =
        handleAddElement(in_targetPos, in_newElementName, in_attributes,
            in_text);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * 要素を追加する。
   * 
   * @param in_targetPos 追加する要素の親要素の場所
   * @param in_newElementName 新たに追加する要素の名前
   * @param in_attributes 新たに追加する要素に付属する属性列
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleAddElement(XPosition in_targetPos,
      String in_newElementName, XAttribute[] in_attributes) throws XException {
    return handleAddElement(in_targetPos, in_newElementName, in_attributes,
        null);
  }

  /**
   * 要素を追加する。
   * 
   * @param in_targetPos 追加する要素の親要素の場所
   * @param in_newElementName 新たに追加する要素の名前
   * @param in_attributes 新たに追加する要素に付属する属性列
   * @param in_text テキスト
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleAddElement(XPosition in_targetPos,
      String in_newElementName, XAttribute[] in_attributes, String in_text)
      throws XException {
    Xsaku.putLog("* DomDocument.handleAddElement");
    Element newElem = null;
    // The empty-name check comes first, so its dedicated error code is reported instead of
    // whatever the name validator would produce.
    if (StringUtility.isEmpty(in_newElementName)) {
      throw new XException(XException.CAT_ADD_ELEMENT, XException.AE_EMPTY_ELEMENT_NAME);
    }
    try {
      // The validator reports failure only by throwing InvalidNodeNameException. ErrorUtility
      // turns that exception into an XException under the add-element category.
      DOMUtility.isValidElementName(in_newElementName); // メソッドがvoid型で例外発生したときだけエラー
    } catch (InvalidNodeNameException ex) {
      // ErrorUtilityよりエラーコード・メッセージは確定している。
      throw ErrorUtility.createExceptionFromInvalidNodeNameException(ex, XException.CAT_ADD_ELEMENT);
    }
    Node addPosNode = null;
    // A null target position skips resolution entirely and goes straight to the fallback below.
    if (in_targetPos != null) {
      addPosNode = in_targetPos.resolve(data_.getDocumentElement());
    }
    // An unresolved parent is accepted only while the document has no root yet; the new element
    // then becomes the root under the Document node. With an existing root it is rejected, since a
    // DOM document may hold only one document element.
    if (addPosNode == null) {
      if (data_.getDocumentElement() != null) {
        // ドキュメントが生成されているのに、
        //異常ツリーなのでは。
        throw new XException(XException.CAT_ADD_ELEMENT, XException.AE_HAS_DOCUMENT_ELEMENT);
      } else { // ドキュメント生成時は、親要素はDocumentでなければならない。
        addPosNode = data_;
      }
    }
    try {
      // If appendChild fails, the element is discarded and the DOM error code chooses the
      // XException. An invalid character maps to its own code; any other error carries the DOM
      // message.
      newElem = data_.createElement(in_newElementName);
      addPosNode.appendChild(newElem);
    } catch (DOMException e) {
      newElem = null;
      switch (e.code) {
        case DOMException.INVALID_CHARACTER_ERR:
          throw new XException(XException.CAT_ADD_ELEMENT, XException.AE_INVALID_CHAR);
        default:
          throw new XException(XException.CAT_ADD_ELEMENT, e.getMessage());
      }
    } // catch
    /* 属性付与 */
    if (in_attributes != null) {
      if (in_attributes.length > 0) {
        // The 1 passed here is only forwarded as the XException type if setting an attribute
        // fails. The attributes are set on the element after it is already attached to its parent.
        addAtttrs_(newElem, in_attributes, 1);
      }
    }
    // Null or empty text adds nothing, so no empty text node is ever created here.
    if (!StringUtility.isEmpty(in_text)) {
      addText_(newElem, in_text, 1);
    }
    dumpData_(data_);
    // The position is taken from the attached element after its attributes and text are set. The
    // edit stores the name, attribute array and text as passed in, plus this position, rather than
    // the node itself.
    XPosition addedElemPos = new XPosition(newElem);
    AddElementEdit undoableEdit = new AddElementEdit(this);
    undoableEdit.setAddedElementName(in_newElementName);
    undoableEdit.setAddedElementPos(addedElemPos);
    undoableEdit.setAttributes(in_attributes);
    undoableEdit.setText(in_text);
    //Docノードに通知
    final DomDocumentChangedEvent ev =
        new DomDocumentChangedEvent(this, DomDocumentChangedEvent.ADD_ELEMENT_EVENT);
    // Listeners receive the live new element under this key, not a position.
    ev.setSubInfo("AE_ADDED_ELEMENT", newElem);
    fireDomDocumentChanged_(ev);
    return undoableEdit;
  } // addElement

  /**
   * 追加要素の属性列を追加する。
   * 
   * @param in_newElem 属性を追加する要素
   * @param in_attributes 属性列
   * @param in_exceptionType XException時のタイプ
   * @throws XException XException
   */
  private void addAtttrs_(Element in_newElem, XAttribute[] in_attributes,
      int in_exceptionType) throws XException {
    // One try wraps the whole loop. A DOMException on one attribute stops the loop with the
    // earlier attributes already set. Example: with three attributes where the second has an
    // illegal name, only the first ends up on the element.
    try {
      for (int i = 0; i < in_attributes.length; i++) {
        in_newElem.setAttribute(in_attributes[i].getName(),
            in_attributes[i].getValue());
      }
    } catch (DOMException e) {
      throw new XException(in_exceptionType, e.getMessage());
    }
  }

  /**
   * 要素にテキストを追加する。
   * 
   * @param in_target 要素
   * @param in_text テキスト
   * @param in_exceptionType XException時のタイプ
   * @throws XException XException
   */
  private void addText_(Element in_target, String in_text, int in_exceptionType)
      throws XException {
    try {
      // The text node is created by data_, so the target must belong to this document. The text
      // goes after any existing children.
      in_target.appendChild(data_.createTextNode(in_text));
    } catch (DOMException e) {
      throw new XException(in_exceptionType, e.getMessage());
    }
  }

  /**
   * 要素を削除する。
   * 
   * @param in_delPos XPosition
   * @throws XException XException
   */
  public void deleteElement(XPosition in_delPos) throws XException {
    Xsaku.putLog("* DomDocument.deleteElement");
    // handleDeleteElement throws for a missing target or for the root. In that case nothing is
    // recorded.
    UndoableEdit undoableEdit = handleDeleteElement(in_delPos);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * 要素を削除する。
   * 
   * @param in_delPos XPosition
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleDeleteElement(XPosition in_delPos)
      throws XException {
    Xsaku.putLog("* DomDocument.handleDeleteElement");
    UndoableEdit undoableEdit = null;
    Element delElem = null;
    Element backupElem = null;
    String delElementName = null;
    // A null position means the document element, which the check below always rejects. A null
    // position therefore never gets past that check.
    if (in_delPos == null) {
      delElem = data_.getDocumentElement();
    } else {
      delElem = (Element) in_delPos.resolve(data_.getDocumentElement());
    }
    if (delElem == null) {
      throw new XException(XException.CAT_DELETE_ELEMENT, XException.DE_NOT_FOUND_TARGET);
    }
    // The root can never be deleted. This also guarantees in_delPos is non-null by the time
    // getParentPosition is called further down.
    if (delElem == data_.getDocumentElement()) {
      throw new XException(XException.CAT_DELETE_ELEMENT, XException.DE_CANNOT_DOC_ELEMENT);
    }
    // The next sibling is captured before removal, because the detached element has none
    // afterwards. Its position is stored in the edit as the deleted element's next position.
    Node nextSibling = delElem.getNextSibling();
    // There are two ways to keep the element for undo. An element with any children, text
    // included, is copied in full. A childless element is described only by its tag name,
    // attributes and surrounding positions.
    if (delElem.hasChildNodes()) {
      backupElem = (Element) DOMUtility.makeCopy(data_, delElem);
    } else {
      // 子どもをふくんでいないノードは要素名が分かればUNDOできる
      delElementName = delElem.getTagName();
    }
    // For a childless element, its attributes are read after this removal; they are still on the
    // detached node.
    DOMUtility.deleteNode(delElem);
    dumpData_(data_);
    // Computed after the removal, from the original position. in_delPos itself is also stored and
    // reported to listeners.
    XPosition parentPos = in_delPos.getParentPosition();
    DeleteElementEdit edit = null;
    if (backupElem == null) {
      // 子を含まないときはこっち
      XAttribute[] delAttrs = null;
      // DOMUtility.getAttribute may return null, in which case the edit gets a null attribute
      // array. Otherwise each Attr becomes an XAttribute in the same order.
      Attr[] attrs = DOMUtility.getAttribute(delElem);
      if (attrs != null) {
        int len = attrs.length;
        delAttrs = new XAttribute[len];
        for (int i = 0; i < delAttrs.length; i++) {
          delAttrs[i] = new XAttribute(attrs[i]);
        }
      }
      DeleteEmptyElementEdit emptyEdit = new DeleteEmptyElementEdit(this);
      emptyEdit.setDeletedElementName(delElementName);
      emptyEdit.setDeletedElementPos(in_delPos);
      // Null when the deleted element was the last child. Otherwise the position is built from the
      // sibling node as it stands after the removal.
      emptyEdit
          .setDeletedElementNextPos(
              nextSibling == null ? null : new XPosition(
                  nextSibling));
      emptyEdit.setDeletedParentElementPos(parentPos);
      emptyEdit.setDeletedElementAttribute(delAttrs);
      edit = emptyEdit;
    } else {
      // 子を含むときは要素ごとバックアップしたものを使う。
      DeleteElementTreeEdit treeEdit = new DeleteElementTreeEdit(this);
      treeEdit.setBackupElement(backupElem);
      treeEdit.setDeletedElementPos(in_delPos);
      treeEdit
          .setDeletedElementNextPos(
              nextSibling == null ? null : new XPosition(
                  nextSibling));
      treeEdit.setDeletedParentElementPos(parentPos);
      edit = treeEdit;
    }
    undoableEdit = edit;
    //Docノードに通知
    final DomDocumentChangedEvent ev =
        new DomDocumentChangedEvent(this, DomDocumentChangedEvent.DELETE_ELEMENT_EVENT);
    // Listeners get the position the element had, since the element itself is no longer in the
    // tree.
    ev.setSubInfo("DE_DELETEDED_ELEMENT_POS", in_delPos);
    fireDomDocumentChanged_(ev);
    return undoableEdit;

  } // deleteElement

  /**
   * 要素を一括削除する。
   * 
   * @param in_delPositions XPositionの配列
   * @throws XException XException
   */
  public void deleteElements(XPosition[] in_delPositions) throws XException {
    Xsaku.putLog("* DomDocument.deleteElements");
    // A null result, when nothing was deleted, is dropped by fireUndoableEditUpdate_.
    UndoableEdit undoableEdit = handleDeleteElements(in_delPositions);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * 要素を一括削除する。
   * 
   * @param in_delPositions XPositionの配列
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleDeleteElements(XPosition[] in_delPositions)
      throws XException {
    Xsaku.putLog("* DomDocument.handleDeleteElements");
    UndoableEdit undoableEdit = null;
    Element[] delElems = null;
    // Every position is resolved before any element is removed, so all of them are read against
    // the unmodified tree. Each removal below then uses a fresh XPosition built from the element
    // itself, which reflects the tree as the earlier removals left it.
    delElems = new Element[in_delPositions.length];
    for (int i = 0; i < delElems.length; i++) {
      delElems[i] =
          (Element) in_delPositions[i].resolve(data_.getDocumentElement());
    }
    DeleteElementsEdit edit = null;
    Vector deletes = new Vector();
    for (int i = 0; i < delElems.length; i++) {
      // An XException from one element, such as the root, propagates out of the loop. Elements
      // already removed stay removed, and no composite edit is returned for them.
      UndoableEdit edit_ = handleDeleteElement(new XPosition(delElems[i]));
      if (edit_ != null) {
        deletes.add(edit_);
      }
    }
    // 少なくとも一つ以上削除できたときはUndo/Redo可能とする
    if (!deletes.isEmpty()) {
      edit = new DeleteElementsEdit(this);
      UndoableEdit[] dels = new UndoableEdit[deletes.size()];
      deletes.toArray(dels);
      for (int i = 0; i < dels.length; i++) {
        // Sub-edits are added in deletion order, which is the order of the input array.
        edit.addDelEdit(dels[i]);
      }
      undoableEdit = edit;
    }
    return undoableEdit;
  } // deleteElements

  /**
   * 要素を挿入する。要素に属性がないとき。
   * 
   * @param in_insertPos 挿入場所
   * @param in_nextPos 挿入場所の後に位置する要素のXPosition
   * @param in_newElementName 挿入する要素名
   * @throws XException XException
   */
  public void insertElement(XPosition in_insertPos, XPosition in_nextPos,
      String in_newElementName) throws XException {
    // Delegates with neither attributes nor text.
    insertElement(in_insertPos, in_nextPos, in_newElementName, null, null);
  }

  /**
   * 要素を挿入する。
   *  
   * @param in_insertPos 挿入場所
   * @param in_nextPos 挿入場所の後に位置する要素のXPosition
   * @param in_newElementName 挿入する要素名
   * @param in_attrs 属性リスト
   * @throws XException XException
   */
  public void insertElement(XPosition in_insertPos, XPosition in_nextPos,
      String in_newElementName, XAttribute[] in_attrs) throws XException {
    // Delegates with attributes and no text.
    insertElement(in_insertPos, in_nextPos, in_newElementName, in_attrs, null);
  }

  /**
   * 要素を挿入する。
   *  
   * @param in_insertPos 挿入場所
   * @param in_nextPos 挿入場所の後に位置する要素のXPosition
   * @param in_newElementName 挿入する要素名
   * @param in_text 要素のテキスト
   * @throws XException XException
   */
  public void insertElement(XPosition in_insertPos, XPosition in_nextPos,
      String in_newElementName, String in_text) throws XException {
    // Delegates with text and no attributes.
    insertElement(in_insertPos, in_nextPos, in_newElementName, null, in_text);
  }

  /**
   * 要素を挿入する。
   * 
   * @param in_insertPos 挿入場所
   * @param in_nextPos 挿入場所の後に位置する要素のXPosition
   * @param in_newElementName 挿入する要素名
   * @param in_attrs 属性リスト
   * @param in_text テキスト
   * @throws XException XException
   */
  public void insertElement(XPosition in_insertPos, XPosition in_nextPos,
      String in_newElementName, XAttribute[] in_attrs, String in_text)
      throws XException {
    Xsaku.putLog("* DomDocument.insertElement");
    UndoableEdit undoableEdit =
        handleInsertElement(in_insertPos, in_nextPos, in_newElementName,
            in_attrs, in_text);
    // A null return cannot occur from the shown insert path, so each successful insert adds one
    // history entry.
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * 要素を挿入する。要素に属性がないとき。
   *  
   * @param in_insertPos 挿入場所
   * @param in_nextPos 挿入場所の後に位置する要素のXPosition
   * @param in_newElementName 追加する要素名
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleInsertElement(XPosition in_insertPos,
      XPosition in_nextPos, String in_newElementName) throws XException {
    return handleInsertElement(in_insertPos, in_nextPos, in_newElementName,
        null, null);
  }

  /**
   * 要素を挿入する。
   *  
   * @param in_insertPos 挿入場所
   * @param in_nextPos 挿入場所の後に位置する要素のXPosition
   * @param in_newElementName 追加する要素名
   * @param in_attrs 追加する要素名の属性リスト
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleInsertElement(XPosition in_insertPos,
      XPosition in_nextPos, String in_newElementName, XAttribute[] in_attrs)
      throws XException {
    return handleInsertElement(in_insertPos, in_nextPos, in_newElementName,
        in_attrs, null);
  }

  /**
   * 要素を挿入する。
   *  
   * @param in_insertPos 挿入場所
   * @param in_nextPos 挿入場所の後に位置する要素のXPosition
   * @param in_newElementName 追加する要素名
   * @param in_text テキスト
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleInsertElement(XPosition in_insertPos,
      XPosition in_nextPos, String in_newElementName, String in_text)
      throws XException {
    return handleInsertElement(in_insertPos, in_nextPos, in_newElementName,
        null, in_text);
  }

  /**
   * 要素を挿入する。
   *  
   * @param in_insertPos 挿入場所
   * @param in_nextPos 挿入場所の後に位置する要素のXPosition
   * @param in_newElementName 追加する要素名
   * @param in_attrs 属性リスト
   * @param in_text テキスト
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleInsertElement(XPosition in_insertPos,
      XPosition in_nextPos, String in_newElementName, XAttribute[] in_attrs,
      String in_text) throws XException {
    Xsaku.putLog("* DomDocument.handleInsertElement");
    try {
      // There is no separate empty-name check here; the name goes straight to the validator. Its
      // exception is converted under the insert-element category.
      DOMUtility.isValidElementName(in_newElementName); //名前チェック
    } catch (InvalidNodeNameException ex) {
      //ErrorUtilityよりエラーコード・メッセージは確定している。
      throw ErrorUtility.createExceptionFromInvalidNodeNameException(ex, XException.CAT_INSERT_ELEMENT);
    }
    // The reference node is resolved before the new element is created or attached, so it is
    // looked up in the tree as the caller saw it.
    Node nextSiblingNode = (in_nextPos == null) ? null
        : in_nextPos.resolve(data_.getDocumentElement());
    Element newElem = data_.createElement(in_newElementName);
    Node parentNode = null;
    // A null parent position puts the element directly under the Document node.
    if (in_insertPos == null) { // 親位置の指定がない場合はドキュメント直下
      parentNode = data_;
    } else {
      // When a parent position is given, the parent is the node that position resolves to.
      parentNode = in_insertPos.resolve(data_.getDocumentElement());
    }
    XPosition nextSiblingElementPos = null;
    if (in_nextPos == null) { // 次の位置の指定がない場合は最後に追加する
      // Without a next position, the element is appended as the last child of the parent. This
      // path is outside the try below, so a DOMException from it propagates unchanged.
      parentNode.appendChild(newElem);
    } else {
      //次の兄弟要素ノードを求める。
      Node rs = nextSiblingNode;
      while (rs != null && !(rs instanceof Element)) {
        rs = rs.getNextSibling();
      }
      if (rs != null) {
        nextSiblingElementPos = new XPosition(rs);
      }
      //挿入する。
      try {
        // The new element goes directly before the reference node itself, not before the element
        // found by the walk.
        parentNode.insertBefore(newElem, nextSiblingNode); // 基準ノードのまえにいれる。
      } catch (DOMException e) {
        switch (e.code) {
          case DOMException.INVALID_CHARACTER_ERR:
            throw new XException(XException.CAT_INSERT_ELEMENT, XException.IE_INVALID_CHAR);
          default:
            throw new XException(XException.CAT_INSERT_ELEMENT, e.getMessage());
        }
      }
    }
    if (in_attrs != null && in_attrs.length > 0) {
      // 5 is only forwarded as the XException type should an attribute or the text fail, as in
      // addAtttrs_ and addText_.
      addAtttrs_(newElem, in_attrs, 5);
    }
    if (!StringUtility.isEmpty(in_text)) {
      addText_(newElem, in_text, 5);
    }
    dumpData_(data_);
    // Edit
    InsertElementEdit undoableEdit = new InsertElementEdit(this);
    // The edit stores the caller's parent and next positions as given. The event instead receives
    // the element-only sibling found above.
    undoableEdit.setInsertedElementPos(new XPosition(newElem));
    undoableEdit.setInsertedElementName(in_newElementName);
    undoableEdit.setInsertedSiblingElementPos(in_nextPos);
    undoableEdit.setInsertedParentElementPos(in_insertPos);
    undoableEdit.setAttrs(in_attrs);
    undoableEdit.setText(in_text);
    fireInsertElementEvent_(newElem, in_insertPos, nextSiblingElementPos);
    return undoableEdit;
  } // insertElement

  /**
   * 要素まで含めたサブツリーを挿入する。
   *  
   * @param in_insertPos 挿入場所
   * @param in_nextPos 挿入場所の後に位置する要素のXPosition
   * @param in_subElement サブツリー
   */
  public void insertSubDomTree(XPosition in_insertPos, XPosition in_nextPos,
      Element in_subElement) {
    Xsaku.putLog("* DomDocument.insertSubDomTree");
    UndoableEdit undoableEdit =
        handleInsertSubDomTree(in_insertPos, in_nextPos, in_subElement);
    // The handle method declares no checked exception, so this wrapper has none either.
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * 要素まで含めたサブツリーを挿入する。
   *  
   * @param in_insertPos 挿入場所
   * @param in_nextPos 挿入場所の後に位置する要素のXPosition
   * @param in_subElement サブツリー
   * @return UndoableEdit UndoableEditデータ
   */
  public UndoableEdit handleInsertSubDomTree(XPosition in_insertPos,
      XPosition in_nextPos, Element in_subElement) {
    Xsaku.putLog("* DomDocument.handleInsertSubDomTree");
    // The node attached is the result of DOMUtility.makeCopy for data_, not in_subElement itself.
    Element newElem =
        (Element) DOMUtility.makeCopy(data_, in_subElement);
    Node parentNode = null;
    Node nextSiblingNode = null;
    if (in_insertPos == null) {
      parentNode = data_;
    } else {
      parentNode = in_insertPos.resolve(data_.getDocumentElement());
      // An unresolved parent position falls back to the Document node, the same as a null one.
      if (parentNode == null) {
        parentNode = data_;
      }
    }
    XPosition nextSiblingElementPos = null;
    if (in_nextPos == null) { // 次の位置の指定がない場合は最後に追加する
      parentNode.appendChild(newElem);
    } else {
      // The reference node is resolved only when a next position is given. The same element-only
      // forward walk as in handleInsertElement then finds the sibling for the event.
      nextSiblingNode = in_nextPos.resolve(data_.getDocumentElement());
      //次の兄弟要素ノードを求める。
      Node rs = nextSiblingNode;
      while (rs != null && !(rs instanceof Element)) {
        rs = rs.getNextSibling();
      }
      if (rs != null) {
        nextSiblingElementPos = new XPosition(rs);
      }
      //挿入する。
      parentNode.insertBefore(newElem, nextSiblingNode); // 基準ノードのまえにいれる。
    }
    dumpData_(data_);
    // UndoRedo
    InsertSubDomTree undoableEdit = new InsertSubDomTree(this);
    undoableEdit.setInsertedElementPos(new XPosition(newElem));
    // A second makeCopy call supplies the element stored in the edit, rather than the inserted
    // newElem.
    undoableEdit.setInsertedElement((Element) DOMUtility.makeCopy(data_,
        in_subElement));
    undoableEdit.setInsertedNextElementPos(in_nextPos);
    undoableEdit.setInsertedParentElementPos(in_insertPos);
    fireInsertElementEvent_(newElem, in_insertPos, nextSiblingElementPos);
    return undoableEdit;
  } // insertSubDomTree

  /**
   * 要素挿入時のイベントを発生させる。
   *  
   * @param in_newElem 挿入時の要素
   * @param in_parentPos 挿入時の親要素の位置
   * @param in_siblingPos 挿入時の後に位置する兄弟要素の位置
   */
  private void fireInsertElementEvent_(Element in_newElem,
      XPosition in_parentPos, XPosition in_siblingPos) {
    final DomDocumentChangedEvent ev =
        new DomDocumentChangedEvent(this, DomDocumentChangedEvent.INSERT_ELEMENT_EVENT);
    // Listeners get the live element. The parent and sibling positions are added only when
    // present, so a missing parent entry means the document level and a missing sibling entry
    // means no element follows.
    ev.setSubInfo("IE_INSERTED_ELEMENT", in_newElem);
    if (in_siblingPos != null) {
      ev.setSubInfo("IE_SIBLING_ELEMENT_POS", in_siblingPos);
    }
    if (in_parentPos != null) {
      ev.setSubInfo("IE_PARENT_ELEMENT_POS", in_parentPos);
    }
    fireDomDocumentChanged_(ev);
  }

  /**
   * 要素名を変更する。
   * 
   * @param in_pos 変更する要素の位置
   * @param in_newName 新しい名前
   * @throws XException XException
   */
  public void modifyElementName(XPosition in_pos, String in_newName)
      throws XException {
    Xsaku.putLog("* DomDocument.modifyElementName");
    // A null result, when the name is unchanged, leaves the history and the count untouched.
    UndoableEdit undoableEdit = handleModifyElementName(in_pos, in_newName);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * 要素名を変更する。
   * 
   * @param in_pos 変更する要素の位置
   * @param in_newName 新しい名前
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleModifyElementName(XPosition in_pos,
      String in_newName) throws XException {
    Xsaku.putLog("* DomDocument.handleModifyElementName");
    // The empty check comes first, then validation, in the same order as handleAddElement.
    if (StringUtility.isEmpty(in_newName))
      throw new XException(XException.CAT_MOD_ELEMENT_NAME, XException.MEN_EMPTY_ELEMENT_NAME);
    try {
      DOMUtility.isValidElementName(in_newName); // エラーの場合は、例外発生
    } catch (InvalidNodeNameException ex) {
      //ErrorUtilityよりエラーコード・メッセージは確定している。
      throw ErrorUtility.createExceptionFromInvalidNodeNameException(ex, XException.CAT_MOD_ELEMENT_NAME);
    }
    Element oldElem =
        (Element) in_pos.resolve(data_.getDocumentElement());
    // An unresolved position raises InternalError, which is an Error rather than an XException, so
    // callers catching only XException do not intercept it.
    if (oldElem == null)
      throw new InternalError("can't modify element name");
    String oldTagName = oldElem.getTagName();
    // 変更なしの場合は、ここでEDITを抜ける
    if (oldTagName.equals(in_newName)) {
      return null;
    }
    // 新しいタグ名に変更
    Element newElem =
        DOMUtility.modifyElementTagName(
            (Element) in_pos
                .resolve(data_.getDocumentElement()),
            in_newName);
    dumpData_(data_);
    // 変更ここまで
    // undo edit とイベント
    XPosition oldPos = in_pos;
    XPosition pos = new XPosition(newElem);
    ModifyElementNameEdit undoableEdit = new ModifyElementNameEdit(this);
    undoableEdit.setOldElementPos(oldPos);
    undoableEdit.setOldElementName(oldTagName);
    undoableEdit.setNewElementPos(pos);
    undoableEdit.setNewElementName(in_newName);
    // Firing the DomDocument UPDATE event
    final DomDocumentChangedEvent ev =
        new DomDocumentChangedEvent(this, DomDocumentChangedEvent.MODIFY_ELEMENT_NAME_EVENT);
    // The event carries both the original position and the element that now holds the new name.
    ev.setSubInfo("MEN_MODIFIED_ELEMENT_POS", in_pos);
    ev.setSubInfo("MEN_MODIFIED_ELEMENT", newElem);
    fireDomDocumentChanged_(ev);
    return undoableEdit;
  } // modifyElementName

  /**
   * 要素を変更する。
   * 
   * @param in_pos 変更する要素の位置
   * @param in_newName 要素の新しい名前
   * @param in_attributes 要素の新しい属性列
   * @throws XException XException
   */
  public void modifyElement(XPosition in_pos, String in_newName,
      XAttribute[] in_attributes) throws XException {
    Xsaku.putLog("* DomDocument.modifyElement");
    UndoableEdit undoableEdit =
        handleModifyElement(in_pos, in_newName, in_attributes);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * 要素を変更する。
   * 
   * @param in_pos 変更する要素の位置
   * @param in_newName 要素の新しい名前
   * @param in_attributes 要素の新しい属性列
   * @return UndoableEdit UndoableEditデータ 
   * @throws XException XException
   */
  public UndoableEdit handleModifyElement(XPosition in_pos, String in_newName,
      XAttribute[] in_attributes) throws XException {
    Xsaku.putLog("* DomDocument.handleModifyElement");
    // Same empty-then-valid order as a plain rename, under the modify-element category.
    if (StringUtility.isEmpty(in_newName))
      throw new XException(XException.CAT_MOD_ELEMENT, XException.ME_EMPTY_ELEMENT_NAME);
    try {
      DOMUtility.isValidElementName(in_newName); // エラーの場合は、例外発生
    } catch (InvalidNodeNameException ex) {
      // ErrorUtilityよりエラーコード・メッセージは確定している。
      throw ErrorUtility.createExceptionFromInvalidNodeNameException(ex, XException.CAT_MOD_ELEMENT);
    }
    Element oldElem =
        (Element) in_pos.resolve(data_.getDocumentElement());
    if (oldElem == null)
      throw new InternalError("can't modify element name");
    String oldTagName = oldElem.getTagName();
    // 古い属性列を保存、すべてコピーして、Undo情報に格納
    Attr[] oldAttrNodes = DOMUtility.getAttribute(oldElem);
    XAttribute[] oldAttributes = null;
    if (oldAttrNodes != null) {
      oldAttributes = new XAttribute[oldAttrNodes.length];
      for (int i = 0; i < oldAttributes.length; i++) {
        try {
          // An XException from building one XAttribute is swallowed, which leaves that slot null
          // in the stored array.
          oldAttributes[i] =
              new XAttribute(oldAttrNodes[i].getName(), oldAttrNodes[i]
                  .getValue());
        } catch (XException ex) {
        }
      }
    }
    // 新しいタグ名に変更
    Element newElem =
        DOMUtility.modifyElementTagName(
            (Element) in_pos
                .resolve(data_.getDocumentElement()),
            in_newName);
    // ------------属性をセットする---------------
    // 全部はずす
    if (oldAttrNodes != null) {
      // The old attribute nodes are removed first and the new ones set afterwards, so an attribute
      // named in both lists ends with its new value. A null in_attributes sets nothing.
      for (int i = 0; i < oldAttrNodes.length; i++) {
        newElem.removeAttributeNode(oldAttrNodes[i]);
      }
    }
    // つける
    if (in_attributes != null) {
      for (int i = 0; i < in_attributes.length; i++) {
        // This setAttribute is outside any try, so a DOMException from an illegal attribute name
        // propagates unchanged.
        newElem.setAttribute(in_attributes[i].getName(),
            in_attributes[i].getValue());
      }
    }
    // ------------------
    dumpData_(data_);
    // 変更ここまで
    XPosition oldPos = in_pos;
    XPosition pos = new XPosition(newElem);
    ModifyElementEdit undoableEdit = new ModifyElementEdit(this);
    undoableEdit.setOldElementPos(oldPos);
    undoableEdit.setOldElementName(oldTagName);
    // The edit holds the old and new names together with the old and new attribute arrays.
    undoableEdit.setOldAttrbites(oldAttributes);
    undoableEdit.setNewElementPos(pos);
    undoableEdit.setNewElementName(in_newName);
    undoableEdit.setNewAttributes(in_attributes);
    // Firing the DomDocument UPDATE event
    final DomDocumentChangedEvent ev =
        new DomDocumentChangedEvent(this, DomDocumentChangedEvent.MODIFY_ELEMENT_EVENT);
    ev.setSubInfo("ME_MODIFIED_ELEMENT_POS", in_pos);
    ev.setSubInfo("ME_MODIFIED_ELEMENT", newElem);
    fireDomDocumentChanged_(ev);
    return undoableEdit;
  } // modifyElement

  /**
   * 要素を他の要素と置き換える。
   * 
   * @param in_ele 置き換える要素
   * @param in_pos 置き換えられる要素の位置
   */
  public void replaceElement(Element in_ele, XPosition in_pos) {
    Xsaku.putLog("* DomDocument.replaceElement");
    UndoableEdit undoableEdit = handleReplaceElement(in_ele, in_pos);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * 要素を他の要素と置き換える。
   * 
   * @param in_ele 置き換える要素
   * @param in_pos 置き換えられる要素の位置
   * @return UndoableEdit UndoableEditデータ
   */
  public UndoableEdit handleReplaceElement(Element in_ele, XPosition in_pos) {
    Xsaku.putLog("* DomDocument.handleReplaceElement");
    Element oldElem = null;
    XPosition parentPos = null;
    Node oldElemNextSibling = null;
    Element addedNewElem = null;
    // With a position, the parent position and the old element's next sibling are taken first,
    // because both must be known before the old element is removed. A null position targets the
    // document element, and the Document node is then its parent.
    if (in_pos != null) {
      parentPos = in_pos.getParentPosition();
      oldElem = (Element) in_pos.resolve(data_.getDocumentElement());
      oldElemNextSibling = oldElem.getNextSibling();
    } else {
      oldElem = data_.getDocumentElement();
    }
    Element historyElem = null; // 置き換え前の要素のコピー
    // The old element is copied before removal. The copy is what the edit keeps as the previous
    // element.
    if (oldElem != null) {
      historyElem =
          (Element) DOMUtility.makeCopy(data_, oldElem);
      DOMUtility.deleteNode(oldElem);
    }
    // A null in_ele turns this into a plain removal. Nothing is inserted, no new position is
    // stored, and the event carries no replacement element.
    if (in_ele != null) {
      // 置き換える要素がnullでないことを確認
      Node parentNode = null;
      if (parentPos == null) {
        parentNode = data_;
      } else {
        parentNode = parentPos.resolve(data_.getDocumentElement());
      }
      addedNewElem =
          (Element) DOMUtility.makeCopy(data_, in_ele);
      // Inserting before the captured sibling puts the replacement exactly where the old element
      // was. It is appended to the parent when the old element was last, and in the root case,
      // where no sibling is captured.
      if (oldElemNextSibling == null) {
        parentNode.appendChild(addedNewElem);
      } else {
        parentNode.insertBefore(addedNewElem, oldElemNextSibling);
      }
    }
    dumpData_(data_);
    /*
     * undoableEdit情報setting
     */
    final DomDocumentChangedEvent ev =
        new DomDocumentChangedEvent(this, DomDocumentChangedEvent.REPLACE_ELEMENT_EVENT);
    ReplaceElementEdit undoableEdit = new ReplaceElementEdit(this);
    if (in_ele != null)
      undoableEdit.setNewPos(new XPosition(addedNewElem)); // 置き換えた要素を設定
    undoableEdit.setOldElement(historyElem); // 置き換え前の要素
    undoableEdit.setOldPos(in_pos); // 置き換え前の要素位置
    // in_ele itself, not the inserted copy, is stored as the new element. Listeners receive the
    // inserted copy.
    undoableEdit.setNewElement(in_ele); // 置き換えた要素を設定
    if (in_pos != null) {
      ev
          .setSubInfo("RE_REPLACED_ELEMENT_POS",
              in_pos);
    }
    if (in_ele != null) {
      ev.setSubInfo("RE_REPLACE_ELEMENT", addedNewElem);
    }
    // Firing the DomDocument UPDATE event
    fireDomDocumentChanged_(ev);
    return undoableEdit;
  } // replaceElement

  /**
   * 要素を他の要素の下に移動する。
   * 
   * @param in_source 移動する要素の位置
   * @param in_parentPos 移動先の親要素の位置
   * @param in_siblingPos 移動先の直後に位置する要素の位置
   * @throws XException XException
   */
  public void moveElement(XPosition in_source, XPosition in_parentPos,
      XPosition in_siblingPos) throws XException {
    Xsaku.putLog("* DomDocument.moveElement");
    UndoableEdit undoableEdit =
        handleMoveElement(in_source, in_parentPos, in_siblingPos);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * 要素を他の要素の下に移動する。
   * 
   * @param in_source 移動する要素の位置
   * @param in_parentPos 移動先の親要素の位置
   * @param in_siblingPos 移動先の直後に位置する要素の位置
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleMoveElement(XPosition in_source,
      XPosition in_parentPos, XPosition in_siblingPos) throws XException {
    Xsaku.putLog("* DomDocument.handleMoveElement");
    // 移動しようとするノード。
    Element sourceElem =
        (Element) in_source.resolve(data_.getDocumentElement());
    // The copy is taken before the source is deleted. This copy is what lands at the destination,
    // so the source node itself is never reattached.
    Element copiedSource = (Element) DOMUtility.makeCopy(data_, sourceElem); // 移動先に入れるコピー
    // Undoable Edit用のデータ設定
    // Undoしたときに移動前にした要素の位置はここで取っておく。
    Node undoSubjectSiblingNode = sourceElem.getNextSibling();
    // The source's parent is captured before the deletion, while the source is still attached to
    // it.
    Node undoSubjectParentNode = sourceElem.getParentNode();
    // 移動先のノード。
    Node parentNode = null;
    // A null or unresolved destination parent means the Document node.
    if (in_parentPos == null) {
      parentNode = data_;
    } else {
      parentNode = in_parentPos.resolve(data_.getDocumentElement());
      if (parentNode == null) {
        parentNode = data_;
      }
    }
    Node siblingNode = null;
    // The destination parent and sibling are resolved before the deletion below. They are
    // therefore chosen from the tree as the caller saw it, and the node references stay usable
    // afterwards.
    if (in_siblingPos != null) {
      siblingNode = in_siblingPos.resolve(data_.getDocumentElement());
    }
    // 元の位置の要素を削除。
    handleDeleteElement(in_source);
    // The removal goes through handleDeleteElement, which rejects the root as a source and fires
    // its own delete event. Only the move edit built below is returned.
    XPosition nextSiblingElementPos = null;
    if (siblingNode == null) {
      // With no sibling, the copy is appended. Otherwise the same element-only forward walk as for
      // insertion finds the sibling reported in the insert event.
      parentNode.appendChild(copiedSource);
    } else {
      // 次の要素を求める
      Node s = siblingNode;
      while (s != null && !(s instanceof Element)) {
        s = s.getNextSibling();
      }
      if (s != null) {
        nextSiblingElementPos = new XPosition(s);
      }
      // 移動先に挿入する。
      parentNode.insertBefore(copiedSource, siblingNode);
    }
    dumpData_(data_);
    // Firing the DomDocument UPDATE event with the parent's position as it stands after the
    // deletion
    fireInsertElementEvent_(copiedSource,
        (in_parentPos == null) ? null : new XPosition(parentNode), nextSiblingElementPos);
    // undo情報セッティング
    MoveElementEdit undoableEdit = new MoveElementEdit(this);
    // The redo data are the caller's positions exactly as given, which refer to the tree before
    // the move.
    undoableEdit.setRedoPos(in_source);
    undoableEdit.setRedoParentPos(in_parentPos);
    undoableEdit.setRedoSiblingPos(in_siblingPos);
    // The undo positions are computed after the insertion: the copy where it ended up, its former
    // parent and sibling where they now stand.
    undoableEdit.setUndoPos((new XPosition(copiedSource)));
    undoableEdit.setUndoParentPos((new XPosition(undoSubjectParentNode)));
    undoableEdit.setUndoSiblingPos(undoSubjectSiblingNode == null ? null
        : new XPosition(undoSubjectSiblingNode));
    return undoableEdit;
  } // moveElement

  /**
   * 属性を追加する。（属性が既に存在しているときは例外発生）
   * 
   * @param in_target 属性を追加する要素の位置
   * @param in_name 属性名
   * @param in_value 属性の値
   * @throws XException XException
   */
  public void addAttribute(XPosition in_target, String in_name, String in_value)
      throws XException {
    Xsaku.putLog("* DomDocument.addAttribute");
    UndoableEdit undoableEdit = handleAddAttribute(in_target, in_name, in_value);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * 属性を追加する。（属性が既に存在しているときは例外発生）
   * 
   * @param in_target 属性を追加する要素の位置
   * @param in_attr 属性および属性の値
   * @throws XException XException
   */
  public void addAttribute(XPosition in_target, XAttribute in_attr)
      throws XException {
    Xsaku.putLog("* DomDocument.addAttribute");
    // in_attr must be non-null; its name and value are unpacked before the shared handle method
    // runs.
    UndoableEdit undoableEdit =
        handleAddAttribute(in_target, in_attr.getName(), in_attr.getValue());
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * 属性を追加する。（属性が既に存在しているときは例外発生）
   * 
   * @param in_target 属性を追加する要素の位置
   * @param in_attrName 属性名
   * @param in_attrValue 属性の値
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleAddAttribute(XPosition in_target,
      String in_attrName, String in_attrValue) throws XException {
    Xsaku.putLog("* DomDocument.handleAddAttribute");
    // The checks run in a fixed order, and the first failure wins: null position, unresolved
    // element (InternalError), empty name, invalid name, then a name already present. Example: an
    // empty name on an element that cannot be found yields InternalError, not the empty-name code.
    if (in_target == null) {
      throw new XException(XException.CAT_ADD_ATTRIBUTE, XException.AA_NO_ELEMENT);
    }
    Element targetElem =
        (Element) in_target.resolve(data_.getDocumentElement());
    if (targetElem == null) {
      throw new InternalError("can't find element");
    }
    if (StringUtility.isEmpty(in_attrName)) {
      throw new XException(XException.CAT_ADD_ATTRIBUTE, XException.AA_NO_ATTRIBUTE_NAME);
    }
    try {
      DOMUtility.isValidAttributeName(in_attrName);
    } catch (InvalidNodeNameException ex) {
      //ErrorUtilityよりエラーコード・メッセージは確定している。
      throw ErrorUtility.createExceptionFromInvalidNodeNameException(ex, XException.CAT_ADD_ATTRIBUTE);
    }
    // Existing attributes are never overwritten here. Changing an existing value goes through
    // handleModifyAttributeValue instead.
    if (targetElem.hasAttribute(in_attrName)) {
      throw new XException(XException.CAT_ADD_ATTRIBUTE, XException.AA_SAME_ATTRIBUTE_NAME);
    }
    targetElem.setAttribute(in_attrName, in_attrValue); // 属性を追加
    dumpData_(data_);
    final DomDocumentChangedEvent ev =
        new DomDocumentChangedEvent(this, DomDocumentChangedEvent.ADD_ATTRIBUTE_EVENT);
    AddAttributeEdit undoableEdit = new AddAttributeEdit(this);
    undoableEdit.setElementPos(in_target);
    undoableEdit.setAttributeName(in_attrName);
    undoableEdit.setAttributeValue(in_attrValue);
    // Both the edit and the event use the element's position rather than the node.
    ev.setSubInfo("AA_ADDED_ELEMENT", in_target);
    ev.setSubInfo("AA_ADDED_ATTRIBUTE_NAME", in_attrName);
    ev
        .setSubInfo("AA_ADDED_ATTRIBUTE_VALUE",
            in_attrValue);
    fireDomDocumentChanged_(ev);
    return undoableEdit;
  }

  /**
   * 属性を削除する。
   * 
   * @param in_target 属性を削除する要素の位置
   * @param in_attrName 削除する属性名
   * @throws XException XException
   */
  public void deleteAttribute(XPosition in_target, String in_attrName)
      throws XException {
    Xsaku.putLog("* DomDocument.deleteAttribute");
    UndoableEdit undoableEdit = handleDeleteAttribute(in_target, in_attrName);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * 属性を削除する。
   * 
   * @param in_target 属性を削除する要素の位置
   * @param in_attrName 削除する属性名
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleDeleteAttribute(XPosition in_target,
      String in_attrName) throws XException {
    Xsaku.putLog("* DomDocument.handleDeleteAttribute");
    // There is no null-position check here, so in_target must be non-null. An unresolved element
    // raises InternalError.
    Element targetElem =
        (Element) in_target.resolve(data_.getDocumentElement());
    if (targetElem == null) {
      throw new InternalError("can't find element");
    }
    // The Attr node is fetched before removal, so its value can still be read for the edit
    // afterwards.
    Attr attr = targetElem.getAttributeNode(in_attrName);
    if (attr == null) {
      throw new XException(XException.CAT_DELETE_ATTRIBUTE, XException.DA_NOT_EXIST_ATTRIBUTE);
    }
    targetElem.removeAttribute(in_attrName); // 属性を削除
    dumpData_(data_);
    /*
     * undo情報セッティング
     */
    DeleteAttributeEdit undoableEdit = new DeleteAttributeEdit(this);
    undoableEdit.setElementPos(in_target);
    undoableEdit.setAttributeName(in_attrName);
    // The value comes from the detached Attr node obtained before removal.
    undoableEdit.setAttributeValue(attr.getValue());
    final DomDocumentChangedEvent ev =
        new DomDocumentChangedEvent(this, DomDocumentChangedEvent.DELETE_ATTRIBUTE_EVENT);
    ev.setSubInfo("DA_DELETED_ELEMENT", in_target);
    ev.setSubInfo("DA_DELETED_ATTRIBUTE_NAME",
        in_attrName);
    // Firing the DomDocument UPDATE event
    fireDomDocumentChanged_(ev);
    return undoableEdit;
  }

  /**
   * 属性を複数削除する。
   * 
   * @param in_positions 属性を削除する要素の位置の配列
   * @param in_attrNames 削除する属性名配列(すべての要素から同一の属性を削除するときだけ適用)
   */
  public void deleteAttributes(XPosition[] in_positions, String[] in_attrNames) {
    Xsaku.putLog("* DomDocument.deleteAttributes");
    UndoableEdit undoableEdit = handleDeleteAttributes(in_positions, in_attrNames);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * 属性を複数削除する。
   * 
   * @param in_positions 属性を削除する要素の位置の配列
   * @param in_attrNames 削除する属性名配列(すべての要素から同一の属性を削除するときだけ適用)
   * @return UndoableEdit UndoableEditデータ
   */
  public UndoableEdit handleDeleteAttributes(XPosition[] in_positions,
      String[] in_attrNames) {
    Xsaku.putLog("* DomDocument.handleDeleteAttributes");
    UndoableEdit undoableEdit = null;
    DeleteAttributesEdit edit = null;
    Vector deletes = new Vector();
    // Every name is tried against every position. Example: 2 positions and 3 names give 6
    // attempts; if only 2 of those attributes exist, the composite holds 2 edits and the other 4
    // failures are skipped.
    for (int i = 0; i < in_positions.length; i++) {
      for (int j = 0; j < in_attrNames.length; j++) {
        // Any Exception from a single attempt, such as a missing attribute, is caught and skipped,
        // so one bad pair does not stop the batch. An InternalError for an unresolved element is
        // an Error, not an Exception, so it still propagates.
        try {
          UndoableEdit edit_ =
              handleDeleteAttribute(in_positions[i], in_attrNames[j]);
          if (edit_ != null) {
            deletes.add(edit_);
          }
        } catch (Exception e) {
        }
      }
    }
    // 少なくとも一つ以上削除できたときはUndo/Redo可能とする
    if (!deletes.isEmpty()) {
      edit = new DeleteAttributesEdit(this);
      UndoableEdit[] dels = new UndoableEdit[deletes.size()];
      deletes.toArray(dels);
      for (int i = 0; i < dels.length; i++) {
        edit.addDelEdit(dels[i]);
      }
      undoableEdit = edit;
    }
    return undoableEdit;
  }

  /**
   * 属性名を変更する
   * 
   * @param in_target 属性名を変更する要素位置
   * @param in_oldAttrName 古い属性名
   * @param in_newAttrName 新しい属性名
   * @throws XException XException
   */
  public void modifyAttributeName(XPosition in_target, String in_oldAttrName,
      String in_newAttrName) throws XException {
    Xsaku.putLog("* DomDocument.modifyAttributeName");
    UndoableEdit undoableEdit =
        handleModifyAttributeName(in_target, in_oldAttrName, in_newAttrName);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * 属性名を変更する
   * 
   * @param in_target 属性名を変更する要素位置
   * @param in_oldAttrName 古い属性名
   * @param in_newAttrName 新しい属性名
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleModifyAttributeName(XPosition in_target,
      String in_oldAttrName, String in_newAttrName) throws XException {
    Xsaku.putLog("* DomDocument.handleModifyAttributeName");
    // A null target throws XException and an unresolved one InternalError. The new name is
    // validated before checking that the old attribute exists.
    if (in_target == null)
      throw new XException(XException.CAT_MODIFY_ATTRIBUTE_NAME, XException.MAA_NO_ELEMENT);
    Element targetElem =
        (Element) in_target.resolve(data_.getDocumentElement());
    if (targetElem == null)
      throw new InternalError("can't find element");
    try {
      DOMUtility.isValidAttributeName(in_newAttrName);
    } catch (InvalidNodeNameException ex) {
      //ErrorUtilityよりエラーコード・メッセージは確定している。
      throw ErrorUtility.createExceptionFromInvalidNodeNameException(ex, XException.CAT_MODIFY_ATTRIBUTE_NAME);
    }
    // A missing old attribute returns null without any change or event. A batch rename therefore
    // simply passes over elements that lack it.
    Attr attr = targetElem.getAttributeNode(in_oldAttrName);
    if (attr == null)
      /*---属性が存在しない場合は何もせずに終わる（例外発生は起こさない）---*/
      return null;
    String value = attr.getValue();
    // The old node is removed before the new name is set, so the value moves under the new name.
    // On failure the same node is put back, and the element is left as it was.
    targetElem.removeAttributeNode(attr); //属性を削除
    /*---属性をセット---*/
    try {
      // The name was already validated above. This catch handles any DOMException that
      // setAttribute still raises.
      targetElem.setAttribute(in_newAttrName, value);
    } catch (DOMException e) {
      switch (e.code) {
        case DOMException.INVALID_CHARACTER_ERR:
          targetElem.setAttributeNode(attr); //属性文字列不正ならundo
          throw new XException(XException.CAT_MODIFY_ATTRIBUTE_NAME, XException.MAA_INVALID_NAME);
        default:
          targetElem.setAttributeNode(attr); //属性文字列不正ならundo
          throw new XException(XException.CAT_MODIFY_ATTRIBUTE_NAME, e.getMessage());
      }
    }
    dumpData_(data_);
    /*---undoableEdit情報セッティング---*/
    ModifyAttributeNameEdit undoableEdit = new ModifyAttributeNameEdit(this);
    undoableEdit.setElementPos(in_target);
    // The edit holds the element position and both names; no value is stored.
    undoableEdit.setOldName(in_oldAttrName);
    undoableEdit.setNewName(in_newAttrName);

    final DomDocumentChangedEvent ev =
        new DomDocumentChangedEvent(this, DomDocumentChangedEvent.MODIFY_ATTRIBUTE_NAME_EVENT);
    ev.setSubInfo("MAN_MODIFY_ELEMENT", in_target);
    ev
        .setSubInfo("MAN_OLD_ATTRIBUTE_NAME",
            in_oldAttrName);
    ev
        .setSubInfo("MAN_NEW_ATTRIBUTE_NAME",
            in_newAttrName);
    // Firing the DomDocument UPDATE event
    fireDomDocumentChanged_(ev);
    return undoableEdit;
  }

  /**
   * 属性名を指定された全ての要素で変更する
   * 
   * @param in_positions 属性名を変更する要素位置の配列
   * @param in_oldAttrName 古い属性名
   * @param in_newAttrName 新しい属性名
   * @throws XException XException
   */
  public void modifyAttributeNames(XPosition[] in_positions,
      String in_oldAttrName, String in_newAttrName) throws XException {
    Xsaku.putLog("* DomDocument.modifyAttributeNames");
    UndoableEdit undoableEdit =
        handleModifyAttributeNames(in_positions, in_oldAttrName, in_newAttrName);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * 属性名を指定された全ての要素で変更する
   * 
   * @param in_positions 属性名を変更する要素位置の配列
   * @param in_oldAttrName 古い属性名
   * @param in_newAttrName 新しい属性名
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleModifyAttributeNames(XPosition[] in_positions,
      String in_oldAttrName, String in_newAttrName) throws XException {
    Xsaku.putLog("* DomDocument.handleModifyAttributeNames");
    ModifyAttributeNamesEdit undoableEdit =
        new ModifyAttributeNamesEdit(this);
    // Each element is renamed independently. Exceptions are swallowed per element, and null
    // results are skipped. The composite is returned even with no sub-edit, so
    // modifyAttributeNames records an entry and raises the count whenever this returns. Example:
    // of three positions where only one has the old name, the composite holds one rename edit.
    for (int i = 0; i < in_positions.length; i++) {
      try {
        UndoableEdit modEdit =
            handleModifyAttributeName(in_positions[i], in_oldAttrName,
                in_newAttrName);
        if (modEdit != null) {
          undoableEdit.addModEdit(modEdit);
        }
      } catch (Exception e) {
      }
    }
    return undoableEdit;
  }

  /**
   * 属性値を変更する
   * 
   * @param in_target 属性値を変更する対象要素の位置
   * @param in_attrName 変更する属性名
   * @param in_newAttrValue 変更する属性の新しい値
   * @throws XException XException
   */
  public void modifyAttributeValue(XPosition in_target, String in_attrName,
      String in_newAttrValue) throws XException {
    Xsaku.putLog("* DomDocument.modifyAttributeValue");
    UndoableEdit undoableEdit =
        handleModifyAttributeValue(in_target, in_attrName, in_newAttrValue);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * 属性値を変更する
   * 
   * @param in_target 属性値を変更する対象要素の位置
   * @param in_attrName 変更する属性名
   * @param in_newAttrValue 変更する属性の新しい値
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleModifyAttributeValue(XPosition in_target,
      String in_attrName, String in_newAttrValue) throws XException {
    Xsaku.putLog("* DomDocument.handleModifyAttributeValue");
    if (in_target == null)
      throw new XException(XException.CAT_MODIFY_ATTRIBUTE_VALUE, XException.MAV_NO_ELEMENT);
    Element targetElem =
        (Element) in_target.resolve(data_.getDocumentElement());
    if (targetElem == null)
      throw new InternalError("can't find element");
    /*---属性が存在しない場合は例外---*/
    Attr attr = targetElem.getAttributeNode(in_attrName);
    // A missing attribute is an error here, unlike in handleModifyAttributeName, where it is
    // silently skipped.
    if (attr == null)
      throw new XException(XException.CAT_MODIFY_ATTRIBUTE_VALUE, XException.MAV_NO_ATTRIBUTE);
    /*---新旧同じ値はやっても意味がない---*/
    String oldAttrValue = attr.getValue();
    // An unchanged value returns null: no change, no event and no history entry.
    if (in_newAttrValue.equals(oldAttrValue))
      return null;
    /*---属性値セット---*/
    attr.setValue(in_newAttrValue);
    dumpData_(data_);
    /*---undoableEdit情報セッティング---*/
    ModifyAttributeValueEdit undoableEdit =
        new ModifyAttributeValueEdit(this);
    undoableEdit.setElementPos(in_target); // 変更対称のタグ要素
    undoableEdit.setAttributeName(in_attrName); // 変更対称の属性
    undoableEdit.setAttributeValue(in_newAttrValue); // 変更後、変更前の値
    undoableEdit.setAttributeOldValue(oldAttrValue);
    // The edit stores both the new and the old value. The event carries only the new one.
    final DomDocumentChangedEvent ev =
        new DomDocumentChangedEvent(this, DomDocumentChangedEvent.MODIFY_ATTRIBUTE_VALUE_EVENT);
    ev.setSubInfo("MAV_MODIFY_ELEMENT", in_target);
    ev
        .setSubInfo("MAV_MODIFY_ATTRIBUTE_NAME",
            in_attrName);
    ev.setSubInfo("MAV_MODIFY_ATTRIBUTE_VALUE",
        in_newAttrValue);
    // Firing the DomDocument UPDATE event
    fireDomDocumentChanged_(ev);
    return undoableEdit;
  }

  /**
   * 属性をまとめて一括変更する
   * 
   * @param in_target 変更する要素の位置配列
   * @param in_attrName 属性名
   * @param in_newAttrValue 新しい属性値
   * @throws XException XException
   */
  public void inputAttributeOfLump(XPosition[] in_target, String in_attrName,
      String in_newAttrValue) throws XException {
    Xsaku.putLog("* DomDocument.modifyAttributeValue");
    UndoableEdit undoableEdit =
        handleInputAttributeOfLump(in_target, in_attrName, in_newAttrValue);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * 属性をまとめて一括変更する
   * 
   * @param in_target 変更する要素の位置配列
   * @param in_attrName 属性名
   * @param in_newAttrValue 新しい属性値
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleInputAttributeOfLump(XPosition[] in_target,
      String in_attrName, String in_newAttrValue) throws XException {
    InputAttributeOfLumpEdit undoableEdit =
        new InputAttributeOfLumpEdit(this);
    // For each element, the choice depends on whether the attribute exists right now: a missing
    // attribute goes to handleAddAttribute, a present one to handleModifyAttributeValue. Example:
    // setting a value on two elements, one lacking the attribute and one holding a different
    // value, gives one add edit and one modify edit in the composite.
    for (int i = 0; i < in_target.length; i++) {
      UndoableEdit edit = null;
      Element elem =
          (Element) in_target[i].resolve(data_.getDocumentElement());
      // The element must resolve. The XPosition is resolved here only to test for the attribute,
      // and the chosen handle method resolves it again.
      Attr attr = elem.getAttributeNode(in_attrName);
      if (attr == null) {
        edit =
          handleAddAttribute(in_target[i], in_attrName, in_newAttrValue);
      } else {
        edit =
          handleModifyAttributeValue(in_target[i], in_attrName, in_newAttrValue);
      }
      undoableEdit.addInputEdit(edit);
    }
    return undoableEdit;
  }

  /**
   * テキストを追加する 既にある場合追加
   * 
   * @param in_target 追加対称の要素の位置
   * @param in_newTextValue 追加するテキスト
   * @throws XException XException
   */
  public void addText(XPosition in_target, String in_newTextValue)
      throws XException {
    Xsaku.putLog("* DomDocument.addText");
    UndoableEdit undoableEdit = handleAddText(in_target, in_newTextValue);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * テキストを追加する 既にある場合追加
   * 
   * @param in_target 追加対称の要素の位置
   * @param in_newTextValue 追加するテキスト
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleAddText(XPosition in_target, String in_newTextValue)
      throws XException {
    Xsaku.putLog("* DomDocument.handleAddText");
    // A null position throws. Null or empty text then returns null without any change.
    if (in_target == null) {
      throw new XException(XException.CAT_ADD_TEXT, XException.AT_NO_ELEMENT);
    }
    if (StringUtility.isEmpty(in_newTextValue)) {
      /*---空のテキストは追加しない---*/
      return null;
    }
    Element oldElem =
        (Element) in_target.resolve(data_.getDocumentElement());
    Text addText = data_.createTextNode(in_newTextValue);
    // The new text is appended as a separate node after the existing children, not merged with
    // them. Example: an element holding "ab" that is given "cd" ends with two text nodes, "ab"
    // then "cd".
    oldElem.appendChild(addText);
    dumpData_(data_);

    /*---undoableEdit情報セッティング---*/
    AddTextEdit undoableEdit = new AddTextEdit(this);
    undoableEdit.setElementPos(in_target);
    undoableEdit.setText(in_newTextValue);
    // The position of the new text node itself is stored alongside the element position.
    undoableEdit.setTextPos(new XPosition(addText));
    final DomDocumentChangedEvent ev =
        new DomDocumentChangedEvent(this, DomDocumentChangedEvent.ADD_TEXT_EVENT);
    ev.setSubInfo("AT_ADDED_TEXT", in_target);
    ev.setSubInfo("AT_ADD_TEXT", in_newTextValue);
    // Firing the DomDocument UPDATE event
    fireDomDocumentChanged_(ev);
    return undoableEdit;
  }

  /**
   * テキストを削除する
   * 
   * @param in_target 削除する対称の要素の位置
   * @throws XException XException
   */
  public void deleteText(XPosition in_target) throws XException {
    Xsaku.putLog("* DomDocument.deleteText");
    UndoableEdit undoableEdit = handleDeleteText(in_target);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * テキストを削除する
   * 
   * @param in_target 削除する対称の要素の位置
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleDeleteText(XPosition in_target) throws XException {
    Xsaku.putLog("* DomDocument.handleDeleteText");
    // The position must resolve to a Text node. A null result means the text is already gone, and
    // the method returns null so nothing is recorded.
    Text oldText =
        (Text) in_target.resolve(data_.getDocumentElement());
    if (oldText == null) {
      // テキストがすでにない、削除する必要がないのでスルー
      return null;
    }
    // The next sibling and the parent are captured before removal, because the detached text node
    // has neither afterwards. The parent position is built before removal and the sibling position
    // after it, from the kept node reference.
    Node siblingNext = oldText.getNextSibling();
    Node parentElemNode = oldText.getParentNode();
    String oldTextValue = oldText.getData();
    XPosition siblingPos = null;
    XPosition parentPos =
        new XPosition(parentElemNode);
    parentElemNode.removeChild(oldText);
    if (siblingNext != null)
      siblingPos = new XPosition(siblingNext);
    /*---undoableEdit情報セッティング---*/
    DeleteTextEdit undoableEdit = new DeleteTextEdit(this);
    undoableEdit.setElementPos(parentPos);
    undoableEdit.setText(oldTextValue);
    undoableEdit.setSiblingPos(siblingPos);
    undoableEdit.setTextPos(in_target);
    final DomDocumentChangedEvent ev =
        new DomDocumentChangedEvent(this, DomDocumentChangedEvent.DELETE_TEXT_EVENT);
    ev.setSubInfo("DT_DELETED_TEXT", parentPos);
    // Firing the DomDocument UPDATE event
    fireDomDocumentChanged_(ev);
    return undoableEdit;
  }

  /**
   * テキストを削除する
   * 
   * @param in_target 削除する対称の要素の位置
   * @throws XException XException
   */
  public void deleteTexts(XPosition[] in_target) throws XException {
    Xsaku.putLog("* DomDocument.deleteTexts");
    UndoableEdit undoableEdit = handleDeleteTexts(in_target);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * テキストを削除する
   * 
   * @param in_target 削除する対称の要素の位置
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleDeleteTexts(XPosition[] in_target)
      throws XException {
    Xsaku.putLog("* DomDocument.handleDeleteTexts");
    DeleteTextsEdit undoableEdit = null;
    // An empty array returns null. Otherwise a composite is returned even when every text was
    // already gone, in which case it holds no sub-edits.
    if (in_target.length > 0) {
      undoableEdit = new DeleteTextsEdit(this);
      for (int i = 0; i < in_target.length; i++) {
        UndoableEdit delEdit = handleDeleteText(in_target[i]);
        if (delEdit != null) {
          undoableEdit.addDelEdit(delEdit);
        }
      }
    }
    return undoableEdit;
  }

  /**
   * テキストを変更する
   * 
   * @param in_target 変更対称の要素の位置
   * @param in_newTextValue 新しいテキスト
   * @throws XException XException
   */
  public void modifyText(XPosition in_target, String in_newTextValue)
      throws XException {
    Xsaku.putLog("* DomDocument.modifyText");
    UndoableEdit undoableEdit = handleModifyText(in_target, in_newTextValue);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * テキストを変更する
   * 
   * @param in_target 変更対称の要素の位置
   * @param in_newTextValue 新しいテキスト
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleModifyText(XPosition in_target,
      String in_newTextValue) throws XException {
    Xsaku.putLog("* DomDocument.handleModifyText");
    if (in_target == null) {
      throw new XException(XException.CAT_MODIFY_TEXT, XException.MT_NO_ELEMENT);
    }
    Element targetElem =
        (Element) in_target.resolve(data_.getDocumentElement());
    StringBuffer buffer =
        new StringBuffer();
    /*---テキストノード削除---*/
    Text[] oldTexts = DOMUtility.getText(targetElem);
    // No text children is an error, reported with the delete-text category and code.
    if (oldTexts == null || oldTexts.length == 0) {
      throw new XException(XException.CAT_DELETE_TEXT, XException.DT_NO_TEXT);
    }
    // The data of every node returned by DOMUtility.getText are concatenated, in that order, into
    // the old value, and the nodes are removed. One new text node is then appended at the end.
    // Example: for <e>ab<x/>cd</e> with the texts returned in document order, modifying to "z"
    // gives <e><x/>z</e>, with "abcd" stored as the old text.
    for (int i = 0; i < oldTexts.length; i++) {
      buffer.append(oldTexts[i].getData());
      targetElem.removeChild(oldTexts[i]);
    }
    /*---テキストノード追加---*/
    targetElem.appendChild(data_.createTextNode(in_newTextValue)); // 子どもとして追加
    dumpData_(data_);
    /*---undoableEdit情報セッティング---*/
    ModifyTextEdit undoableEdit = new ModifyTextEdit(this);
    undoableEdit.setElementPos(in_target);
    undoableEdit.setText(in_newTextValue);
    undoableEdit.setOldText(buffer.toString());
    final DomDocumentChangedEvent ev =
        new DomDocumentChangedEvent(this, DomDocumentChangedEvent.MODIFY_TEXT_EVENT);
    ev.setSubInfo("MT_MODIFIED_TEXT", in_target);
    ev.setSubInfo("MT_MODIFY_TEXT", in_newTextValue);
    // Firing the DomDocument UPDATE event
    fireDomDocumentChanged_(ev);
    return undoableEdit;
  }

  /**
   * テキストを挿入する
   * 
   * @param in_target 挿入する親要素の位置
   * @param in_nextPos 挿入する子供要素の位置
   * @param in_insertText 挿入するテキスト
   * @throws XException XException
   */
  public void insertText(XPosition in_target, XPosition in_nextPos,
      String in_insertText) throws XException {
    Xsaku.putLog("* DomDocument.insertText");
    UndoableEdit undoableEdit =
        handleInsertText(in_target, in_nextPos, in_insertText);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * テキストを挿入する
   * 
   * @param in_target 挿入する親要素の位置
   * @param in_nextPos 挿入する子供要素の位置
   * @param in_insertText 挿入するテキスト
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleInsertText(XPosition in_target,
      XPosition in_nextPos, String in_insertText) throws XException {
    Xsaku.putLog("* DomDocument.handleInsertText");
    // Without a next position, the call becomes handleAddText. Empty text is then ignored, and an
    // AddTextEdit, not an InsertTextEdit, is returned.
    if (in_nextPos == null) {
      // 次の位置の指定がない場合は末尾に追加する
      return handleAddText(in_target, in_insertText);
    }
    // With a next position, no null or empty check is made. The text node is created even for an
    // empty string and placed directly before the resolved node, so in_target must then be
    // non-null.
    Node nextSibling = in_nextPos.resolve(data_.getDocumentElement());
    Text newText = data_.createTextNode(in_insertText);
    Node targetNode = in_target.resolve(data_.getDocumentElement());

    // 挿入する場所を求めて挿入。
    targetNode.insertBefore(newText, nextSibling);
    dumpData_(data_);
    /*---Undo情報セッティング---*/
    InsertTextEdit undoableEdit = new InsertTextEdit(this);
    undoableEdit.setInsertedText(in_insertText);
    undoableEdit.setInsertedTexPos(new XPosition(newText));
    undoableEdit.setInsertedSiblingPos(in_nextPos);
    undoableEdit.setInsertedParentPos(in_target);
    final DomDocumentChangedEvent ev =
        new DomDocumentChangedEvent(this, DomDocumentChangedEvent.INSERT_TEXT_EVENT);
    ev.setSubInfo("IT_INSERTED_TEXT", in_insertText);
    if (in_nextPos != null)
      ev.setSubInfo("IT_SIBLING_POS", in_nextPos);
    if (in_target != null)
      ev.setSubInfo("IT_PARENT_POS", in_target);
    // Firing the DomDocument UPDATE event
    fireDomDocumentChanged_(ev);
    return undoableEdit;
  }

  /**
   * 属性を削除する。
   * 同時に、要素のテキストを削除する
   * 
   * @param in_target 属性を削除する要素の位置
   * @param in_attrName 削除する属性名
   * @throws XException XException
   */
  public void deleteAttributesAndText(XPosition[] in_target, String[] in_attrName) throws XException {
    Xsaku.putLog("* DomDocument.deleteAttributesAndText");
    UndoableEdit undoableEdit =
        handleDeleteAttributesAndText(in_target, in_attrName);
    fireUndoableEditUpdate_(undoableEdit);
  }

  /**
   * 属性を削除する。
   * 同時に、要素のテキストを削除する
   * 
   * @param in_target 属性を削除する要素の位置
   * @param in_attrName 削除する属性名
   * @return UndoableEdit UndoableEditデータ
   * @throws XException XException
   */
  public UndoableEdit handleDeleteAttributesAndText(XPosition[] in_target, String[] in_attrName) throws XException {
    Xsaku.putLog("* DomDocument.handleDeleteAttributesAndText");
    // Attributes are removed first, for every position and name, and then the texts at the same
    // positions. Both results go into one composite, so the wrapper records a single history entry
    // for the pair.
    UndoableEdit undoableEdit1 =
      handleDeleteAttributes(in_target, in_attrName);
    UndoableEdit undoableEdit2 = handleDeleteTexts(in_target);
    DeleteAttributesAndTextEdit undoableEdit = new DeleteAttributesAndTextEdit(this);
    undoableEdit.addDelEdit(undoableEdit1);
    undoableEdit.addDelEdit(undoableEdit2);
    return undoableEdit;
  }

  /**
   * ドキュメントのtocなど、文章構造要素以外にアクセスする。
   * 
   * @param in_pos アクセスするノードの位置
   * @return 位置に対応するノード
   */
  public Node getNode(XPosition in_pos) {
    Node node = null;
    // A null position returns the Document node itself, which gives access to nodes outside the
    // document element.
    if (in_pos == null)
      node = data_;
    else
      node = in_pos.resolve(data_.getDocumentElement());
    return node;
  }

  /**
   * 検索。検索結果の配列をリターンする。
   * 
   * @param aCond 検索条件
   * @param aContextElem 検索のスタート
   * @return DocSearchResult[] 検索結果
   * @throws XException XException
   */
  public DocSearchResult[] searchDoc(
      DocSearchCondition aCond,
      Element aContextElem)
      throws XException {
    DocSearchResult[] result = null;
    // A new searcher is made for each call and configured with the condition, the start element
    // and the current document, so nothing carries over between searches.
    DocSearcher searcher = new DocSearcher();
    searcher.setCondition(aCond);
    searcher.setStartElement(aContextElem);
    searcher.setDocument(data_);
    result = searcher.search();
    return result;
  }

  /**
   * UndoManagerを取得する。
   * 
   * @return UndoManager
   */
  public UndoManager getUndoManager() {
    return undoManager_;
  }

  /**
   * UndoManagerをリセットする。
   */
  public void resetUndoManager() {
    // Replacing the manager discards all history. operateCount_ is not touched here, which is why
    // setDocument and newDocument follow this with resetOperateCount.
    undoManager_ = new UndoManager();
  }

  /**
   * Undo経由でデータを変更する。
   * @throws CannotUndoException Undo不可例外
   */
  public void undo() throws CannotUndoException {
    // The count changes, and its listeners are notified, before the manager undoes. Those
    // listeners see the new count while the tree is still unchanged.
    decrementOperateCount_();
    Xsaku.putLog("operateCount_(2) = " + operateCount_);
    undoManager_.undo();
  }

  /**
   * Redo経由でデータを変更する。
   * @throws CannotRedoException Redo不可例外
   */
  public void redo() throws CannotRedoException {
    // Redo follows the same order: the count first, then the manager.
    incrementOperateCount_();
    Xsaku.putLog("operateCount_(3) = " + operateCount_);
    undoManager_.redo();
  }

  /**
   * アンドゥ可能かどうかを取得する。
   *
   * @return アンドゥ可能ならtrue
   */
  public boolean canUndo() {
    // Delegates to the manager created by resetUndoManager.
    return undoManager_.canUndo();
  }

  /**
   * リドゥ可能かどうかを取得する。
   *
   * @return リドゥ可能ならtrue
   */
  public boolean canRedo() {
    return undoManager_.canRedo();
  }

  /**
   * 開かれてから編集された可能性があるかどうかを取得する
   * （操作回数が0でなければ編集中とみなす。元に戻された場合は編集していないことになる。）
   *
   * @return 編集中ならtrue
   */
  public boolean isEditing() {
    // Zero means the edits and undos since the last reset cancel out. Example: edit, edit, undo,
    // undo gives 0 and not editing; edit, undo, redo gives 1 and editing.
    return operateCount_ != 0;
  }

  /**
   * 操作回数をリセットする。
   */
  public void resetOperateCount() {
    // Listeners are notified even when the count was already zero.
    operateCount_ = 0;
    fireChanedOperateCount_(operateCount_);
  }

  /**
   * 操作回数をインクリメントする。
   */
  private void incrementOperateCount_() {
    operateCount_++;
    fireChanedOperateCount_(operateCount_);
  }

  /**
   * 操作回数をデクリメントする。
   */
  private void decrementOperateCount_() {
    // The decrement does not consult the manager's state; it simply mirrors each undo call.
    operateCount_--;
    fireChanedOperateCount_(operateCount_);
  }
}
