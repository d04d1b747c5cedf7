/*
 * Holds the user's saved settings and reads and writes them as an XML document whose root element
 * is Profile. The settings cover the last opened file, the source and document search conditions,
 * the replace options, the default element and attribute names, the output encoding and format,
 * the external editor and print command lines, the source view style, and one confirmation
 * behavior. load clears the fields and walks the children of Profile, handing each one by tag name
 * to a matching private reader. It then fills defaults for the search conditions, the external
 * commands and the style info. save builds one child per section from the current fields through
 * the create methods and writes the document in UTF-8. The reader only matches tag names,
 * attribute names and the exact strings "true" and "false" that the writers emit, so the constants
 * below must stay in step for both directions.
 */
package jp.or.obdenix.xsaku;

import java.awt.Color;
import java.io.File;

import jp.or.obdenix.lib.lang.Encoding;
import jp.or.obdenix.lib.lang.LineSeparator;
import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.DocumentCreater;
import jp.or.obdenix.xsaku.editor.view.source.SourceViewStyleInfo;
import jp.or.obdenix.xsaku.model.search.DocSearchCondition;
import jp.or.obdenix.xsaku.model.search.SourceSearchCondition;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * ユーザのプロファイル。
 * 前回に開いたファイル。
 * 前回使用した検索・置換キーワード。
 * 前回の保存オプション。
 *
 */
public class UserProfile {
    
    /**
     * Tag and attribute vocabulary of the profile file: EN_ constants are element names, AN_ are
     * attribute names and AV_ are attribute values that select a search target or a color type.
     * The same string may appear under different parents; for example "Regex" is used inside both
     * Search and DocSearch, and "Font" inside both Print and SourceView.
     */
    private static final String EN_PROFILE = "Profile";
    private static final String EN_LAST_OPEN_FILE = "LastOpenFile";
    private static final String EN_SEARCH = "Search";
    private static final String EN_SEARCH_WORD = "SearchWord";
    private static final String EN_DIRECTION = "Direction";
    private static final String EN_REGEX = "Regex";
    private static final String EN_DO_ALL = "DoAll";
    private static final String EN_REPLACE = "Replace";
    private static final String EN_CONFIRM = "Confirm";
    private static final String EN_REPLACE_WORD = "ReplaceWord";
    private static final String EN_DOC_SEARCH = "DocSearch";
    private static final String EN_DOC_SEARCH_WORD = "DocSearchWord";
    private static final String EN_DOC_SEARCH_TARGET = "Target";
    private static final String AN_DOC_SEARCH_TARGET_NAME = "name";
    private static final String AN_DOC_SEARCH_TARGET_VALUE = "value";
    private static final String AV_TARGET_ELEMENT = "element";
    private static final String AV_TARGET_ATTR_NAME = "attrname";
    private static final String AV_TARGET_ATTR_VALUE = "attrvalue";
    private static final String AV_TARGET_TEXT = "text";
    private static final String EN_DOC_SEARCH_FULL_MATCH = "FullMatch";
    private static final String AN_DOC_SEARCH_FULL_MATCH_VALUE = "value";
    private static final String EN_DOC_REGEX = "Regex";
    private static final String EN_SEARCH_FROM_ROOT = "SearchFromRoot";
    private static final String EN_EDIT = "Edit";
    private static final String EN_DEFAULT_ELEMENT_NAME = "DefaultElementName";
    /**
     * The element name string is used exactly as written by both save and load, so changing it
     * would stop older profile files from supplying the default attribute name.
     */
    private static final String EN_DEFAULT_ATTRIBUTE_NAME = "DefaultArributeName";

    private static final String EN_OUTPUT_CODE = "OutputCode";
    private static final String EN_ENCODING = "Encoding";
    private static final String EN_LINE_SEPARATOR = "LineSeparator";

    private static final String EN_OUTPUT_FORMAT = "OutputFormat";
    private static final String EN_OUTPUT_INDENT = "Indent";
    private static final String EN_OUTPUT_PAIR_TAG_STYLE = "PairTagStyle";

    private static final String EN_PRINT = "Print";
    private static final String EN_PRINT_FONT = "Font";
    private static final String AN_FONT_NAME = "name";
    private static final String AN_FONT_SIZE = "size";

    private static final String EN_OUTSIDE_APP = "OutsideApplication";
    private static final String EN_PRINT_APP = "PrintApp";
    private static final String EN_EDITOR_APP = "EditorApp";

    private static final String EN_SOURCE_VIEW = "SourceView";
    private static final String EN_SOURCE_VIEW_FONT = "Font";
    private static final String AN_SOURCE_VIEW_FONT_NAME = "name";
    private static final String AN_SOURCE_VIEW_FONT_SIZE = "size";
    private static final String EN_SOURCE_VIEW_COLOR = "Color";
    private static final String AN_SOURCE_VIEW_COLOR_TYPE = "type";
    private static final String AV_SOURCE_VIEW_COLOR_TYPE_ELEMENT = "element";
    private static final String AV_SOURCE_VIEW_COLOR_TYPE_COMMENT = "comment";
    private static final String AV_SOURCE_VIEW_COLOR_TYPE_CDATA = "cdata";
    private static final String AV_SOURCE_VIEW_COLOR_TYPE_TEXT = "text";
    private static final String AV_SOURCE_VIEW_COLOR_TYPE_ATTR_NAME = "attrname";
    private static final String AV_SOURCE_VIEW_COLOR_TYPE_ATTR_VAL = "attrval";
    private static final String AN_SOURCE_VIEW_COLOR_RGB = "rgb";
    private static final String EN_SOURCE_VIEW_EMPTY_TAG_PAIR_STYLE = "EmptyTagPairStyle";
    private static final String EN_SOURCE_VIEW_TAB_SIZE = "TabSize";

    // ソースビュー→ドキュメントビューへの反映時の確認ダイアログで、「反映しない」を選択したときの処理を保持
    private static final String EN_BEHAVIOR_ = "Behavior";
    /**
     * The type attribute of a Behavior element says which behavior flag its text carries; load
     * only acts on the ConfirmNotReflect type.
     */
    private static final String AN_BEHAVIOR_TYPE_ = "type";
    private static final String BT_CONFIRM_NOT_RELFECT_ = "ConfirmNotReflect";
    
    /**
     * Boolean settings are written as these two literals, and the readers compare case-sensitively
     * against one of them. Whichever literal a reader checks decides how text that matches neither
     * is treated.
     */
    private static final String TRUE = "true";
    private static final String FALSE  = "false";    

    /**
     * Stored as an absolute path string rather than a File, so it can be written directly as
     * element text.
     */
    private String lastOpenFile_ = null;
    private SourceSearchCondition lastSourceCondition_ = null;
    private DocSearchCondition lastDocSearchCondition_ = null;
    private String defaultElementName_ = null;
    private String defaultAttributeName_ = null;
    private Encoding encoding_ = null;
    private LineSeparator lineSeparator_ = null;
    /**
     * Output format flags start as indent on and pair tags off. The reset list at the top of load
     * does not include them.
     */
    private boolean outputIndent_ = true;
    private boolean outputPairTagStyle_ = false;
    private boolean bConfirmReplace_ = true;
    private String replaceWord_ = null;
    
    private String editorApp_ = null;
    private String printApp_ = null;
    
    /**
     * Null until load or the setter supplies a value; save dereferences it when building the
     * SourceView element.
     */
    private SourceViewStyleInfo svStyleInfo_ = null;
    
    /**
     * True means the reflect confirmation dialog is shown again after the user picks "do not
     * reflect".
     */
    private boolean bConfirmNotReflect_ = true;

    /**
     * 前回開いたファイルを得る。
     * @return 前回開いたファイル
     */
    public File getLastOpenFile() {
        // A new File is built from the stored path on each call; the result is null only while no
        // path has been set or loaded.
        return lastOpenFile_ == null ? null : new File(lastOpenFile_);
    }

    /**
     * 前回開いたファイルを設定する。
     * @param file 開いたファイル
     */
    public void setLastOpenFile(File file) {
        // A null argument is ignored, so the previously stored path stays in place instead of
        // being cleared.
        if (file != null) {
            lastOpenFile_ = file.getAbsolutePath();
        }
    }

    /**
     * ソースファイル向けの最終検索条件を得る。
     * @return 最終検索条件
     */
    public SourceSearchCondition getLastSourceSearchCondition() {
        return lastSourceCondition_;
    }

    /**
     * ソースファイル向けの最終検索条件を設定する。
     * @param lastSourceCondition 最終検索条件
     */
    public void setLastSourceSearchCondition(SourceSearchCondition lastSourceCondition) {
        this.lastSourceCondition_ = lastSourceCondition;
    }

    /**
     * 要素エディタ向けの最終検索条件を得る。
     * @return 最終検索条件
     */
    public DocSearchCondition getLastDocSearchCondition() {
        return this.lastDocSearchCondition_;
    }

    /**
     * 要素エディタ向けの最終検索条件を設定する。
     * @param lastDocSearchCondition 最終検索条件
     */
    public void setLastDocSearchCondition(DocSearchCondition lastDocSearchCondition) {
        this.lastDocSearchCondition_ = lastDocSearchCondition;
    }
    
    /**
     * デフォルト要素名
     * @return デフォルト要素名
     */
    public String getDefaultElementName() {
        // Falls back to "NoName" when the stored name is null or empty. For example, after
        // setDefaultElementName("") this returns "NoName", and save will then write "NoName" into
        // the profile.
        String name = "NoName";
        if (!StringUtility.isEmpty(defaultElementName_)) {
            name = defaultElementName_;
        }
        return name;
    }

    /**
     * デフォルト要素名を設定する。
     * @param defaultElementName デフォルト要素名
     */
    public void setDefaultElementName(String defaultElementName) {
        this.defaultElementName_ = defaultElementName;
    }
    
    /**
     * デフォルト属性名
     * @return デフォルト属性名
     */
    public String getDefaultAttributeName() {
        // Same fallback as getDefaultElementName: a null or empty stored value yields "NoName".
        String name = "NoName";
        if (!StringUtility.isEmpty(defaultAttributeName_)) {
            name = defaultAttributeName_;
        }
        return name;
    }

    /**
     * デフォルト属性名を設定する。
     * @param defaultAttributeName デフォルト属性名
     */
    public void setDefaultAttributeName(String defaultAttributeName) {
        this.defaultAttributeName_ = defaultAttributeName;
    }

    /**
     * 実ファイル保存のエンコードを得る。
     * @return エンコード
     */
    public Encoding getOutputEncoding() {
        return encoding_;
    }

    /**
     * 実ファイル保存のエンコードを設定する。
     * @param encoding エンコード
     */
    public void setOutputEncoding(Encoding encoding) {
        this.encoding_ = encoding;
    }

    /**
     * 実ファイル保存の改行コードを得る。
     * @return 改行コード
     */
    public LineSeparator getOutputLineSeparator() {
        return lineSeparator_;
    }
    
    /**
     * 実ファイル保存の改行コードを設定する。
     * @param lineSeparator 改行コード
     */
    public void setOutputLineSeparator(LineSeparator lineSeparator) {
        this.lineSeparator_ = lineSeparator;
    }
    
    /**
     * 実ファイル保存のタグのインデントを得る。
     * @return タグのインデント
     */
    public boolean isOutputIndent() {
        return outputIndent_;
    }

    /**
     * 実ファイル保存のタグのインデントを設定する。
     * @param outputIndent タグのインデント
     */
    public void setOutputIndent(boolean outputIndent) {
        this.outputIndent_ = outputIndent;
    }
    
    /**
     * 実ファイル保存の空タグの表示スタイルを得る。
     * @return true タグの開始・終了タグのスタイル
     */
    public boolean isPairTagStyle() {
        return this.outputPairTagStyle_;
    }

    /**
     * 実ファイル保存の空タグの表示スタイルを設定する。
     * @param b true 開始・終了タグのスタイル
     */
    public void setPairTagStyle(boolean b) {
        this.outputPairTagStyle_ = b;
    }

    /**
     * ソースビューでの置換時に確認ダイアログを表示するかどうか
     * @return 確認ダイアログ表示の際 true
     */
    public boolean isConfirmReplace() {
        return this.bConfirmReplace_;
    }
    
    /**
     * ソースビューでの置換時に確認ダイアログを表示するかどうか
     * を設定する。
     * @param bConfirmReplace 確認ダイアログ表示の際 true
     */
    public void setConfirmReplace(boolean bConfirmReplace) {
        this.bConfirmReplace_ = bConfirmReplace;
    }
    
    /**
     * 置換ワードを得る。
     * @return 置換ワード
     */
    public String getReplaceWord() {
        return this.replaceWord_;
    }
    
    /**
     * 置換ワードを設定する。
     * @param replaceWord 置換ワード
     */
    public void setReplaceWord(String replaceWord) {
        this.replaceWord_ = replaceWord;
    }

    /**
     * 外部エディターの起動コマンドラインを得る。
     * @return 外部エディターの起動コマンドライン
     */
    public String getEditorApp() {
        return this.editorApp_;
    }
    
    /**
     * 外部エディターの起動コマンドラインを設定する。
     * @param editorApp 外部エディターの起動コマンドライン
     */
    public void setEditorApp(String editorApp) {
        this.editorApp_ = editorApp;
    }

    /**
     * 外部印刷の起動コマンドラインを得る。
     * @return 外部印刷の起動コマンドライン
     */
    public String getPrintApp() {
        return this.printApp_;
    }
    
    /**
     * 外部印刷の起動コマンドラインを設定する。
     * @param printApp 外部印刷の起動コマンドライン
     */
    public void setPrintApp(String printApp) {
        this.printApp_ = printApp;
    }

    /**
     * SourceView のスタイル情報を得る。
     * @return SourceView のスタイル情報
     */
    public SourceViewStyleInfo getSourceViewStyleInfo() {
        return svStyleInfo_;
    }

    /**
     * SourceView のスタイル情報を設定する。
     * @param svStyleInfo SourceView のスタイル情報
     */
    public void setSourceViewStyleInfo(SourceViewStyleInfo svStyleInfo) {
        this.svStyleInfo_ = svStyleInfo;
    }

    /**
     * ソースビュー→ドキュメントビューへの反映時の確認ダイアログで、「反映しない」を選択したときの処理を設定
     * @param isConfirmNotReflect true「反映しない」を選択したとき、次回の確認ダイアログを表示する
     *                            false「反映しない」を選択したとき、次回の確認ダイアログを表示しない
     */
    public void setConfirmNotReflect(boolean isConfirmNotReflect) {
        this.bConfirmNotReflect_ = isConfirmNotReflect;
    }
    
    /**
     * ソースビュー→ドキュメントビューへの反映時の確認ダイアログで、「反映しない」を選択したときの処理を取得
     * @return true「反映しない」を選択したとき、次回の確認ダイアログを表示する
     *                            false「反映しない」を選択したとき、次回の確認ダイアログを表示しない
     */
    public boolean isConfirmNotReflect() {
        return bConfirmNotReflect_;
    }
    
    /** 
     * ユーザプロファイルをロードする。
     * @param fileName ロードするファイル名
     */
    public void load(String fileName) {
        // Every field listed here returns to its initial state, so values from an earlier load or
        // setter do not survive into a profile that lacks the section. outputIndent_ and
        // outputPairTagStyle_ are not in this list, so without an OutputFormat section they keep
        // their current values.
        lastOpenFile_ = null;
        lastSourceCondition_ = null;
        lastDocSearchCondition_ = null;
        defaultElementName_ = null;
        defaultAttributeName_ = null;
        encoding_ = null;
        lineSeparator_ = null;
        bConfirmReplace_ = true;
        replaceWord_ = null;
        editorApp_ = null;
        printApp_ = null;
        svStyleInfo_ = null;
        bConfirmNotReflect_ = true;

        try {
            // Parsing goes through DocumentCreater. If the file is missing or malformed, the
            // exception is caught below and the defaults after the try block take over.
            Document doc = DocumentCreater.createDocumentFromFile(fileName, false);
            Element rootElem = doc.getDocumentElement();
            // InternalError is an Error, not an Exception, so the catch below does not absorb it.
            // A file with a different root tag therefore makes load exit without applying the
            // defaults that follow.
            if (!EN_PROFILE.equals(rootElem.getTagName())) {
                throw new InternalError("invalid userprofile.xml");
            }
            // Only direct children of Profile are dispatched, and unknown tags are skipped. If a
            // tag appears twice, the later element overwrites what the earlier one set.
            Element[] elems = DOMUtility.getElements(rootElem);
            if (elems != null) {
                for (int i = 0; i < elems.length; i++) {
                    // Profile 直下の要素
                    String tag = elems[i].getTagName();
                    if (EN_LAST_OPEN_FILE.equals(tag)) {
                        lastOpenFile_ = getText_(elems[i]);
                    }
                    else if (EN_SEARCH.equals(tag)) {
                        lastSourceCondition_ = loadSearchCondition_(elems[i]);
                    }
                    else if (EN_DOC_SEARCH.equals(tag)) {
                        lastDocSearchCondition_ = loadDocSearchCondition_(elems[i]);
                    }
                    else if (EN_EDIT.equals(tag)) {
                        loadEdit_(elems[i]);
                    }
                    else if (EN_OUTPUT_CODE.equals(tag)) {
                        loadOutputCode_(elems[i]);
                    }
                    else if (EN_REPLACE.equals(tag)) {
                        loadReplace_(elems[i]);
                    }
                    else if (EN_OUTSIDE_APP.equals(tag)) {
                        loadOutsideApp_(elems[i]);
                    }
                    else if (EN_SOURCE_VIEW.equals(tag)) {
                        this.svStyleInfo_ = loadSourceViewStyleInfo_(elems[i]);
                    }
                    else if (EN_OUTPUT_FORMAT.equals(tag)) {
                        loadOutputFormat_(elems[i]);
                    }
                    else if (EN_BEHAVIOR_.equals(tag)) {
                    	// Only a Behavior element whose type attribute equals ConfirmNotReflect is
                    	// used; one without a type attribute gives a null node and is skipped.
                    	Attr attr = elems[i].getAttributeNode(AN_BEHAVIOR_TYPE_);
                    	if (attr != null && attr.getValue().equals(BT_CONFIRM_NOT_RELFECT_)) {
                    		// Any text other than exactly "false" keeps the dialog enabled. For
                    		// example, "false" gives false, while "FALSE", "true" or empty text
                    		// give true.
                    		this.bConfirmNotReflect_ = !(FALSE.equals(DOMUtility.getTextValue(elems[i])));
                    	}
                    }
                }
            }
        }
        catch (Exception ex) {
        }
        
        // 必須項目の検査・設定
        if (this.lastSourceCondition_ == null) {
            // Reached both after a complete parse and after an exception part way through. Fields
            // read before the failure keep their values and the remaining ones fall back here. The
            // default direction 2 matches the initial direction in loadSearchCondition_.
            this.lastSourceCondition_ = new SourceSearchCondition("", 2);
        }
        if (this.lastDocSearchCondition_ == null) {
            // The eight flags match the starting locals of loadDocSearchCondition_, in its
            // constructor order: element target on, attribute name, attribute value and text
            // targets off, full match and regex off, search from root on.
            this.lastDocSearchCondition_ = new DocSearchCondition("", true, false, false, false, false, false, true);
        }
        // An empty EditorApp text also lands here, since save writes a null command as empty text
        // and isEmpty treats it like a missing element.
        if (StringUtility.isEmpty(this.editorApp_)) {
            // The os.name property is compared for exact equality with three names, so any other
            // value, including other Windows names, takes the else branch.
            String osName = System.getProperty("os.name");
            if (osName.equals("Windows XP") || osName.equals("Windows NT") || osName.equals("Windows 2000")) {
                // The command keeps a %s placeholder for the file; the Windows form wraps it in
                // quotes and the other forms do not.
                this.editorApp_ = "NOTEPAD.EXE \"%s\"";
            }
            else {
                this.editorApp_ = "emacs %s";
            }
        }
        // Same fallback as the editor command, using the same three exact os.name matches.
        if (StringUtility.isEmpty(printApp_)) {
            String osName = System.getProperty("os.name");
            if (osName.equals("Windows XP") || osName.equals("Windows NT") || osName.equals("Windows 2000")) {
                this.printApp_ = "NOTEPAD.EXE /p \"%s\"";
            }
            else {
                this.printApp_ = "lpr %s";
            }
        }
        // loadSourceViewStyleInfo_ returns null when no font name was read, so this default also
        // replaces a SourceView section that had colors but no font name.
        if (this.svStyleInfo_ == null) {
            this.svStyleInfo_ = SourceViewStyleInfo.getDefaultStyleInfo();
        }
    }
    
    /** 
     * 要素からテキストを取得(前後の空白は削除)
     * @param elem 要素
     * @return テキスト
     */ 
    private String getText_(Element elem) {
        // Joins the data of every text node that DOMUtility.getText gives for the element, trims
        // the result and passes it through StringUtility.toJIS. When DOMUtility.getText gives
        // null, the result is null, and callers must accept that.
        Text[] texts = DOMUtility.getText(elem);
        String text = null;
        if (texts != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < texts.length; i++) {
                sb.append(texts[i].getData());
            }
            // Trimming lets the exact comparisons against "true" and "false" succeed when the
            // stored text carries surrounding whitespace or line breaks, such as "  true\n".
            text = StringUtility.toJIS(sb.toString().trim());
        }
        return text;
    }

    /** 
     * 検索条件をロードする。
     * @param elem 要素
     * @return 検索条件
     */ 
    private SourceSearchCondition loadSearchCondition_(Element elem) {
        // Starting values are used for any child element that is missing. The direction default of
        // 2 is also what load uses when the whole Search section is absent.
        String searchWord = null;
        int direction = 2;
        boolean regex = false;
        boolean doAll = false;
        
        Element[] elems = DOMUtility.getElements(elem);
        if (elems != null) {
            for (int i = 0; i < elems.length; i++) {
                if (EN_SEARCH_WORD.equals(elems[i].getTagName())) {
                    searchWord = getText_(elems[i]);
                }
                else if (EN_DIRECTION.equals(elems[i].getTagName())) {
                    try {
                        // Integer.parseInt throws NumberFormatException for non-numeric text and
                        // for null, so a Direction of "abc" or an empty element leaves direction
                        // at 2.
                        direction = Integer.parseInt(getText_(elems[i]));
                    }
                    catch (NumberFormatException nfex) {
                    }
                }
                else if (EN_REGEX.equals(elems[i].getTagName())) {
                    // Only the exact text "true" turns regex on; anything else leaves it off.
                    if (TRUE.equals(getText_(elems[i]))) {
                        regex = true; 
                    }
                }
                else if (EN_DO_ALL.equals(elems[i].getTagName())) {
                    if (TRUE.equals(getText_(elems[i]))) {
                        doAll = true; 
                    }
                }
            }
        }
        // The constructor takes doAll before regex, which is the opposite of their order in the
        // XML, so check the argument order when editing.
        return new SourceSearchCondition(searchWord, direction, doAll, regex);
    }
    
    /** 
     * ドキュメント検索条件をロードする。
     * @param elem 要素
     * @return 検索条件
     */ 
    private DocSearchCondition loadDocSearchCondition_(Element elem) {
        // Starting values match the fallback DocSearchCondition in load, so a DocSearch section
        // with missing children behaves like an absent one for those settings.
        String word = null;
        boolean elementTarget = true;
        boolean attrNameTarget = false;
        boolean attrValueTarget = false;
        boolean textTarget = false;
        boolean fullMatch = false;
        boolean regex = false;
        boolean searchFromRoot = true;
        
        Element[] elems = DOMUtility.getElements(elem);
        if (elems != null) {
            for (int i = 0; i < elems.length; i++) {
                String target = elems[i].getTagName();
                if (EN_DOC_SEARCH_WORD.equals(target)) {
                    word = getText_(elems[i]);
                }
                else if (EN_DOC_SEARCH_TARGET.equals(target)) {
                    // The local target is reused here: it now holds the name attribute, which
                    // picks which of the four target flags this element sets. A Target with an
                    // unknown or missing name is ignored.
                    target = elems[i].getAttribute(AN_DOC_SEARCH_TARGET_NAME);
                    if (AV_TARGET_ELEMENT.equals(target)) {
                        // When the value attribute is absent, loadTarget_ yields false, so a
                        // Target named element without a value turns the element target off even
                        // though its default is true.
                        elementTarget = loadTarget_(elems[i].getAttributeNode(AN_DOC_SEARCH_TARGET_VALUE));
                    }
                    else if (AV_TARGET_ATTR_NAME.equals(target)) {
                        attrNameTarget = loadTarget_(elems[i].getAttributeNode(AN_DOC_SEARCH_TARGET_VALUE));
                    }
                    else if (AV_TARGET_ATTR_VALUE.equals(target)) {
                        attrValueTarget = loadTarget_(elems[i].getAttributeNode(AN_DOC_SEARCH_TARGET_VALUE));
                    }
                    else if (AV_TARGET_TEXT.equals(target)) {
                        textTarget = loadTarget_(elems[i].getAttributeNode(AN_DOC_SEARCH_TARGET_VALUE));
                    }
                }
                else if (EN_DOC_SEARCH_FULL_MATCH.equals(target)) {
                    // Full match is kept in a value attribute rather than in text, matching
                    // createDocSearchElement_. A missing attribute leaves false, and any value
                    // other than "true" sets false.
                    Attr attr = elems[i].getAttributeNode(AN_DOC_SEARCH_FULL_MATCH_VALUE);
                    if (attr != null) {
                        fullMatch = TRUE.equals(attr.getValue());
                    }
                }
                else if (EN_DOC_REGEX.equals(target)) {
                    if (TRUE.equals(getText_(elems[i]))) {
                        regex = true; 
                    }
                }
                else if (EN_SEARCH_FROM_ROOT.equals(target)) {
                    // This check is inverted compared with the others: any text other than exactly
                    // "true", including empty text, turns searching from the root off. Only a
                    // missing SearchFromRoot element keeps the default true.
                    if (!TRUE.equals(getText_(elems[i]))) {
                        searchFromRoot = false;
                    }
                }
            }
        }
        return new DocSearchCondition(word, elementTarget, attrNameTarget, attrValueTarget, textTarget, fullMatch, regex, searchFromRoot);
    }
    
    /**
     * ドキュメント検索条件のターゲットがTrueかFalseかを得る。
     * @param value 属性
     * @return ターゲット
     */
    private boolean loadTarget_(Attr value) {
        // A null attribute node gives false; otherwise only the exact value "true" gives true.
        boolean val = false;
        if (value != null) {
            val = TRUE.equals(value.getValue());
        }
        return val;
    }
    
    /** 
     * 編集情報を読み込む。
     * @param elem 要素
     */
    private void loadEdit_(Element elem) {
        // Stored names may end up null or empty here; the getters replace those with "NoName" when
        // they are read.
        Element[] elems = DOMUtility.getElements(elem);
        if (elems != null) {
            for (int i = 0; i < elems.length; i++) {
                String tag = elems[i].getTagName();
                if (EN_DEFAULT_ELEMENT_NAME.equals(tag)) {
                    this.defaultElementName_ = getText_(elems[i]);
                }
                else if (EN_DEFAULT_ATTRIBUTE_NAME.equals(tag)) {
                    this.defaultAttributeName_ = getText_(elems[i]);
                }
            }
        }
    }
    
    /** 
     * XMLの出力の変換情報を読み込む。
     * @param elem 要素
     */
    private void loadOutputCode_(Element elem) {
        Element[] elems = DOMUtility.getElements(elem);
        if (elems != null) {
            for (int i = 0; i < elems.length; i++) {
                String tag = elems[i].getTagName();
                if (EN_ENCODING.equals(tag)) {
                    // The text is whatever Encoding.toEncString produced in
                    // createOutputCodeElement_, and it is turned back into an Encoding through
                    // Encoding.getEncoding.
                    this.encoding_ = Encoding.getEncoding(getText_(elems[i]));
                }
                else if (EN_LINE_SEPARATOR.equals(tag)) {
                    // Reads back the name written by LineSeparator.getName in
                    // createOutputCodeElement_.
                    this.lineSeparator_ = LineSeparator.getLineSeparator(getText_(elems[i]));
                }
            }
        }
    }

    /** 
     * XMLのスタイルを読み込む。
     * @param elem 要素
     */
    private void loadOutputFormat_(Element elem) {
        Element[] elems = DOMUtility.getElements(elem);
        if (elems != null) {
            for (int i = 0; i < elems.length; i++) {
                String tag = elems[i].getTagName();
                if (EN_OUTPUT_INDENT.equals(tag)) {
                    // Any text other than exactly "true" sets the flag to false. If the element is
                    // absent, the current value stays.
                    this.outputIndent_ = TRUE.equals(getText_(elems[i]));
                }
                else if (EN_OUTPUT_PAIR_TAG_STYLE.equals(tag)) {
                    this.outputPairTagStyle_ = TRUE.equals(getText_(elems[i]));
                }
            }
        }
    }

    /** 
     * ソースビューでの置換オプションを読み込む。
     * @param elem 要素
     */
    private void loadReplace_(Element elem) {
        Element[] elems = DOMUtility.getElements(elem);
        if (elems != null) {
            for (int i = 0; i < elems.length; i++) {
                if (EN_CONFIRM.equals(elems[i].getTagName())) {
                    // Only the exact text "false" disables the replace confirmation; any other
                    // text leaves the true set at the start of load.
                    if (FALSE.equals(getText_(elems[i]))) {
                        this.bConfirmReplace_ = false;
                    }
                }
                else if (EN_REPLACE_WORD.equals(elems[i].getTagName())) {
                    // Replaces whatever replace word was previously loaded, including with null
                    // when getText_ finds no text.
                    this.replaceWord_ = getText_(elems[i]);
                }
            }
        }
    }
    
    /** 
     * 外部アプリ設定を読み込む。
     * @param elem 要素
     */
    private void loadOutsideApp_(Element elem) {
        Element[] elems = DOMUtility.getElements(elem);
        if (elems != null) {
            for (int i = 0; i < elems.length; i++) {
                String elemName = elems[i].getTagName();
                if (EN_EDITOR_APP.equals(elemName)) {
                    // Empty or missing commands are replaced with the OS-dependent defaults at the
                    // end of load.
                    this.editorApp_ = getText_(elems[i]);
                }
                else if (EN_PRINT_APP.equals(elemName)) {
                    this.printApp_ = getText_(elems[i]);
                }
            }
        }
    }
    
    /** 
     * ソースビューイング設定を読み込む。
     * @param elem 要素
     * @return 読み込み結果 SourceViewStyleInfo
     */
    private SourceViewStyleInfo loadSourceViewStyleInfo_(Element elem) {
        // styleInfo stays null unless a non-empty font name is read. The caller in load then
        // substitutes SourceViewStyleInfo.getDefaultStyleInfo().
        SourceViewStyleInfo styleInfo = null;
        Element[] elems = DOMUtility.getElements(elem);

        String fontFamily = null;
        int fontSize = 12;
        // The six color defaults are signed packed RGB ints of the same form Color.getRGB produces
        // and new Color(int) accepts. Each is kept unless a Color element of its type has a
        // parsable rgb attribute.
        int sv_element = -16777012;
        int sv_attrName = -6750208;
        int sv_attrVal = -10066330;
        int sv_text = -6750055;
        int sv_comment = -3407872;
        int sv_cdata = -16777216;
        
        boolean emptyTagPairStyle = false;
        // Font size and tab size keep these starting values when their text or attribute is
        // missing or not a valid integer.
        int tabSize = 4;

        if (elems != null) {
            for (int i = 0; i < elems.length; i++) {
                String tag = elems[i].getTagName();
                if (EN_SOURCE_VIEW_FONT.equals(tag)) {
                    // フォント設定読み込み
                    fontFamily = elems[i].getAttribute(AN_SOURCE_VIEW_FONT_NAME);
                    try {
                        // An absent size attribute gives "", which parseInt rejects, so fontSize
                        // stays 12. A size of "14" gives 14.
                        fontSize = Integer.parseInt(elems[i].getAttribute(AN_SOURCE_VIEW_FONT_SIZE));
                    } catch (Exception ignoreEx) {
                    }
                }
                else if (EN_SOURCE_VIEW_COLOR.equals(tag)) {
                    // カラー設定読み込み
                    String type = elems[i].getAttribute(AN_SOURCE_VIEW_COLOR_TYPE);
                    if (AV_SOURCE_VIEW_COLOR_TYPE_ELEMENT.equals(type)) {
                        try {
                            // type = element
                            sv_element = Integer.parseInt(elems[i].getAttribute(AN_SOURCE_VIEW_COLOR_RGB));
                            
                        } catch (Exception ignoreEx) {
                        }
                    }
                    else if (AV_SOURCE_VIEW_COLOR_TYPE_COMMENT.equals(type)) {
                        // type = comment
                        try {
                            sv_comment = Integer.parseInt(elems[i].getAttribute(AN_SOURCE_VIEW_COLOR_RGB));
                        } catch (Exception ignoreEx) {
                        }
                    }
                    else if (AV_SOURCE_VIEW_COLOR_TYPE_CDATA.equals(type)) {
                        // type = cdata
                        try {
                            sv_cdata = Integer.parseInt(elems[i].getAttribute(AN_SOURCE_VIEW_COLOR_RGB));
                        } catch (Exception ec) {
                        }
                    }
                    else if (AV_SOURCE_VIEW_COLOR_TYPE_TEXT.equals(type)) {
                        // type = text
                        try {
                            sv_text = Integer.parseInt(elems[i].getAttribute(AN_SOURCE_VIEW_COLOR_RGB));
                        } catch (Exception ec) {
                        }
                    }
                    else if (AV_SOURCE_VIEW_COLOR_TYPE_ATTR_NAME.equals(type)) {
                        // type = attrname
                        try {
                            sv_attrName = Integer.parseInt(elems[i].getAttribute(AN_SOURCE_VIEW_COLOR_RGB));
                        } catch (Exception ec) {
                        }
                    }
                    else if (AV_SOURCE_VIEW_COLOR_TYPE_ATTR_VAL.equals(type)) {
                        // type = attrval
                        try {
                            sv_attrVal = Integer.parseInt(elems[i].getAttribute(AN_SOURCE_VIEW_COLOR_RGB));
                        } catch (Exception ec) {
                        }
                    }
                }
                else if (EN_SOURCE_VIEW_EMPTY_TAG_PAIR_STYLE.equals(tag)) {
                    // 空要素(EmptyTag)のスタイル
                    if (TRUE.equals(getText_(elems[i]))) {
                        // Only the exact text "true" switches the empty-tag pair style on.
                        emptyTagPairStyle = true;
                    }
                }
                else if (EN_SOURCE_VIEW_TAB_SIZE.equals(tag)) {
                    // タブサイズ
                    tag = getText_(elems[i]);
                    try {
                        tabSize = Integer.parseInt(tag);
                    } catch (Exception ignoreEx) {
                    }
                }
            }
        }
        
        // The font family decides whether anything is returned. With no non-empty name, the
        // colors, empty-tag style and tab size read above are all dropped.
        if (!StringUtility.isEmpty(fontFamily)) {
            styleInfo = new SourceViewStyleInfo();
            styleInfo.setFontFamily(fontFamily);
            styleInfo.setFontSize(fontSize);
            // 色の種別: 0=text, 1=comment, 2=cdata, 3=element, 4=attrname, 5=attrval
            styleInfo.setColor(3, new Color(sv_element));
            styleInfo.setColor(0, new Color(sv_text)); 
            styleInfo.setColor(1, new Color(sv_comment));
            styleInfo.setColor(2, new Color(sv_cdata));
            styleInfo.setColor(4, new Color(sv_attrName));
            styleInfo.setColor(5, new Color(sv_attrVal));
            
            styleInfo.setEmptyTagPairStyle(emptyTagPairStyle);
            styleInfo.setTabSize(tabSize);
        }
        
        return styleInfo;
    }

    /** 
     * ユーザプロファイルをセーブする。
     * @param fileName セーブするファイル名
     */
    public void save(String fileName) {
        // Any exception, including a null condition or style dereferenced by the builders, is
        // logged and the file is not written. This is because the document is only written after
        // every section has been built.
        try {
            Document doc = DocumentCreater.createEmptyDocument();
            Element rootElem = doc.createElement(EN_PROFILE);
            doc.appendChild(rootElem);

            // Each section is built from the current fields. lastSourceCondition_,
            // lastDocSearchCondition_ and svStyleInfo_ must be non-null here, which load
            // guarantees through its defaults and the setters leave to the caller.
            rootElem.appendChild(createLastOpenFileElement_(doc, lastOpenFile_));
            rootElem.appendChild(createSearchElement_(doc, lastSourceCondition_));
            rootElem.appendChild(createDocSearchElement_(doc, this.lastDocSearchCondition_));
            // The Edit section reads through the getters rather than the fields, so an unset name
            // is stored as "NoName".
            rootElem.appendChild(createEditElement_(doc));
            rootElem.appendChild(createOutputCodeElement_(doc, this.encoding_, this.lineSeparator_));
            rootElem.appendChild(createOutputStyleElement_(doc, this.outputIndent_, this.outputPairTagStyle_));
            rootElem.appendChild(createReplaceElement_(doc, this.bConfirmReplace_, this.replaceWord_));
            rootElem.appendChild(createOutsideAppElement_(doc, this.editorApp_, this.printApp_));
            rootElem.appendChild(createSourceViewElement_(doc, this.svStyleInfo_));

            // The Behavior flag is written as text, and load treats any text other than "false" as
            // true.
            rootElem.appendChild(createBehaviorElement_(doc, BT_CONFIRM_NOT_RELFECT_, this.bConfirmNotReflect_ ? TRUE : FALSE));

            // The profile is always written in UTF-8, regardless of the encoding chosen for XML
            // output.
            DOMUtility.outputToFile(doc, new File(fileName), Encoding.UTF8);

        } catch (Exception ex) {
            Xsaku.putLog("Exception# " + ex.getClass().getName());
            Xsaku.putLog(ex.getMessage());
            ex.printStackTrace();
        }
    }
    
    /** 
     * LastOpenFile要素を作成する。
     * @param doc Document
     * @param lastOpenFile 値
     * @return LastOpenFile要素
     */
    private Element createLastOpenFileElement_(Document doc, String lastOpenFile) {
        Element element = doc.createElement(EN_LAST_OPEN_FILE);
        // A null path is written as empty text so the element is always present.
        element.appendChild(doc.createTextNode(StringUtility.nullToEmpty(lastOpenFile)));
        return element;
    }
    
    /** 
     * Search要素を作成する。
     * @param doc Document
     * @param sourceSearchCondition 値
     * @return Search要素
     */
    private Element createSearchElement_(Document doc, SourceSearchCondition sourceSearchCondition) {
        // Expects a non-null condition. The four children are created and attached first, and
        // their text is filled in afterwards.
        Element element = doc.createElement(EN_SEARCH);
        Element searchWord = doc.createElement(EN_SEARCH_WORD);
        Element direction = doc.createElement(EN_DIRECTION);
        Element regex = doc.createElement(EN_REGEX);
        Element doAll = doc.createElement(EN_DO_ALL);
        // 構造
        element.appendChild(searchWord);
        element.appendChild(direction);
        element.appendChild(regex);
        element.appendChild(doAll);
        // データ
        searchWord.appendChild(doc.createTextNode(StringUtility.nullToEmpty(sourceSearchCondition.getSearchWord())));
        // Direction is written as a plain decimal, which loadSearchCondition_ reads back with
        // Integer.parseInt.
        direction.appendChild(doc.createTextNode(Integer.toString(sourceSearchCondition.getDirection())));
        regex.appendChild(doc.createTextNode(sourceSearchCondition.isRegex() ? TRUE : FALSE));
        doAll.appendChild(doc.createTextNode(sourceSearchCondition.isDoAll() ? TRUE : FALSE));
        return element;
    }
    
    /** 
     * DocSearch要素を作成する。
     * @param doc Document
     * @param docSearchCondition 値
     * @return DocSearch要素
     */
    private Element createDocSearchElement_(Document doc, DocSearchCondition docSearchCondition) {
        // The four Target elements carry their flag in attributes, and FullMatch does as well.
        // WordText, Regex and SearchFromRoot carry theirs as text, matching how
        // loadDocSearchCondition_ reads each one.
        Element element = doc.createElement(EN_DOC_SEARCH);
        Element word = doc.createElement(EN_DOC_SEARCH_WORD);
        Element elementTarget = createTargetElement(doc, AV_TARGET_ELEMENT, docSearchCondition.isElementTarget());
        Element attrNameTarget = createTargetElement(doc, AV_TARGET_ATTR_NAME, docSearchCondition.isAttrNameTarget());
        Element attrValueTarget = createTargetElement(doc, AV_TARGET_ATTR_VALUE, docSearchCondition.isAttrValueTarget());
        Element textTarget = createTargetElement(doc, AV_TARGET_TEXT, docSearchCondition.isTextTarget());
        Element fullMatch = doc.createElement(EN_DOC_SEARCH_FULL_MATCH);
        Element regex = doc.createElement(EN_DOC_REGEX);
        Element searchFromRoot = doc.createElement(EN_SEARCH_FROM_ROOT);
        // 構造
        element.appendChild(word);
        element.appendChild(elementTarget);
        element.appendChild(attrNameTarget);
        element.appendChild(attrValueTarget);
        element.appendChild(textTarget);
        element.appendChild(fullMatch);
        element.appendChild(regex);
        element.appendChild(searchFromRoot);        
        // データ
        word.appendChild(doc.createTextNode(StringUtility.nullToEmpty(docSearchCondition.getWord())));
        regex.appendChild(doc.createTextNode(docSearchCondition.isRegex() ? TRUE : FALSE));        
        searchFromRoot.appendChild(doc.createTextNode(docSearchCondition.isSearchFromRoot() ? TRUE : FALSE));
        // Stored as the value attribute because loadDocSearchCondition_ reads FullMatch from that
        // attribute and not from text.
        fullMatch.setAttribute(AN_DOC_SEARCH_FULL_MATCH_VALUE, 
                docSearchCondition.isMatch() ? TRUE : FALSE);
        return element;
    }
    
    /**
     * ターゲットを作成する。
     * @param doc Document
     * @param target ターゲット
     * @param value 値
     * @return Target要素
     */
    private Element createTargetElement(Document doc, String target, boolean value) {
        // Produces a Target element with a name attribute naming the search target and a value
        // attribute of "true" or "false", which is the pair loadTarget_ and
        // loadDocSearchCondition_ read.
        Element targetElement = doc.createElement(EN_DOC_SEARCH_TARGET);
        targetElement.setAttribute(AN_DOC_SEARCH_TARGET_NAME, target);
        targetElement.setAttribute(AN_DOC_SEARCH_TARGET_VALUE, 
                value ? TRUE : FALSE);
        return targetElement;
    }

    /** 
     * Edit要素を作成する。
     * @param doc Document
     * @return Edit要素
     */
    private Element createEditElement_(Document doc) {
        // Both names go through the getters, so null or empty values are saved as "NoName" and
        // come back as that literal on the next load.
        Element element = doc.createElement(EN_EDIT);
        Element defaultElementName = doc.createElement(EN_DEFAULT_ELEMENT_NAME);
        Element defaultAttributeName = doc.createElement(EN_DEFAULT_ATTRIBUTE_NAME);
        //　構造
        element.appendChild(defaultElementName);
        // データ
        defaultElementName.appendChild(doc.createTextNode(getDefaultElementName()));
        // 構造
        element.appendChild(defaultAttributeName);
        // データ
        defaultAttributeName.appendChild(doc.createTextNode(getDefaultAttributeName()));
        return element;
    }
    
    /** 
     * OutputCode要素を作成する。
     * @param doc Document
     * @param encoding エンコーディング
     * @param lineSeparator 改行コード
     * @return OutputCode要素
     */
    private Element createOutputCodeElement_(Document doc, Encoding encoding, LineSeparator lineSeparator) {
        Element element = doc.createElement(EN_OUTPUT_CODE);
        Element encodingEl = doc.createElement(EN_ENCODING);
        Element lineSeparatorEl = doc.createElement(EN_LINE_SEPARATOR);
        // 構造
        element.appendChild(encodingEl);
        element.appendChild(lineSeparatorEl);
        // データ
        encodingEl.appendChild(doc.createTextNode(Encoding.toEncString(encoding)));
        lineSeparatorEl.appendChild(doc.createTextNode(LineSeparator.getName(lineSeparator)));
        return element;
    }

    /**
     * OutputFormat要素を作成する。
     * @param doc Document
     * @param indent 出力タグのインデント
     * @param pairTagStyle 空タグが開始・終了タグとしてスタイル
     * @return Style 要素
     */
    private Element createOutputStyleElement_(Document doc, boolean indent, boolean pairTagStyle) {
        // The indent and pair-tag flags are written as "true" or "false" text; on load anything
        // other than "true" reads as false.
        Element element = doc.createElement(EN_OUTPUT_FORMAT);
        Element indentElement = doc.createElement(EN_OUTPUT_INDENT);
        Element pairTagStyleElement = doc.createElement(EN_OUTPUT_PAIR_TAG_STYLE);
        // 構造
        element.appendChild(indentElement);
        element.appendChild(pairTagStyleElement);
        // データ
        indentElement.appendChild(doc.createTextNode(indent ? TRUE : FALSE));
        pairTagStyleElement.appendChild(doc.createTextNode(pairTagStyle ? TRUE : FALSE));
        return element;
    }

    /**
     * Print 要素を作成する。
     * @param doc Document
     * @param fontFamily 印刷用のフォント
     * @param fontSize 印刷用のサイズ
     * @return Print 要素
     */
    private Element createPrintElement_(Document doc, String fontFamily, int fontSize) {
        Element element = doc.createElement(EN_PRINT);
        Element font = doc.createElement(EN_PRINT_FONT);
        // 構造
        element.appendChild(font);
        // データ
        font.setAttribute(AN_FONT_NAME, fontFamily);
        font.setAttribute(AN_FONT_SIZE, Integer.toString(fontSize));
        return element;
    }
    
    /**
     * Replace 要素を作成する。
     * @param doc Document
     * @param confirm 置換の際、確認ダイアログを表示するか
     * @param replaceWord 置換ワード
     * @return Replace 要素
     */
    private Element createReplaceElement_(Document doc, boolean confirm, String replaceWord) {
        // The Confirm text is read back so that only "false" disables confirmation, and a null
        // replace word is written as empty text.
        Element element = doc.createElement(EN_REPLACE);
        Element confirmElement = doc.createElement(EN_CONFIRM);
        Element replaceWordElement = doc.createElement(EN_REPLACE_WORD);
        // 構造
        element.appendChild(confirmElement);
        element.appendChild(replaceWordElement);
        // データ
        confirmElement.appendChild(doc.createTextNode(confirm ? TRUE : FALSE));
        replaceWordElement.appendChild(doc.createTextNode(StringUtility.nullToEmpty(replaceWord)));
        return element;
    }
    
    /**
     * OutsideApp を作成する。
     * @param doc Document
     * @param editorApp エディタ
     * @param printApp 印刷アプリ
     * @return OutsideApp
     */
    private Element createOutsideAppElement_(Document doc, String editorApp, String printApp) {
        // Null commands are written as empty text, which load then replaces with the OS-dependent
        // defaults.
        Element element = doc.createElement(EN_OUTSIDE_APP);
        Element editorAppEl = doc.createElement(EN_EDITOR_APP);
        Element printAppEl = doc.createElement(EN_PRINT_APP);
        // 構造
        element.appendChild(editorAppEl);
        element.appendChild(printAppEl);
        // データ
        editorAppEl.appendChild(doc.createTextNode(StringUtility.nullToEmpty(editorApp)));
        printAppEl.appendChild(doc.createTextNode(StringUtility.nullToEmpty(printApp)));
        return element;    
    }
    
    /**
     * SourceView を作成する。
     * @param doc Document
     * @param info SourceViewStyleInfo
     * @return SourceView
     */
    private Element createSourceViewElement_(Document doc, SourceViewStyleInfo info) {
        // Expects a non-null info. The color indexes used here follow the mapping noted in
        // loadSourceViewStyleInfo_, and each Color element pairs a type attribute with the signed
        // decimal of getRGB.
        Element element = doc.createElement(EN_SOURCE_VIEW);

        Element fontEl = doc.createElement(EN_SOURCE_VIEW_FONT);
        // If this name is empty, loadSourceViewStyleInfo_ will discard the whole section on the
        // next load and use the default style instead.
        fontEl.setAttribute(AN_SOURCE_VIEW_FONT_NAME, info.getFontFamily());
        fontEl.setAttribute(AN_SOURCE_VIEW_FONT_SIZE, Integer.toString(info.getFontSize()));

        // カラー設定を追加
        Element elementWrapEl = doc.createElement(EN_SOURCE_VIEW_COLOR);
        elementWrapEl.setAttribute(AN_SOURCE_VIEW_COLOR_TYPE, AV_SOURCE_VIEW_COLOR_TYPE_ELEMENT);
        elementWrapEl.setAttribute(AN_SOURCE_VIEW_COLOR_RGB, Integer.toString(info.getColor(3).getRGB()));
        
        Element commentWrapEl = doc.createElement(EN_SOURCE_VIEW_COLOR);
        commentWrapEl.setAttribute(AN_SOURCE_VIEW_COLOR_TYPE, AV_SOURCE_VIEW_COLOR_TYPE_COMMENT);
        commentWrapEl.setAttribute(AN_SOURCE_VIEW_COLOR_RGB, Integer.toString(info.getColor(1).getRGB()));
        
        Element cdataWrapEl = doc.createElement(EN_SOURCE_VIEW_COLOR);
        cdataWrapEl.setAttribute(AN_SOURCE_VIEW_COLOR_TYPE, AV_SOURCE_VIEW_COLOR_TYPE_CDATA);
        cdataWrapEl.setAttribute(AN_SOURCE_VIEW_COLOR_RGB, Integer.toString(info.getColor(2).getRGB()));
        
        Element textWrapEl = doc.createElement(EN_SOURCE_VIEW_COLOR);
        textWrapEl.setAttribute(AN_SOURCE_VIEW_COLOR_TYPE, AV_SOURCE_VIEW_COLOR_TYPE_TEXT);
        textWrapEl.setAttribute(AN_SOURCE_VIEW_COLOR_RGB, Integer.toString(info.getColor(0).getRGB()));
        
        Element attrNameEl = doc.createElement(EN_SOURCE_VIEW_COLOR);
        attrNameEl.setAttribute(AN_SOURCE_VIEW_COLOR_TYPE, AV_SOURCE_VIEW_COLOR_TYPE_ATTR_NAME);
        attrNameEl.setAttribute(AN_SOURCE_VIEW_COLOR_RGB, Integer.toString(info.getColor(4).getRGB()));
        
        Element attrValuePairEl = doc.createElement(EN_SOURCE_VIEW_COLOR);
        attrValuePairEl.setAttribute(AN_SOURCE_VIEW_COLOR_TYPE, AV_SOURCE_VIEW_COLOR_TYPE_ATTR_VAL);
        attrValuePairEl.setAttribute(AN_SOURCE_VIEW_COLOR_RGB, Integer.toString(info.getColor(5).getRGB()));
        
        // 空要素(EmptyTag)のスタイル
        Element emptyTag = doc.createElement(EN_SOURCE_VIEW_EMPTY_TAG_PAIR_STYLE);
        // Written as "true" or "false"; on load only "true" enables the pair style.
        if (info.isEmptyTagPairStyle()) {
            emptyTag.appendChild(doc.createTextNode(TRUE));
        }
        else {
            emptyTag.appendChild(doc.createTextNode(FALSE));
        }
        
        // タブサイズ
        Element tabSize = doc.createElement(EN_SOURCE_VIEW_TAB_SIZE);
        // The tab size is written as a decimal and parsed back with Integer.parseInt, with 4 as
        // the fallback.
        tabSize.appendChild(doc.createTextNode(Integer.toString(info.getTabSize())));
        
        // 構造
        element.appendChild(fontEl);
        element.appendChild(elementWrapEl);
        element.appendChild(commentWrapEl);
        element.appendChild(cdataWrapEl);
        element.appendChild(textWrapEl);
        element.appendChild(attrNameEl);
        element.appendChild(attrValuePairEl);
        element.appendChild(emptyTag);
        element.appendChild(tabSize);
        
        return element;
    }
    
    /**
     * Behavior を作成する。
     * @param doc Document
     * @param tag タグ
     * @param flag true/false
     * @return Behavior
     */
    private Element createBehaviorElement_(Document doc, String tag, String flag) {
    	// The type attribute names the behavior and the flag is stored as text, which is the
    	// layout load checks through AN_BEHAVIOR_TYPE_ and DOMUtility.getTextValue.
    	Element element = doc.createElement(EN_BEHAVIOR_);
    	element.setAttribute(AN_BEHAVIOR_TYPE_, tag);
    	element.appendChild(doc.createTextNode(flag));
    	return element;
    }
}
