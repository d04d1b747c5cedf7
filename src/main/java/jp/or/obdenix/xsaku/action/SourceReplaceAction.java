/*
 * Runs the source-view find-and-replace dialog: actionPerformed fills the dialog from the search
 * history and the user profile and shows it, and its two listeners call back into this class. An
 * OK press goes to searchSource_, which finds the next match from the caret, selects it and, after
 * an optional confirmation, replaces it. An all-replace press goes to doAllReplace_, which
 * rewrites the whole text at once. Both methods save the search word, condition and replace word
 * back into the profile, and actionPerformed reads them back the next time the dialog opens.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.swing.event.DialogEvent;
import jp.or.obdenix.lib.view.swing.event.DialogListener;
import jp.or.obdenix.xsaku.UserProfile;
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
import jp.or.obdenix.xsaku.view.SourceReplaceDialog;
import jp.or.obdenix.xsaku.view.SourceView;

import org.w3c.dom.Element;

public class SourceReplaceAction extends XAction {

  /**
   * Fetched from the view on the first invocation and reused afterwards; it is also the parent of
   * the message boxes shown here.
   */
  private SourceReplaceDialog dialog_ = null;
  
  public void actionPerformed(ActionEvent e) {
    
    XView view = xdoc_.getView();
    SourceView sv = view.getSourceView();
    
    // Listeners are attached only when the dialog is first fetched, so reopening the dialog does
    // not register them twice.
    if (dialog_ == null) {
      dialog_ = view.getSourceReplaceDialog();
      dialog_.addListener(new ReplaceDialogListner());
      dialog_.addAllReplaceListener(new AllReplaceListener(dialog_));
    }

    SearchHistory history = app_.getSourceSearchHistory();
    
    // Selected text is added to the history before the history is handed to the dialog, so it
    // appears in the word list.
    String word = sv.getSelectedText();
    if (! StringUtility.isEmpty(word)) {
      history.add(word);
    }
    
    UserProfile userProf = app_.getUserProfile();
    
    dialog_.setWordHistorty(history.getHistory());
    dialog_.setCondition(userProf.getLastSourceSearchCondition());
    dialog_.setReplaceWord(userProf.getReplaceWord());
    dialog_.setConfirm(userProf.isConfirmReplace());
    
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
   * Searches from the caret for one match, selects it and replaces it when the user agrees or
   * confirmation is off.
   */
  private void searchSource_(SourceSearcher searcher,
    SourceSearchCondition cond, String replaceWord, boolean doConfirm) {
    
    XView view = xdoc_.getView();
    SourceView sv = view.getSourceView();
    
    SourceSearchResult result = null;
    
    int searchPos = sv.getCaretPosition();
    int startPos = sv.getSelectionStart();
    int endPos = sv.getSelectionEnd();
    
    // Moves the start point out of the selection, for example selection 10..13 with the caret at
    // 10: direction 2 searches from 13, any other direction from 10.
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
    
    // When doAll is off, direction 1 with the position at 0 skips the search, so result stays null
    // and the finished message is shown.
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
        // The result's offsets are applied straight to the view, so this text, with a '\n' after
        // every line, must line up with the view's text.
        String sl[] = sv.splitLine();
        if (sl == null) {
          return;
        }
    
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
      
      // The profile is updated only when a search actually ran, and actionPerformed restores these
      // values next time.
      UserProfile userProf = app_.getUserProfile();
      app_.addSourceSearchHistory(cond.getSearchWord());
      userProf.setLastSourceSearchCondition(cond);
      userProf.setReplaceWord(replaceWord);
      userProf.setConfirmReplace(doConfirm);
    }
    
    int rstartPos = -1;
    int rendPos = -1;
    
    if (result != null) {
      rstartPos = result.getStartPos();
      rendPos = result.getEndPos();
      // Only a non-empty range is selected; a result whose positions are not -1 but fail this
      // check is neither selected nor reported.
      if ((rstartPos >= 0) && (rendPos > 0) && (rstartPos < rendPos)) {
        sv.setSelectionStart(rstartPos);
        sv.setSelectionEnd(rendPos);
        sv.getCaret().setSelectionVisible(true);
        
        // Answering No leaves the match selected without replacing it, so the next OK press
        // searches on from it.
        int ans = JOptionPane.CANCEL_OPTION;
        
        if (doConfirm) {
          ans = OptionPaneUtility.showConfirmDialog(dialog_, "置換しますか？",
            "ソースビュー置換", JOptionPane.YES_NO_OPTION);
        } else {
          ans = JOptionPane.YES_OPTION;
        }
  
        if (ans == JOptionPane.YES_OPTION) {
          try {
            sv.replaceRange(replaceWord, rstartPos, rendPos);
            // The selection is set to cover the new text, for example replacing 10..12 with "xyz"
            // selects 10..13, so the next search starts past the replacement.
            sv.setSelectionStart(rstartPos);
            sv.setSelectionEnd(rstartPos + replaceWord.length());
          } catch (BadLocationException e) {
            OptionPaneUtility.showMessageDialog(dialog_, e.getMessage(),
              "ソースビュー置換", JOptionPane.ERROR_MESSAGE);
          }
        }
      }
    }
    
    // Reports the end when there is no result or the searcher returned -1 for either position.
    if ((result == null) || (rstartPos == -1) || (rendPos == -1)) {
      OptionPaneUtility.showMessageDialog(dialog_,
        "ソース内の置換が終了しました。", "ソース内置換", JOptionPane.INFORMATION_MESSAGE);
    }
  }

  /**
   * Replaces every occurrence in the whole source text at once, with no confirmation and no caret
   * handling.
   */
  private void doAllReplace_(SourceSearchCondition cond, String replaceWord) {
    
    SourceView sv = xdoc_.getView().getSourceView();

    boolean modify = true;
    
    String sl[] = sv.splitLine();
    if (sl == null) {
      return;
    }

    // A '\n' goes after each line except the last, which gets one only when the view's text ends
    // with a break; for lines "a" and "b" this gives "a\nb" or "a\nb\n".
    boolean endsWithBreak = sv.getText().endsWith("\n");
    StringBuffer text = new StringBuffer();
    for (int i = 0; i < sl.length; i++) {
      text.append(sl[i]);
      if ((i < sl.length - 1) || endsWithBreak) {
        text.append('\n');
      }
    }
    
    String med = text.toString();
    // With regex on, String.replaceAll treats the search word as a regular expression, and '$' and
    // '\' in the replacement as special characters; with regex off both are taken literally.
    String replaced;
    try {
      replaced = cond.isRegex() ? med.replaceAll(cond.getSearchWord(), replaceWord)
          : med.replace(cond.getSearchWord(), replaceWord);
    } catch (IllegalArgumentException | IndexOutOfBoundsException ex) {
      OptionPaneUtility.showMessageDialog(dialog_, ex.getMessage(),
        "ソース内置換", JOptionPane.ERROR_MESSAGE);
      return;
    }

    // The view and the profile are touched only when something was replaced; unlike searchSource_,
    // the confirm flag is not saved here.
    if (med.equals(replaced) == false) {
      
      sv.setText(replaced);
      
      UserProfile userProf = app_.getUserProfile();
      app_.addSourceSearchHistory(cond.getSearchWord());
      userProf.setLastSourceSearchCondition(cond);
      userProf.setReplaceWord(replaceWord);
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

  /**
   * Reads the condition and replace word from the dialog at click time and hands them to
   * doAllReplace_.
   */
  class AllReplaceListener implements ActionListener {
    
    private SourceReplaceDialog dialog_ = null;
    
    AllReplaceListener(SourceReplaceDialog dialog) {
      dialog_ = dialog;
    }

    public void actionPerformed(ActionEvent e) {

      SourceSearchCondition cond = dialog_.getCondition();
      String replaceWord = dialog_.getReplaceWord();
      doAllReplace_(cond, replaceWord);
    }
  }
  
  class ReplaceDialogListner implements DialogListener {
    
    /**
     * Created on the first OK press and kept across presses; cancel drops it, so the next dialog
     * session starts with a new one.
     */
    private SourceSearcher searcher_ = null;
    private SourceView sv_ = null;
    private SourceViewRowHeader svh_ = null;
    
    ReplaceDialogListner() {
      XView view = xdoc_.getView();
      sv_ = view.getSourceView();
      svh_ = view.getSourceViewRowHeader();
    }
    
    public void pressOKButton(DialogEvent e) {

      SourceReplaceDialog dialog = (SourceReplaceDialog)e.getSource();
      SourceSearchCondition cond = dialog.getCondition();
      
      if (searcher_ == null) {
        searcher_ = new SourceSearcher();
      }

      searchSource_(searcher_, cond, dialog.getReplaceWord(), dialog.isConfirm());
      
      sv_.repaint();
      svh_.repaint();
    }

    public void pressCancelButton(DialogEvent e) {
      
      SourceReplaceDialog dialog = (SourceReplaceDialog)e.getSource();
      dialog.setVisible(false);
      // The dialog's location is recorded through WindowLayouter after it is hidden.
      WindowLayouter.getInstance().setDialogLocateInfo(dialog);
      
      searcher_ = null;

      sv_.repaint();
      svh_.repaint();
    }
    
    void close_(SourceReplaceDialog dialog) {
    }
  }
}
