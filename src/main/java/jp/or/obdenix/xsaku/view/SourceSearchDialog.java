/*
 * Dialog that collects a search word and options for searching the source view: direction, regex
 * and search-all. It is laid out from a view-definition resource and wired by component name in
 * jbInit. doMask enables next-search only when a search word is present and greys the direction
 * buttons while the all option is ticked; it runs on show, on key events in the search field and
 * when a history entry is chosen. setCondition and getCondition move the options between the
 * controls and a SourceSearchCondition.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.swing.BaseDialog;
import jp.or.obdenix.xsaku.model.search.SourceSearchCondition;
import jp.or.obdenix.xsaku.resource.RegexInputButtonResource;
import jp.or.obdenix.xsaku.resource.ViewDefineResource;
import jp.or.obdenix.xsaku.view.event.BaseComboBoxEditorListener;

/**
 *
 * ソース内検索ダイアログクラス
 * 
 *
 */
public class SourceSearchDialog extends BaseDialog {

    private PanelBuilder pb_ = null;
    private JComboBox cbbSearchWord_ = null;
    private JRadioButton rbUp_ = null;
    private JRadioButton rbDown_ = null;
    private ButtonGroup bgDirection_ = new ButtonGroup();
    private JButton btNextSearch_ = null;
    private JCheckBox cbRegex_ = null;
    private JCheckBox cbDoAll_ = null;
    private RegexInputButton btRegex_ = null;

    /**
     * コンストラクタ.
     */
    public SourceSearchDialog(Frame owner, String title, boolean isModal) {
        // A failure while building is printed, not thrown, so the constructor still returns.
        super(owner, title, isModal);
        try {
            jbInit();
            pack();
            super.setResizable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * コンストラクタ.
     */
    public SourceSearchDialog() {
        // No owner and non-modal.
        this(null, "ソースビュー内検索", false);
    }

    public void setVisible(boolean isVisible) {
        if (isVisible) {
            // Button states are refreshed before showing, so they reflect any word or condition
            // set while the dialog was hidden.
            doMask();
        }
        super.setVisible(isVisible);
    }

    void jbInit() throws Exception {
        pb_ = new PanelBuilder();
        ViewDefineResource vdr = ViewDefineResource.getInstance();

        // Names looked up below must exist in this definition with the types they are cast to.
        pb_.build(vdr.getResourceURL(ViewDefineResource.SOURCE_SEARCH_DIALOG));

        getContentPane().add(pb_.getPanel());
        btNextSearch_ = (JButton) pb_.getComponent("btNextSearch");
        super.setOKButton(btNextSearch_);

        super.setCancelButton((JButton) pb_.getComponent("btCancel"));

        // 方向の値: 1 = 上へ, 2 = 下へ
        rbUp_ = (JRadioButton) pb_.getComponent("rbUp");
        // The code is kept as action-command text so getCondition can parse it back.
        rbUp_.setActionCommand(Integer.toString(1));
        rbUp_.setSelected(false);
        rbDown_ = (JRadioButton) pb_.getComponent("rbDown");
        rbDown_.setActionCommand(Integer.toString(2));
        // Down is preselected, matching the fallback of 2 in getCondition.
        rbDown_.setSelected(true);

        bgDirection_.add(rbUp_);
        bgDirection_.add(rbDown_);

        cbRegex_ = (JCheckBox) pb_.getComponent("cbRegex");
        cbRegex_.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The regex helper works only in regex mode.
                btRegex_.setEnabled(cbRegex_.isSelected());
            }
        });

        cbDoAll_ = (JCheckBox) pb_.getComponent("cbDoAll");
        cbDoAll_.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // Searching everything makes direction meaningless, so the direction buttons are
                // disabled while this is ticked.
                doMaskDireciton_();
            }
        });

        cbbSearchWord_ = (JComboBox) pb_.getComponent("cbbSearchWord");
        // The editor is replaced before editing is switched on; its text field is what the
        // search-word accessors and the regex helper use.
        cbbSearchWord_.setEditor(new BaseComboBoxEditor());
        cbbSearchWord_.setEditable(true);
        cbbSearchWord_.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                cbbSearchWord__itemStateChanged(e);
            }
        });

        //イベントを途中に挿入
        ((BaseComboBoxEditor) cbbSearchWord_.getEditor()).addBaseComboBoxEditoristener(new BaseComboBoxEditorListener() {

            public void happendKeyEventAtEditor(KeyEvent ke) {
                // Re-evaluates next-search as the user types.
                doMask();
            }
        });

        //合わせて必要
        JLabel lblSearch = (JLabel) pb_.getComponent("lblSearchWord");
        // Aims the label at the inner text field so a label mnemonic focuses the typing area.
        lblSearch.setLabelFor(cbbSearchWord_.getEditor().getEditorComponent());

        btRegex_ = (RegexInputButton) pb_.getComponent("btRegex");
        RegexInputButtonResource brr = new RegexInputButtonResource();
        btRegex_.setRegexMenuItem(brr.getMenuItem());
        // Snippets chosen from the helper menu land at the caret in the search field.
        btRegex_.setTextComponent((JTextComponent) cbbSearchWord_.getEditor().getEditorComponent());

    }

    /**
     * 検索条件設定
     * 
     * @param condition 検索条件
     */
    public void setCondition(SourceSearchCondition condition) {
        if (condition == null) {
            return;
        }
        ButtonModel bm = null;
        // Only 1 means up; any other value selects down.
        if (condition.getDirection() == 1) {
            bm = rbUp_.getModel();
        } else {
            bm = rbDown_.getModel();
        }
        bgDirection_.setSelected(bm, true);
        cbRegex_.setSelected(condition.isRegex());
        cbDoAll_.setSelected(condition.isDoAll());
        //正規表現支援も変更する
        btRegex_.setEnabled(cbRegex_.isSelected());

    }

    /**
     * 検索条件値獲得
     * 
     * @return 検索条件
     */
    public SourceSearchCondition getCondition() {
        // Falls back to down when no selection exists or its command is not numeric.
        int direction = 2;
        try {
            direction = Integer.parseInt(bgDirection_.getSelection().getActionCommand());
        } catch (Exception e) {
            ;
        }
        SourceSearchCondition ssc =
            new SourceSearchCondition(getSearchWord(), direction, cbDoAll_.isSelected(), cbRegex_.isSelected());

        return ssc;
    }

    /**
     * 初期状態として指定する検索値設定
     * 
     * @param searchWord　検索値
     */
    public void setSearchWord(String searchWord) {
        ((JTextField) cbbSearchWord_.getEditor().getEditorComponent()).setText(searchWord);
    }

    /**
     * 指定された・後維持する検索値獲得
     * 
     * @return 検索値
     */
    public String getSearchWord() {
        // Returns the typed text, which may differ from the selected history item.
        return ((JTextField) cbbSearchWord_.getEditor().getEditorComponent()).getText();
    }

    /**
     * 過去の検索単語設定
     * 
     * @param searchHistory 検索単語リスト
     */
    public void setWordHistorty(String[] searchHistory) {
        // Null keeps the existing history; any array, including an empty one, replaces it.
        if (searchHistory != null) {
            cbbSearchWord_.removeAllItems();
            for (int i = 0; i < searchHistory.length; i++) {
                cbbSearchWord_.addItem(searchHistory[i]);
            }
        }
    }

    private void doMask() {
        SourceSearchCondition condition = getCondition();
        boolean isSearch = false;
        // Only the search word decides; for example, "abc" enables next-search, while an empty
        // word (by StringUtility.isEmpty) disables it.
        if (!StringUtility.isEmpty(condition.getSearchWord())) {
            isSearch = true;
        }
        btNextSearch_.setEnabled(isSearch);
        doMaskDireciton_();
    }

    private void doMaskDireciton_() {
        // Direction is selectable only while the all option is off.
        boolean maskDirection = !cbDoAll_.isSelected();
        rbUp_.setEnabled(maskDirection);
        rbDown_.setEnabled(maskDirection);
    }

    void cbbSearchWord__itemStateChanged(ItemEvent e) {
        // After a history pick, focus and a visible caret and selection return to the editor so
        // the user can edit the chosen word.
        doMask();
        JTextField tfEditor = (JTextField) cbbSearchWord_.getEditor().getEditorComponent();
        tfEditor.requestFocus();
        tfEditor.setEnabled(true);
        tfEditor.setEditable(true);

        //選択モードは選択状態にする
        Caret caret = tfEditor.getCaret();
        caret.setSelectionVisible(true);
        caret.setVisible(true);
    }

    /**
     * Text field that calls its owner's doMask after the field has handled each key event, so the
     * check sees the text as updated by that key.
     */
    static class ATextField extends JTextField {

        private final SourceSearchDialog owner;

        ATextField(SourceSearchDialog owner) {
            this.owner = owner;
        }

        protected void processKeyEvent(KeyEvent e) {
            super.processKeyEvent(e);
            owner.doMask();
        }
    }

    /**
     * Combo box editor backed by an ATextField; it keeps no action listeners, returns the field
     * text as the item, and shows a null item as an empty string.
     */
    class AComboBoxEditor implements ComboBoxEditor {

        private ATextField editor_ = new ATextField(SourceSearchDialog.this);

        public void addActionListener(ActionListener l) {
            ;
        }

        public Component getEditorComponent() {
            return editor_;
        }

        public Object getItem() {

            return editor_.getText();
        }

        public void removeActionListener(ActionListener l) {
            ;
        }

        public void selectAll() {
            editor_.selectAll();
        }

        public void setItem(Object anObject) {
            if (anObject == null) {
                editor_.setText("");
            } else {
                editor_.setText(anObject.toString());
            }
        }
    }
}
