/*
 * Builds the options dialog from a panel definition resource, looks its components up by name, and
 * exposes their values through paired setters and getters that the caller fills before showing and
 * reads after closing. The style being edited lives on the preview pane's XmlDocument: the font,
 * size and color handlers write into that object and adjust the preview, and
 * getSourceViewStyleInfo reads it back with the empty-tag and tab-size choices added.
 * initStyleInfo_ keeps a separate clone for the Reset button. setVisible(true) re-applies the
 * current style after a layout pass with the defaults, which also refreshes that clone.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.or.obdenix.lib.lang.Encoding;
import jp.or.obdenix.lib.lang.LineSeparator;
import jp.or.obdenix.lib.view.swing.BaseDialog;
import jp.or.obdenix.xsaku.editor.view.source.SourceViewStyleInfo;
import jp.or.obdenix.xsaku.editor.view.source.XmlDocument;
import jp.or.obdenix.xsaku.resource.ViewDefineResource;

/**
 * オプション画面クラス
 * 
 */
public class OptionDialog extends BaseDialog {

    /**
     * コンストラクタ
     * 
     * @param owner 親Frame
     * @param title タイトル
     * @param modal モーダル指定
     */
    public OptionDialog(JFrame owner, String title, boolean modal) {
        super(owner, title, true);

        /* 画面GUIを構築する */
        try {
            // Any exception from building the GUI is printed and swallowed, so the constructor
            // still packs the dialog; fields not reached stay null, which is why some setters
            // check for null.
            initComp_();
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* 画面を整える */
        pack();
        // The size stays fixed at what pack() computed from the components' preferred sizes.
        setResizable(false);
    }

    /**
     * 画面を構築する
     * 
     * @throws Exception 例外発生時
     */
    private void initComp_() throws Exception {
        /* 画面GUIの構築する */
        // パネルビルダの取得
        pbOption_ = new PanelBuilder();
        ViewDefineResource vdr = ViewDefineResource.getInstance();
        // Every getComponent name below must match a component defined in this option-dialog
        // resource.
        pbOption_.build(vdr.getResourceURL(ViewDefineResource.OPTION_DIALOG));

        // レイアウト
        getContentPane().add(pbOption_.getPanel());

        // タブとデフォルト名の編集タブ
        tpOption_ = (JTabbedPane)pbOption_.getComponent("tpOption");
        // plEdit_ is kept so the focus methods can bring this tab to the front before focusing one
        // of its fields.
        plEdit_ = (JPanel)pbOption_.getComponent("plEdit");

        /* 編集タブの初期化 */
        // デフォルト要素名テキストフィールドの設定
        tfDefElementName_ =
            (JTextField)pbOption_.getComponent("tfDefElementName");
        // デフォルト属性名テキストフィールドの設定
        tfDefAttributeName_ =
            (JTextField)pbOption_.getComponent("tfDefAttributeName");
        // エンコードコンボボックスの設定
        cbbEncode_ =
            (EncodingComboBox)pbOption_.getComponent("cbbEncode");
        // The combo boxes are filled with the library's supported encodings and line separators,
        // and setEncode and setLineSeparator select among these entries.
        cbbEncode_.setEncodingList(Encoding.SUPPORT_ENCODE_LIST);
        // 改行コードコンボボックスの設定
        cbbLineSeparator_ =
            (LineSeparatorComboBox)pbOption_.getComponent("cbbLineSeparator");
        cbbLineSeparator_.setLineSeparatorList(
                                               LineSeparator.SUPPORT_LINE_SEPARATOR);
        // インデント出力チェックボックスの設定
        cbIndent_ =
            (JCheckBox)pbOption_.getComponent("cbIndent");
        // 空要素出力スタイルチェックボックスの設定
        cbOutputEmptyTagStyle_ =
            (JCheckBox)pbOption_.getComponent("cbOutputEmptyTagStyle");
        // 編集アプリテキストフィールドの設定
        tfEditorApp_ =
            (JTextField)pbOption_.getComponent("tfEditorApp");
        // 印刷アプリテキストフィールドの設定
        tfPrintApp_ =
            (JTextField)pbOption_.getComponent("tfPrintApp");

        /* フォントタブの初期化 */
        // フォントコンボボックスの設定
        cbbFont_ = (FontComboBox)pbOption_.getComponent("cbbFont");
        // Each font selection change goes to changeFont_, which updates both the style object and
        // the preview font.
        cbbFont_.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                changeFont_();
            }
        });
        // フォントサイズスピナーの設定
        spnSize_ = (JSpinner)pbOption_.getComponent("spnSize");
        // Size values are handled as strings on both sides: setSetupInfoToComp_ stores
        // Integer.toString values, and changeFontSize_ casts getValue() to String before parsing.
        spnSize_.setModel(new FontSizeSpinnerModel());
        spnSize_.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent event)
            {
                changeFontSize_();
            }
        });
        // スピナーのエディタ幅を3文字分に合わせる
        JComponent editor = this.spnSize_.getEditor();
        // The editor's preferred width is set to the pixel width of three "M" characters in its
        // own font, room for a three-digit size; only the width changes, and the height keeps the
        // editor's own preferred value.
        FontMetrics fontMetrics = editor.getFontMetrics(editor
            .getFont());
        int width = SwingUtilities.computeStringWidth(fontMetrics, "MMM");
        Dimension preferredSize = editor.getPreferredSize();
        preferredSize.width = width;
        editor.setPreferredSize(preferredSize);

        /* カラータブの初期化 */
        // 色選択ボタンと色片の設定
        btColor_[IDX_ELEMENT] =
            (JButton)pbOption_.getComponent("btSelectElementColor");
        btColor_[IDX_ATTR_NAME] =
            (JButton)pbOption_.getComponent("btSelectAttrNameColor");
        btColor_[IDX_ATTR_VAL] =
            (JButton)pbOption_.getComponent("btSelectAttrValColor");
        btColor_[IDX_COMMENT] =
            (JButton)pbOption_.getComponent("btSelectCommentColor");
        btColor_[IDX_CDATA] =
            (JButton)pbOption_.getComponent("btSelectCDataColor");
        btColor_[IDX_TEXT] =
            (JButton)pbOption_.getComponent("btSelectTextColor");

            // One listener serves all six color buttons: it finds the clicked button's index in
            // btColor_ by identity and passes that index, an IDX_ constant, to changedColor_.
            ActionListener btl = new ActionListener()
            {
              public void actionPerformed(ActionEvent event)
              {
                // Stays -1 only if the event source is not one of the registered buttons.
                int kind = -1;
                Object source = event.getSource();

                for (int i = 0; i < OptionDialog.this.btColor_.length; i++) {
                  if (source == OptionDialog.this.btColor_[i]) {
                    kind = i;
                    break;
                  }

                }

                OptionDialog.this.changedColor_(kind);
              }
            };

        // Needs all six slots to have been filled above; the same btl instance is added to each
        // button.
        for(int i = 0; i < btColor_.length; i ++) {
            btColor_[i].addActionListener(btl);
        }

        // プレビューパネル設定
        svpPreview_ = (PreviewSourcePane)pbOption_.getComponent("svpPreview");
        // The preview starts with the self-closing empty-element form; the checkbox listener below
        // swaps the text whenever the empty-tag option is toggled.
        setPreviewText_(false);

        // 空要素出力スタイル参照チェックの設定
        cbEmptyTagSource_ =
            (JCheckBox) pbOption_.getComponent("cbEmptyTagSource");
        // Toggling only regenerates the preview text; the flag reaches the style object in
        // getSourceViewStyleInfo, not here.
        cbEmptyTagSource_.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        JCheckBox cbBox = (JCheckBox)e.getSource();
                        setPreviewText_(cbBox.isSelected());
                    }
                }
        );

        // リセットボタンの設定
        JButton btnReset =
            (JButton)pbOption_.getComponent("btResetColor");
        // Reset restores the style captured by the last setSourceViewStyleInfo call; Default,
        // below, applies SourceViewStyleInfo's default style.
        btnReset.setMnemonic(KeyEvent.VK_R);
        btnReset.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                resetSetup_();
            }
        });

        // デフォルトボタンの設定
        JButton btnDefault =
            (JButton)pbOption_.getComponent("btDefaultColor");
        btnDefault.setMnemonic(KeyEvent.VK_D);
        btnDefault.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                defaultSetup_();
            }
        });

        // タブサイズの設定
        rbTabSize2_ =
            (JRadioButton) pbOption_.getComponent("rbTabSize2");
        rbTabSize4_ =
            (JRadioButton) pbOption_.getComponent("rbTabSize4");
        rbTabSize8_ =
            (JRadioButton) pbOption_.getComponent("rbTabSize8");
        // Grouping makes the three tab-size buttons mutually exclusive; getSourceViewStyleInfo
        // compares the group's selection with each button's model to get 2, 4 or 8.
        bgTabSize_.add(rbTabSize2_);
        bgTabSize_.add(rbTabSize4_);
        bgTabSize_.add(rbTabSize8_);


        /* 非反映時確認チェックボックスの初期化 */
        cbConfirmNotReflect_ =
            (JCheckBox)pbOption_.getComponent("cbConfirmNotReflect");

        /* OKボタンの取得 */
        super.setOKButton((JButton)pbOption_.getComponent("btOK"));
        // After OK and Cancel are registered with BaseDialog, the defaults are applied, so the
        // preview document is given a style object before any font, size or color handler reads
        // it.
        super.setCancelButton((JButton)pbOption_.getComponent("btCancel"));

        /* デフォルトのスタイルを構築・反映 */
        defaultSetup_();
    }

    /**
     * デフォルト要素名をセットする
     * 
     * @param element デフォルト要素名
     */
    public void setDefaultElementName(String element) {
        tfDefElementName_.setText(element);
    }

    /**
     * デフォルト要素名を取得する
     * 
     * @return デフォルト要素名
     */
    public String getDefaultElementName() {
        return(tfDefElementName_.getText());
    }

    /**
     * デフォルト属性名をセットする
     * 
     * @param attribute デフォルト属性名
     */
    public void setDefaultAttributeName(String attribute) {
        tfDefAttributeName_.setText(attribute);
    }

    /**
     * デフォルト属性名を取得する
     * 
     * @return デフォルト属性名
     */
    public String getDefaultAttributeName() {
        return(tfDefAttributeName_.getText());
    }

    /**
     * 編集用エンコードをセットする
     * 
     * @param encode 編集用エンコード
     */
    public void setEncode(Encoding encode) {
        cbbEncode_.setSelectedEncoding(encode);
    }

    /**
     * 編集用エンコードを取得する
     * 
     * @return 編集用エンコード
     */
    public Encoding getEncode() {
        return(cbbEncode_.getSelectedEncoding());
    }

    /**
     * 編集用改行コードをセットする
     * 
     * @param separator 改行コード
     */
    public void setLineSeparator(LineSeparator separator) {
        cbbLineSeparator_.setSelectedLineSeparator(separator);
    }

    /**
     * 編集用改行コードを取得する
     * 
     * @return 編集用改行コード
     */
    public LineSeparator getLineSeparator() {
        return(cbbLineSeparator_.getSelectedLineSeparator());
    }

    /**
     * 編集用インデント出力指定を取得する
     * 
     * @return 編集用インデント出力指定
     */
    public boolean isOutputIndent() {
        return(cbIndent_.isSelected());
    }

    /**
     * 編集用インデント出力指定をセットする
     * 
     * @param indent 編集用インデント出力指定
     */
    public void setOutputIndent(boolean indent) {
        // Does nothing when the checkbox was never assigned, as happens if building the panel
        // failed in the constructor.
        if (cbIndent_ != null) {
            cbIndent_.setSelected(indent);
        }
    }

    /**
     * 編集用空要素出力スタイル指定を取得する
     * 
     * @return 編集用空要素出力スタイル指定
     */
    public boolean isOutputEmptyTagStyle() {
        return(cbOutputEmptyTagStyle_.isSelected());
    }

    /**
     * 編集用空要素出力スタイル指定をセットする
     * 
     * @param tagStyle 編集用空要素出力スタイル指定
     */
    public void setOutputEmptyTagStyle(boolean tagStyle) {
        if (cbOutputEmptyTagStyle_ != null) {
            cbOutputEmptyTagStyle_.setSelected(tagStyle);
        }
    }

    /**
     * 編集アプリを設定する
     * 
     * @param editroApp 編集アプリ
     */
    public void setEditorApp(String editroApp) {
        tfEditorApp_.setText(editroApp);
    }

    /**
     * 編集アプリを取得する
     * 
     * @return 編集アプリ
     */
    public String getEditorApp() {
        return(tfEditorApp_.getText());
    }

    /**
     * 印刷アプリを設定する
     * 
     * @param printApp 印刷アプリ
     */
    public void setPrintApp(String printApp) {
        tfPrintApp_.setText(printApp);
    }

    /**
     * 印刷アプリを取得する
     * 
     * @return 印刷アプリ
     */
    public String getPrintApp() {
        return(tfPrintApp_.getText());
    }

    /**
     * 編集用のデフォルト要素名にフォーカスをあてる
     */
    public void setFocusAtDefaultElementName() {
        // Switches to the edit tab first, so the field is on the showing tab when focus is
        // requested.
        tpOption_.setSelectedComponent(plEdit_);
        tfDefElementName_.requestFocus();
    }

    /**
     * 編集用のデフォルト属性名にフォーカスをあてる
     */
    public void setFocusAtDefaultAttributeName() {
        tpOption_.setSelectedComponent(plEdit_);
        tfDefAttributeName_.requestFocus();
    }

    /**
     * スタイル情報のセットを行う
     * 
     * @param styleInfo スタイル情報
     */
    public void setSourceViewStyleInfo(SourceViewStyleInfo styleInfo) {
        // Two separate clones: one stays in initStyleInfo_ for Reset, and the other goes to the
        // preview document and is edited there. The dialog therefore edits a clone rather than the
        // caller's object, and the reset copy stays apart from the edited one.
        initStyleInfo_ = (SourceViewStyleInfo) styleInfo.clone();
        setSetupInfoToComp_((SourceViewStyleInfo) styleInfo.clone());
    }

    /**
     * スタイル情報の取得を行う
     * 
     * @return スタイル情報
     */
    public SourceViewStyleInfo getSourceViewStyleInfo() {
        // Reads the live style object from the preview document, the one the font, size and color
        // handlers have been editing.
        SourceViewStyleInfo ret =
            ((XmlDocument)svpPreview_.getDocument())
                .getSourceViewStyleInfo();
        // The empty-tag and tab-size choices are not written into the style object while editing,
        // so they are copied in here from the checkbox and the radio group.
        ret.setEmptyTagPairStyle(cbEmptyTagSource_.isSelected());
        // Tab size defaults to 4 and changes only when the 2 or 8 button holds the group
        // selection; with the 4 button selected, or no selection at all (getSelection null), the
        // result is 4.
        int tabSize = 4;
        ButtonModel selModel = bgTabSize_.getSelection();
        if (selModel == rbTabSize2_.getModel()) {
            tabSize = 2;
        }
        if (selModel == rbTabSize8_.getModel()) {
            tabSize = 8;
        }
        ret.setTabSize(tabSize);
        // Returns a clone, so the caller's object is separate from the one the preview keeps
        // editing.
        return((SourceViewStyleInfo) ret.clone());
    }

    /**
     * 非反映時確認指定を設定する
     *
     * @param confirm 非反映時確認指定
     */
    public void setConfirmNotReflect(boolean confirm) {
        cbConfirmNotReflect_.setSelected(confirm);
    }

    /**
     * 非反映時確認指定を取得する
     * 
     * @return 非反映時確認指定
     */
    public boolean isConfirmNotReflect() {
        return(cbConfirmNotReflect_.isSelected());
    }

    /**
     * スタイル情報をコンポーネントにセットする
     * 
     * @param defStyle スタイル情報
     */
    private void setSetupInfoToComp_(SourceViewStyleInfo defStyle) {
        // Pushes the style's fields into the controls, then hands the same object to the preview
        // document, where it becomes the object that later edits modify.
        cbbFont_.setSelectedFontFamily(defStyle.getFontFamily());
        // The spinner value is set as a string, the form changeFontSize_ parses back.
        spnSize_.setValue(Integer.toString(defStyle.getFontSize()));

        // 色設定
        btColor_[IDX_ELEMENT].setBackground(defStyle.getColor(3));
        // Together with the element button above, the swatches follow the same button-to-slot
        // mapping as changedColor_: element 3, attribute name 4, attribute value 5, comment 1,
        // CDATA 2, text 0. Changing one place without the other would put a picked color on a
        // different swatch.
        btColor_[IDX_ATTR_NAME].setBackground(defStyle.getColor(4));
        btColor_[IDX_ATTR_VAL].setBackground(defStyle.getColor(5));
        btColor_[IDX_COMMENT].setBackground(defStyle.getColor(1));
        btColor_[IDX_CDATA].setBackground(defStyle.getColor(2));
        btColor_[IDX_TEXT].setBackground(defStyle.getColor(0));

        // If the state changes, the checkbox's item listener also swaps the preview text.
        cbEmptyTagSource_.setSelected(defStyle.isEmptyTagPairStyle());
        JRadioButton tabSizeRb = null;
        // Only 2 and 8 have their own buttons; 4 and any other value, e.g. 3 or 0, select the 4
        // button, so getSourceViewStyleInfo would then report 4.
        switch (defStyle.getTabSize()) {
        case 2:
            tabSizeRb = rbTabSize2_;
            break;
        case 8:
            tabSizeRb = rbTabSize8_;
            break;
        case 4:
        default:
            tabSizeRb = rbTabSize4_;
            break;
        }
        bgTabSize_.setSelected(tabSizeRb.getModel(), true);

        ((XmlDocument)svpPreview_.getDocument())
            .setSourceViewStyleInfo(defStyle);
    }

    /**
     * フォントを変更する
     */
    private void changeFont_() {
        // スタイルをメンバへセット
        SourceViewStyleInfo defStyle =
            ((XmlDocument)svpPreview_.getDocument())
                .getSourceViewStyleInfo();
        // With no style object on the preview document there is nothing to update, so the
        // selection is ignored.
        if (defStyle == null) {
            return;
        }

        // フォントの取得
        Font font = cbbFont_.getSelectedFont();

        // Only the family changes: the new preview font keeps the preview's current style and
        // size, so a bold 14-point font switched to another family stays bold at 14 points.
        defStyle.setFontFamily(font.getFamily());
        Font prevFont = svpPreview_.getFont();
        Font newFont =
            new Font(
                font.getFamily(),
                prevFont.getStyle(),
                prevFont.getSize());

        svpPreview_.setFont(newFont);
    }

    /**
     * 選択された色を反映する
     * 
     * @param kind 色設定指定
     */
    private void changedColor_(int kind) {
        // スタイルをメンバへセット
        SourceViewStyleInfo defStyle =
            ((XmlDocument)svpPreview_.getDocument())
                .getSourceViewStyleInfo();
        if (defStyle == null) {
            return;
        }

        // 色片設定の変換
        int targetKind = 0;
        // Translates the button index into the style's color slot, using the same mapping as
        // setSetupInfoToComp_; e.g. the comment button, index 3, edits slot 1.
        switch (kind) {
        case IDX_ELEMENT:
            targetKind = 3;
            break;
        case IDX_ATTR_NAME:
            targetKind = 4;
            break;
        case IDX_ATTR_VAL:
            targetKind = 5;
            break;
        case IDX_COMMENT:
            targetKind = 1;
            break;
        case IDX_CDATA:
            targetKind = 2;
            break;
        case IDX_TEXT:
            targetKind = 0;
            break;
        default:
            break;
        }

        // 色の選択
        String dialogTitle = "色の選択";
        // The chooser opens with the slot's current color; a cancelled chooser returns null and
        // nothing changes.
        Color color =
            JColorChooser.showDialog(
                OptionDialog.this, dialogTitle, defStyle.getColor(targetKind));

        if (color != null) {
            // The style slot (targetKind) and the button swatch (kind) are both updated, so they
            // stay in step.
            defStyle.setColor(targetKind, color);
            btColor_[kind].setBackground(color);
        }
    }

    /**
     * The two variants differ only in the empty element: paired start and end tags when
     * isEmptyTagPairStyle is true, the self-closing form otherwise, so the preview shows the
     * effect of the checkbox.
     */
    private void setPreviewText_(boolean isEmptyTagPairStyle) {
        StringBuffer buf = new StringBuffer();
        if (isEmptyTagPairStyle) {
            buf.append("<element attr1=\"val\">\n");
            buf.append("  <!-- コメント -->\n");
            buf.append("  <![CDATA[ CDATAセクション ]]>\n");
            buf.append("  テキスト\n");
            buf.append("    <element attr2=\"val\"></element>\n");
            buf.append("    <element>テキスト</element>\n");
            buf.append("</element>\n");
        } else {
            buf.append("<element attr1=\"val\">\n");
            buf.append("  <!-- コメント -->\n");
            buf.append("  <![CDATA[ CDATAセクション ]]>\n");
            buf.append("  テキスト\n");
            buf.append("    <element attr2=\"val\" />\n");
            buf.append("    <element>テキスト</element>\n");
            buf.append("</element>\n");
        }
        svpPreview_.setText(buf.toString());
        svpPreview_.repaint();
    }

    /**
     * フォントサイズを変更する
     */
    private void changeFontSize_() {
        // スタイルをメンバへセット
        SourceViewStyleInfo defStyle =
            ((XmlDocument)svpPreview_.getDocument())
                .getSourceViewStyleInfo();
        if (defStyle == null) {
            return;
        }

        // The spinner value is read as a String; text that does not parse as an integer leaves the
        // style and the preview font unchanged.
        int size = -1;
        try {
            size = Integer.parseInt((String)spnSize_.getValue());
        } catch (NumberFormatException nfe) {
            return;
        }

        // Zero or negative sizes are ignored; e.g. "12" sets the style size to 12 and the preview
        // font to a plain 12-point font.
        if (size > 0) {
            defStyle.setFontSize(size);
            Font prevFont = svpPreview_.getFont();
            // deriveFont with Font.PLAIN drops any bold or italic the preview font had, unlike
            // changeFont_, which keeps the style.
            Font newFont = prevFont.deriveFont(Font.PLAIN, size);
            svpPreview_.setFont(newFont);
        }
    }

    /**
     * リセットする
     */
    public void resetSetup_() {
        // Works on a clone of initStyleInfo_ so the saved style stays intact for a later reset;
        // initStyleInfo_ is set by setSourceViewStyleInfo, which setVisible(true) calls before the
        // dialog appears.
        SourceViewStyleInfo defStyle =
            (SourceViewStyleInfo) initStyleInfo_.clone();

        // 以下、defStyleの情報をコンポーネントにセット
        setSetupInfoToComp_(defStyle);
        ((XmlDocument)svpPreview_.getDocument())
            .setSourceViewStyleInfo(defStyle);

        // Repaints the dialog for the new swatch colors and the preview for the new style.
        this.repaint();
        svpPreview_.repaint();
    }

    /**
     * デフォルトセットアップする
     */
    public void defaultSetup_() {
        // Applies a clone of the default style rather than the object getDefaultStyleInfo returns,
        // so the dialog's edits go to the clone.
        SourceViewStyleInfo defStyle =
            (SourceViewStyleInfo) SourceViewStyleInfo.getDefaultStyleInfo()
                .clone();

        // 以下、defStyleの情報をコンポーネントにセット
        setSetupInfoToComp_(defStyle);
        ((XmlDocument)svpPreview_.getDocument())
            .setSourceViewStyleInfo(defStyle);

        this.repaint();
        svpPreview_.repaint();
    }

    /**
     * 画面を表示する
     */
    public void setVisible(boolean visible) {
        // Showing captures the current style, packs the dialog with the defaults applied, then
        // re-applies the captured style. setSourceViewStyleInfo also replaces initStyleInfo_, so
        // Reset returns to the state the dialog was opened with.
        if (visible) {
            // 表示を行う場合、現在のスタイルを保持したまま画面を整える
            SourceViewStyleInfo currentStyle = getSourceViewStyleInfo();
            defaultSetup_();
            pack();
            setSourceViewStyleInfo(currentStyle);
        }

        // Hiding skips all of the above and goes straight to the superclass.
        super.setVisible(visible);
    }

    /**
     * Set by initComp_ and used for every component lookup by name.
     */
    private PanelBuilder pbOption_ = null;

    /**
     * Number of color buttons, which sizes btColor_. The IDX_ constants below are positions in
     * that array, not the style's color slots, which changedColor_ maps separately.
     */
    private static final int COLOR_BTN_CNT = 6;
    private static final int IDX_ELEMENT = 0;
    private static final int IDX_ATTR_NAME = 1;
    private static final int IDX_ATTR_VAL = 2;
    private static final int IDX_COMMENT = 3;
    private static final int IDX_CDATA = 4;
    private static final int IDX_TEXT = 5;

    /* タブ */
    // 変更・適応タブ
    private JTabbedPane     tpOption_ = new JTabbedPane();
    private JPanel          plEdit_ = null;
 
    /* ESAKUタブに関して */
    // 要素をデフォルトにした際の設定が可能なテキストフィールド
    private JTextField      tfDefElementName_ = null;
    // 属性をデフォルトにした際の設定が可能なテキストフィールド
    private JTextField      tfDefAttributeName_ = null;
    // 文字列を設定可能なエンコードコンボボックス
    private EncodingComboBox
                            cbbEncode_ = null;
    // 文字列を設定可能な改行コードコンボボックス
    private LineSeparatorComboBox
                            cbbLineSeparator_ = null;
    // インデント出力指定可能なチェックボックス
    private JCheckBox       cbIndent_ = null;
    // 空要素の出力スタイル指定可能なチェックボックス
    private JCheckBox       cbOutputEmptyTagStyle_ = null;
    // 編集アプリ設定可能なテキストフィールド
    private JTextField      tfEditorApp_ = null;
    // 印刷アプリ設定可能なテキストフィールド
    private JTextField      tfPrintApp_ = null;

    /* フォントタブに関して */
    // フォント設定可能なコンボボックス
    private FontComboBox    cbbFont_ = new FontComboBox();
     // フォントサイズを変更可能なスピナー
    private JSpinner        spnSize_ = null;
    // 色設定する際に使用する色片
    private JButton[]       btColor_ = new JButton[COLOR_BTN_CNT];
    // プレビュー用パネル
    private PreviewSourcePane
                            svpPreview_ = null;
    // 起動時のスタイル
    private SourceViewStyleInfo
                            initStyleInfo_ = null;
    // 空タグの参照タイプ
    private JCheckBox       cbEmptyTagSource_ = null;
    // タブ幅
    private ButtonGroup     bgTabSize_ = new ButtonGroup();
    /**
     * Set from the panel in initComp_; their models are compared with the group selection to
     * decide the tab size.
     */
    private JRadioButton    rbTabSize2_ = null;
    private JRadioButton    rbTabSize4_ = null;
    private JRadioButton    rbTabSize8_ = null;

    /* 非反映時確認チェックボックス */
    private JCheckBox       cbConfirmNotReflect_ = null;
}
