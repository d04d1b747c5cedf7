/*
 * Undoes the most recent edit on either the source text or the DOM model, and gives the source
 * side priority whenever its undo manager holds any history at all. After a source-side undo it
 * refreshes the source view's edit count, styling, row header and caret. It then recomputes its
 * own enabled state. It also recomputes the state of the redo, reflect-source and reset-source
 * actions fetched from the document's action table. update() applies the same source-first rule,
 * so the enabled state matches what actionPerformed would actually do.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import javax.swing.text.Caret;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import jp.or.obdenix.xsaku.ActionTable;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.editor.view.source.SourceViewRowHeader;
import jp.or.obdenix.xsaku.editor.view.source.XmlDocument;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.view.SourceView;

/**
 * UndoAction
 */
public class UndoAction extends XAction {

  /**
   * 実行
   *
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {

    UndoManager sourceViewUndoManager = xdoc_.getSourceViewUndoManager();
    DomDocument domDocument = xdoc_.getDomDocument();

    try {
      boolean editSource = false;

      // ソース側に編集履歴があればソース側を優先する
      if(sourceViewUndoManager != null) {
        // Any source history, undo or redo, sets editSource. This blocks a DOM undo even when the
        // source manager can only redo.
        editSource = (sourceViewUndoManager.canUndo() || sourceViewUndoManager.canRedo()) ? true : false;
      }

      boolean sourceViewUndoManagerCanUndo = false;
      boolean domDocumentCanUndo = false;

      if(sourceViewUndoManager != null) {
        sourceViewUndoManagerCanUndo = sourceViewUndoManager.canUndo();
      }

      if(domDocument != null) {
        domDocumentCanUndo = domDocument.canUndo();
      }

      // The source undo runs first whenever it is possible; the DOM undo runs only if the source
      // side has no history at all.
      if(sourceViewUndoManagerCanUndo) {
        sourceViewUndoManager.undo();

        XView view = xdoc_.getView();

        SourceView sourceView = view.getSourceView();
        // The edit count goes down by one to mirror the step just undone.
        sourceView.decrementEditCount();
        ((XmlDocument)sourceView.getDocument()).rebuildSytleInfo();
        sourceView.repaint();

        SourceViewRowHeader rowHeader = view.getSourceViewRowHeader();

        // The row count is the line count plus one, for example three lines give four rows; an
        // empty split keeps the count at one.
        int rowCount = 1;
        String[] lines = sourceView.splitLine();
        if(lines.length > 0) {
          rowCount = lines.length + 1;
        }
        rowHeader.setRowCount(rowCount);

        Caret caret = sourceView.getCaret();
        caret.setSelectionVisible(true);
        caret.setVisible(true);

      } else if(domDocumentCanUndo && (!editSource)) {
        domDocument.undo();
      }

    } catch(CannotUndoException ex) {
      // A CannotUndoException is turned into an InternalError, so a failed undo leaves this method
      // without refreshing any action state.
      throw new InternalError("Unable to undo: " + ex);
    }
    // An undo changes what redo, reflect-source and reset-source may do, so each of them is
    // refreshed after this action.
    update();

    ActionTable actionTable = xdoc_.getActionTable();

    RedoAction redoAction = (RedoAction)actionTable.getAction(REDO);
    redoAction.update();

    ReflectSourceAction reflectSourceAction = (ReflectSourceAction)actionTable.getAction(REFLECT_SOURCE);
    reflectSourceAction.update();

    ResetSourceAction resetSourceAction = (ResetSourceAction)actionTable.getAction(RESET_SOURCE);
    resetSourceAction.update();
  }

  /**
   * dispose
   */
  public void die() {
    // ignore
  }

  /**
   * アクションの有効状態を更新する
   */
  public void update() {
    UndoManager sourceViewUndoManager = xdoc_.getSourceViewUndoManager();
    DomDocument domDocument = xdoc_.getDomDocument();

    boolean sourceViewUndoManagerCanUndo = false;
    boolean domDocumentCanUndo = false;

    if(sourceViewUndoManager != null) {
      sourceViewUndoManagerCanUndo = sourceViewUndoManager.canUndo();
    }

    if(domDocument != null) {
      domDocumentCanUndo = domDocument.canUndo();
    }

    boolean editSource = false;
    if(sourceViewUndoManager != null) {
      // This uses the same rule as actionPerformed: once the source has any history, only the
      // source's undo ability decides whether the action is enabled.
      editSource = (sourceViewUndoManager.canUndo() || sourceViewUndoManager.canRedo()) ? true : false;
    }

    boolean enabled = false;
    if(editSource) {
      enabled = sourceViewUndoManagerCanUndo;
    } else {
      enabled = domDocumentCanUndo;
    }
    setEnabled(enabled);
  }
}
