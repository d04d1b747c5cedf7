/*
 * Dialog that collects a search word, a replacement word and options for replacing text in the
 * source view: direction, regex, replace-all and confirm. jbInit builds the panel from a
 * view-definition resource and fetches each control by name, so those names must match that
 * resource. doMask recomputes which buttons are enabled; it runs when the dialog is shown, on key
 * events in either text field and when a history entry is chosen. getCondition packs the search
 * word, direction, replace-all and regex flags into a SourceSearchCondition, while the replacement
 * word and the confirm flag are read through their own getters.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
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
 * ソース内置換ダイアログクラス
 * 
 */
public class SourceReplaceDialog extends BaseDialog
{

    private PanelBuilder pb_ = null;
    private JComboBox cbbSearchWord_ = null;
    private JTextField tfReplaceWord_ = null;
    private JRadioButton rbUp_ = null;
    private JRadioButton rbDown_ = null;
    /**
     * Keeps exactly one direction selected once both buttons are added; getCondition parses the
     * selection's action command back into the direction number.
     */
    private ButtonGroup bgDirection_ = new ButtonGroup();
    private JButton btNextSearch_ = null;
    private JCheckBox cbRegex_ = null;
    private JCheckBox cbConfirm_ = null;
    private JCheckBox cbDoAll_ = null;
    private JButton btAllReplace_ = null;
    private RegexInputButton btRegex_ = null;

    /**
     * コンストラクタ.
     * 
     * @param owner 親フレーム
     * @param title タイトル
     * @param isModal モーダルフラグ
     */
    public SourceReplaceDialog(Frame owner, String title, boolean isModal)
    {
        // A failure inside jbInit is printed rather than thrown, so construction still returns.
        super(owner, title, isModal);
        try
        {
            jbInit();
            pack();
            super.setResizable(false);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * コンストラクタ.
     */
    public SourceReplaceDialog()
    {
        // No owner and non-modal.
        this(null, "ソースビュー内置換", false);
    }

    public void setVisible(boolean isVisible)
    {
        // Button states are recomputed before each show, so they match any text or options set
        // while the dialog was hidden.
        if (isVisible)
            doMask();
        super.setVisible(isVisible);
    }

    void jbInit() throws Exception
    {
        pb_ = new PanelBuilder();
        ViewDefineResource vdr = ViewDefineResource.getInstance();

        // Each name looked up below has to exist in this definition with the type it is cast to.
        pb_.build(vdr.getResourceURL(ViewDefineResource.SOURCE_REPLACE_DIALOG));

        getContentPane().add(pb_.getPanel());
        btNextSearch_ = (JButton) pb_.getComponent("btNextSearch");
        super.setOKButton(btNextSearch_);

        tfReplaceWord_ = (JTextField) pb_.getComponent("tfReplaceWord");
        tfReplaceWord_.addKeyListener(new AKeyListener());

        super.setCancelButton((JButton) pb_.getComponent("btCancel"));

        // 方向の値: 1 = 上へ, 2 = 下へ
        rbUp_ = (JRadioButton) pb_.getComponent("rbUp");
        rbUp_.setText("上へ(U)");
        // Storing the direction code as the action command lets getCondition recover it with
        // Integer.parseInt; "1" gives up.
        rbUp_.setActionCommand(Integer.toString(1));
        rbUp_.setSelected(false);
        rbDown_ = (JRadioButton) pb_.getComponent("rbDown");
        rbDown_.setText("下へ(D)");
        rbDown_.setActionCommand(Integer.toString(2));
        // Down is the initial choice, matching the fallback value 2 in getCondition.
        rbDown_.setSelected(true);

        bgDirection_.add(rbUp_);
        bgDirection_.add(rbDown_);

        cbRegex_ = (JCheckBox) pb_.getComponent("cbRegex");
        cbRegex_.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // The regex helper button is usable only while regex mode is ticked.
                btRegex_.setEnabled(cbRegex_.isSelected());
            }
        });

        cbDoAll_ = (JCheckBox) pb_.getComponent("cbDoAll");
        cbDoAll_.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Replace-all does not use a direction, so ticking it greys out both direction
                // buttons.
                doMaskDireciton_();
            }
        });

        cbConfirm_ = (JCheckBox) pb_.getComponent("cbConfirm");

        cbbSearchWord_ = (JComboBox) pb_.getComponent("cbbSearchWord");
        // Both the regex helper and getSearchWord/setSearchWord work on this editor's text field,
        // each casting it to its expected type.
        cbbSearchWord_.setEditor(new BaseComboBoxEditor());
        cbbSearchWord_.setEditable(true);
        cbbSearchWord_.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                cbbSearchWord__itemStateChanged(e);
            }
        });

        //イベントを途中に挿入
        ((BaseComboBoxEditor) cbbSearchWord_.getEditor()).addBaseComboBoxEditoristener(new BaseComboBoxEditorListener()
        {
            public void happendKeyEventAtEditor(KeyEvent ke)
            {
                // Keeps the button states in step with typing in the search field, as AKeyListener
                // does for the replacement field.
                doMask();
            }
        });

        //合わせて必要
        JLabel lblSearch = (JLabel) pb_.getComponent("lblSearchWord");
        // Pointing the label at the inner editor component rather than the combo box lets a
        // mnemonic on the label focus the field that actually takes text.
        lblSearch.setLabelFor(cbbSearchWord_.getEditor().getEditorComponent());

        btAllReplace_ = (JButton) pb_.getComponent("btAllReplace");

        btRegex_ = (RegexInputButton) pb_.getComponent("btRegex");
        RegexInputButtonResource brr = new RegexInputButtonResource();
        btRegex_.setRegexMenuItem(brr.getMenuItem());
        // Helper snippets go into the search field only, never into the replacement field.
        btRegex_.setTextComponent((JTextComponent) cbbSearchWord_.getEditor().getEditorComponent());

    }

    /**
     * 検索 条件を設定する
     * 
     * @param condition 検索条件
     */
    public void setCondition(SourceSearchCondition condition)
    {
        // A null condition leaves every control unchanged.
        if (condition == null)
            return;
        ButtonModel bm = null;
        // Any direction other than 1 selects down; for example, 0 and 2 both choose rbDown_.
        if (condition.getDirection() == 1)
        {
            bm = rbUp_.getModel();
        } else
        {
            bm = rbDown_.getModel();
        }
        bgDirection_.setSelected(bm, true);
        cbRegex_.setSelected(condition.isRegex());
        cbDoAll_.setSelected(condition.isDoAll());
        //正規表現支援も変更する
        btRegex_.setEnabled(cbRegex_.isSelected());
    }

    /**
     * 検索条件を取得する
     * 
     * @return 検索条件
     */
    public SourceSearchCondition getCondition()
    {
        // 2 (down) is kept when there is no selection or its command does not parse as a number.
        int direction = 2;
        try
        {
            direction = Integer.parseInt(bgDirection_.getSelection().getActionCommand());
        } catch (Exception e)
        {

        }

        // Replacement word and confirm flag are not carried by the condition.
        SourceSearchCondition ssc = new SourceSearchCondition(getSearchWord(), direction, cbDoAll_.isSelected(),
                cbRegex_.isSelected());

        return ssc;
    }

    /**
     * デフォルト検索値設定
     * 
     * @param searchWord　デフォルト検索値
     */
    public void setSearchWord(String searchWord)
    {
        ((JTextField) cbbSearchWord_.getEditor().getEditorComponent()).setText(searchWord);
    }

    /**
     * 検索値取得
     * 
     * @return 検索値
     */
    public String getSearchWord()
    {
        // Reads the editor text, not the selected item, so a word typed but not yet in the history
        // is returned.
        return ((JTextField) cbbSearchWord_.getEditor().getEditorComponent()).getText();
    }

    /**
     * 置換証する単語の設定
     * 
     * @param replaceWord 置換する単語
     */
    public void setReplaceWord(String replaceWord)
    {
        tfReplaceWord_.setText(replaceWord);
    }

    /**
     * 置換する単語の取得
     * 
     * @return 置換する単語
     */
    public String getReplaceWord()
    {
        return tfReplaceWord_.getText();
    }

    /**
     * 確認
     * 
     * @param isConfirm 確認有無
     */
    public void setConfirm(boolean isConfirm)
    {
        cbConfirm_.setSelected(isConfirm);
    }

    /**
     * 確認
     * 
     * @return 確認有無
     */
    public boolean isConfirm()
    {
        return cbConfirm_.isSelected();
    }

    /**
     * 過去の検索用単語リストの設定
     * 
     * @param searchHistory 過去の検索・用単語リスト
     */
    public void setWordHistorty(String[] searchHistory)
    {
        // A null history keeps the current items; any non-null array, even an empty one, replaces
        // them all.
        if (searchHistory != null)
        {
            cbbSearchWord_.removeAllItems();
            for (int i = 0; i < searchHistory.length; i++)
            {
                cbbSearchWord_.addItem(searchHistory[i]);
            }
        }
    }

    private void doMask()
    {
        // Next-search and replace-all both require a search word and a replacement word that are
        // non-empty by StringUtility.isEmpty; for example, search "foo" with an empty replacement
        // leaves both disabled.
        SourceSearchCondition condition = getCondition();
        boolean isSearch = false;
        if (!StringUtility.isEmpty(condition.getSearchWord()))
        {
            if (!StringUtility.isEmpty(tfReplaceWord_.getText()))
            {
                isSearch = true;
            }
        }
        btNextSearch_.setEnabled(isSearch);
        btAllReplace_.setEnabled(isSearch);

        // The direction buttons are masked here too, so a single call brings every enabled state
        // up to date.
        doMaskDireciton_();

    }

    private void doMaskDireciton_()
    {

        // The direction buttons are enabled exactly when replace-all is off.
        boolean maskDirection = !cbDoAll_.isSelected();
        rbUp_.setEnabled(maskDirection);
        rbDown_.setEnabled(maskDirection);
    }

    void cbbSearchWord__itemStateChanged(ItemEvent e)
    {
        // Picking a history entry refreshes the button states and returns focus to the editor with
        // its caret and selection visible, so typing can continue.
        doMask();
        JTextField tfEditor = (JTextField) cbbSearchWord_.getEditor().getEditorComponent();
        tfEditor.requestFocus();

        //選択モードは選択状態にする
        Caret caret = tfEditor.getCaret();
        caret.setSelectionVisible(true);
        caret.setVisible(true);

        tfEditor.setEnabled(true);
        tfEditor.setEditable(true);
    }

    /**
     * 全置換実行時、追加するリスナー
     * 
     * @param aListener 全置換実行リスナー
     */
    public void addAllReplaceListener(ActionListener aListener)
    {
        // Each call adds one more handler to the replace-all button; the replacement itself is
        // done by those listeners, not by this dialog.
        btAllReplace_.addActionListener(aListener);
    }

    /**
     * Listener on the replacement field that re-runs doMask on every key event. Listeners run
     * before the field applies the key, so the call from keyReleased is the one that sees the
     * updated text.
     */
    class AKeyListener implements KeyListener
    {

        public void keyPressed(KeyEvent e)
        {
            doMask();
        }

        public void keyReleased(KeyEvent e)
        {
            doMask();
        }

        public void keyTyped(KeyEvent e)
        {
            doMask();
        }
    }
}
