/*
 * Searches the document through two dialogs owned by the view: one to enter a condition and one
 * listing the hits. openSearchDialog_ fills the search dialog with the word history and the last
 * condition. On OK, SearchDialogListner closes the dialog and calls searchDoc_ with the condition
 * and the element currently selected in the tree. When results come back, the condition and word
 * are remembered and the result dialog is shown. Choosing a hit there selects that node in the
 * tree, and its re-search button reopens the search dialog. The listeners are created once and
 * kept in fields; die clears them.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import jp.or.obdenix.lib.view.swing.event.DialogEvent;
import jp.or.obdenix.lib.view.swing.event.DialogListener;
import jp.or.obdenix.xsaku.UserProfile;
import jp.or.obdenix.xsaku.WindowLayouter;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.model.search.DocSearchCondition;
import jp.or.obdenix.xsaku.model.search.DocSearchResult;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;
import jp.or.obdenix.xsaku.view.DocSearchDialog;
import jp.or.obdenix.xsaku.view.DocSearchResultDialog;
import jp.or.obdenix.xsaku.view.XTree;

import org.w3c.dom.Element;

/**
 * ドキュメント内検索を行う
 */
public class DocSearchAction extends XAction {
    /**
     * Each listener is created and registered on its dialog only when its field is still null, so
     * repeated searches do not add the same listener again.
     */
    private SearchDialogListner searchListener_ = null;
    private SearchResultDialogListener resultListener_ = null;
    private ActionListener reSearchListener_ = null;
    /**
     * Holds the result dialog while it is in use; the result listener's close_ sets it to null,
     * and the re-search listener checks it before hiding.
     */
    private DocSearchResultDialog resultDialg_ = null;
    /**
     * コンストラクタ
     */
    public DocSearchAction() {
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        openSearchDialog_();
    }
    
    /**
     * Called both from actionPerformed and from the result dialog's re-search button.
     */
    private void openSearchDialog_() {
        XView view = xdoc_.getView();
        UserProfile profile = app_.getUserProfile();
        
        DocSearchDialog dialog = view.getDocSearchDialog();
        if (searchListener_ == null) {
            searchListener_ = new SearchDialogListner();
            dialog.addListener(searchListener_);
        }

        // Prefills the dialog with the application's search history and the condition last stored
        // in the user profile.
        dialog.setWordHistorty(app_.getDocSearchHistory());
        dialog.setCondition(profile.getLastDocSearchCondition());
        dialog.setVisible(true);
    }

    /**
     * Clears the listener and dialog references, so the next use creates and registers new
     * listeners.
     */
    public void die() {
        searchListener_ = null;
        resultListener_ = null;
        reSearchListener_ = null;
        resultDialg_ = null;
    }
    
    
    /**
     * parent is the tree selection at the moment OK was pressed and is passed on to the DOM
     * document's searchDoc. An XException shows an error and returns before the history or profile
     * is touched.
     */
    private void searchDoc_(DocSearchCondition condition, Element parent) {
        XView view = xdoc_.getView();
        DomDocument dom = xdoc_.getDomDocument();
        DocSearchResult[] results = null;
        try {
            results = dom.searchDoc(condition, parent);
        } catch (XException e) {
            ErrorUtility.showErrorMessageBox(e, view.getMainFrame());
            return;
        }
        // A null result shows a "no results" message; only searches that return results update the
        // last condition and the word history.
        if (results != null) {
            app_.getUserProfile().setLastDocSearchCondition(condition);
            app_.addDocSearchHistory(condition.getWord());
            
            resultDialg_ = view.getDocSearchResultDialog();
            if (resultListener_ == null) {
                resultListener_ = new SearchResultDialogListener();
                resultDialg_.addListener(resultListener_);
            }
            
            if (reSearchListener_ == null) {
                // Hides the current result dialog, if still referenced, and reopens the search
                // dialog so the user can change the condition.
                reSearchListener_ = new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (resultDialg_ != null) {
                            resultDialg_.setVisible(false);
                        }
                        openSearchDialog_();
                    }
                };
                resultDialg_.addReSearchActionListener(reSearchListener_);
            }
            
            // The new results are set before the dialog is made visible, so it never shows the
            // previous search's hits.
            resultDialg_.setResult(results);
            resultDialg_.setVisible(true);
        } else {
            OptionPaneUtility.showMessageDialog(view.getMainFrame(), "検索結果がありません。", "ドキュメント内検索", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    
    /**
     * Handles the result dialog: OK jumps to the chosen hit but leaves the dialog open, and Cancel
     * closes it.
     */
    class SearchResultDialogListener implements DialogListener {

        /**
         * OKボタンをユーザが押下した
         * @param e 押下時のイベント
         */
        public void pressOKButton(DialogEvent e) {
            DocSearchResultDialog dlog = (DocSearchResultDialog)e.getSource();
            XPosition pos = dlog.getSelectedPosition();
            // With a position chosen, the tree selects that node and takes focus; any exception
            // from this is caught and ignored, and only the repaints follow.
            if (pos != null) {
                try {
                    XTree maintree = xdoc_.getView().getXmlTreeView();
                    maintree.setSelectionNode(pos);
                    maintree.requestFocus();
                } catch (Exception ex) {
                    //ignore
                }
            }
            XView xview = xdoc_.getView();
            xview.getSourceView().repaint();
            xview.getSourceViewRowHeader().repaint();
        }

        /**
         * CANCELボタンをユーザが押下した
         * @param e 押下時のイベント
         */
        public void pressCancelButton(DialogEvent e) {
            DocSearchResultDialog dlog = (DocSearchResultDialog)e.getSource();
            close_(dlog);
            XView xview = xdoc_.getView();
            xview.getSourceView().repaint();
            xview.getSourceViewRowHeader().repaint();
       }
        
        private void close_(DocSearchResultDialog dialog) {
            dialog.setVisible(false);
            WindowLayouter.getInstance().setDialogLocateInfo(dialog);
            // Clearing the reference tells the re-search listener that there is no open result
            // dialog to hide.
            resultDialg_ = null;
        }
    }
    
    /**
     * Handles the search dialog: OK runs the search and Cancel only closes the dialog.
     */
    class SearchDialogListner implements DialogListener {
        /**
         * OKボタンをユーザが押下した
         * @param e 押下時のイベント
         */
        public void pressOKButton(DialogEvent e) {
            DocSearchDialog dlog = (DocSearchDialog)e.getSource();
            DocSearchCondition condition = dlog.getCondition();
            
            // The search dialog closes before searching, so an error box, the "no results" message
            // or the result dialog appears without it.
            close_(dlog);
            
            XView view = xdoc_.getView();
            XTree tree = view.getXmlTreeView();
            searchDoc_(condition, tree.getSelectedElement());
            
            view.getSourceView().repaint();
            view.getSourceViewRowHeader().repaint();
        }

        /**
         * CANCELボタンをユーザが押下した
         * @param e 押下時のイベント
         */
        public void pressCancelButton(DialogEvent e) {
            close_((DocSearchDialog)e.getSource());
            XView xview = xdoc_.getView();
            xview.getSourceView().repaint();
            xview.getSourceViewRowHeader().repaint();
       }
        
        private void close_(JDialog dialog) {
            dialog.setVisible(false);
            WindowLayouter.getInstance().setDialogLocateInfo(dialog);
        }
    }
}
