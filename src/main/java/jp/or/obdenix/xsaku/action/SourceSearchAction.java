/*
 * Runs the source-view search dialog: actionPerformed fills the dialog from the search history and
 * the last condition held by the application and shows it. Each OK press on the dialog reaches
 * searchSource_ through SearchDialogListner. searchSource_ searches from the caret, selects the
 * match and stores the word and condition back into the application for the next opening. Cancel
 * hides the dialog and drops the searcher.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.swing.event.DialogEvent;
import jp.or.obdenix.lib.view.swing.event.DialogListener;
import jp.or.obdenix.xsaku.WindowLayouter;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.editor.view.source.SourceViewRowHeader;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.model.search.SearchHistory;
import jp.or.obdenix.xsaku.model.search.SourceSearchCondition;
import jp.or.obdenix.xsaku.model.search.SourceSearchResult;
import jp.or.obdenix.xsaku.model.search.SourceSearcher;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;
import jp.or.obdenix.xsaku.view.SourceSearchDialog;
import jp.or.obdenix.xsaku.view.SourceView;

import org.w3c.dom.Element;

public class SourceSearchAction extends XAction {

  /**
   * Fetched from the view on first use; listeners are attached only then, so reopening does not
   * add them twice.
   */
  private SourceSearchDialog dialog_ = null;
  
  public void actionPerformed(ActionEvent e) {
    
    XView view = xdoc_.getView();
    SourceView sv = view.getSourceView();
    
    if (dialog_ == null) {
      dialog_ = view.getSourceSearchDialog();
      dialog_.addListener(new SearchDialogListner());
    }

    SearchHistory history = app_.getSourceSearchHistory();
    
    // A non-empty selection is added to the history before it is handed to the dialog.
    String word = sv.getSelectedText();
    if (! StringUtility.isEmpty(word)) {
      history.add(word);
    }
    
    dialog_.setWordHistorty(history.getHistory());
    dialog_.setCondition(app_.getLastSourceSearchCondition());
    dialog_.setVisible(true);
  }
  
  /**
   * Disposes the dialog only if an invocation created it.
   */
  public void die() {
    if (dialog_ != null) {
      dialog_.dispose();
    }
  }

  /**
   * Searches from the caret for one match and selects it, with no replacement.
   */
  private void searchSource_(SourceSearcher searcher,
    SourceSearchCondition cond) {
    
    XView view = xdoc_.getView();
    SourceView sv = view.getSourceView();
    
    SourceSearchResult result = null;
    
    int searchPos = sv.getCaretPosition();
    int startPos = sv.getSelectionStart();
    int endPos = sv.getSelectionEnd();
    
    // Keeps the search from starting inside the selection: with selection 10..13 and the caret at
    // 10, direction 2 starts at 13 and any other direction at 10.
    if (cond.getDirection() == 2) {
      if (searchPos < endPos) {
        searchPos = endPos;
      }
    } else {
      if (searchPos > startPos) {
        searchPos = startPos;
      }
    }
    
    boolean doSearch = false;
    
    // When doAll is off, direction 1 from position 0 skips the search, leaving result null so the
    // finished message appears.
    if (cond.isDoAll()) {
      doSearch = true;
    } else {
      if (cond.isDoAll() == false) {
        boolean isNotFirst =
         (searchPos == 0) && (cond.getDirection() == 1);
        if (isNotFirst == false) {
          doSearch = true;
        }
      }
    }
    
    if (doSearch) {

      try {
        String sl[] = sv.splitLine();
        if (sl == null) {
          return;
        }
    
        // Each line is followed by '\n', and the returned offsets are used directly on the view,
        // so this text must line up with the view's text.
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < sl.length; i++) {
          text.append(sl[i]);
          text.append('\n');
        }
        
        Element element = view.getXmlTreeView().getSelectedElement();
        result = searcher.search(cond, text.toString(), searchPos,
          cond.isDoAll(), new XPosition(element));
        
      } catch (XException ex) {
        ErrorUtility.showErrorMessageBox(ex, view.getMainFrame());
        return;
      }
      
      // History and last condition are stored only when a search ran.
      app_.addSourceSearchHistory(cond.getSearchWord());
      app_.setLastSourceSearchCondition(cond);
    }
    
    int rstartPos = -1;
    int rendPos = -1;
    
    if (result != null) {
      rstartPos = result.getStartPos();
      rendPos = result.getEndPos();
      // Only a non-empty range is selected.
      if ((rstartPos >= 0) && (rendPos > 0) && (rstartPos < rendPos)) {
        sv.setSelectionStart(rstartPos);
        sv.setSelectionEnd(rendPos);
        sv.getCaret().setSelectionVisible(true);
      }
    }
    
    // Shows the finished message when there is no result or a -1 position.
    if ((result == null) || (rstartPos == -1) || (rendPos == -1)) {
      OptionPaneUtility.showMessageDialog(dialog_,
        "ソース内の検索が終了しました。", "ソース内検索",
        JOptionPane.INFORMATION_MESSAGE);
    }
  }

  /**
   * Enabled only while the source view holds some text.
   */
  public void update() {
    
    SourceView view = xdoc_.getView().getSourceView();
    
    String text = view.getText();

    setEnabled(! StringUtility.isEmpty(text));
  }

  class SearchDialogListner implements DialogListener {
    
    /**
     * Created on the first OK press and kept across presses until cancel drops it.
     */
    private SourceSearcher searcher_ = null;
    private SourceView sv_ = null;
    private SourceViewRowHeader svh_ = null;
    
    SearchDialogListner() {
      XView view = xdoc_.getView();
      sv_ = view.getSourceView();
      svh_ = view.getSourceViewRowHeader();
    }
    
    public void pressOKButton(DialogEvent e) {

      SourceSearchDialog dialog = (SourceSearchDialog)e.getSource();
      SourceSearchCondition cond = dialog.getCondition();
      
      if (searcher_ == null) {
        searcher_ = new SourceSearcher();
      }

      searchSource_(searcher_, cond);
      
      sv_.repaint();
      svh_.repaint();
    }

    public void pressCancelButton(DialogEvent e) {
      
      SourceSearchDialog dialog = (SourceSearchDialog)e.getSource();
      dialog.setVisible(false);
      // Records the dialog's location after hiding it.
      WindowLayouter.getInstance().setDialogLocateInfo(dialog);
      
      searcher_ = null;

      sv_.repaint();
      svh_.repaint();
    }
  }
}
