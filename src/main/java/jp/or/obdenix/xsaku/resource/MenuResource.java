/*
 * Holds keys for the menu definition resources, each a classpath path under one menu folder, plus
 * a single lazily created instance that resolves a key to the URL of its resource. Keys are
 * compared and hashed by their path text, so two keys built from the same path act as one.
 */
package jp.or.obdenix.xsaku.resource;

import java.net.URL;

/**
 * menuの定義を<BR>
 * リソースとして保持するクラスです<BR>
 */
public final class MenuResource {

    /**
     * Starts with "/", so every menu path is resolved from the class path root rather than
     * relative to this class's package.
     */
    private static final String BASE_URL_ = "/jp/or/obdenix/xsaku/resource/menu/";

    /**メインメニュー用のメニューオブジェクトのリソース名 */
    public static final MenuType MAIN_MENU = new MenuType(BASE_URL_ + "MainMenu");

    /**ツリーポップアップメニュー用のメニューオブジェクトのリソース名 */
    public static final MenuType TREE_POPUP_MENU = new MenuType(BASE_URL_ + "TreePopupMenu");

    /**ユーザ編集タブの要素用ポップアップメニュー用のメニューオブジェクトのリソース名 */
    public static final MenuType PE_TABLE_ELEMENT_POPUP_MENU = new MenuType(BASE_URL_
            + "PeTableElementPopupMenu");

    /**ユーザ編集タブの属性用ポップアップメニュー用のメニューオブジェクトのリソース名 */
    public static final MenuType PE_TABLE_ATTR_POPUP_MENU = new MenuType(BASE_URL_
            + "PeTableAttrPopupMenu");

    /**ユーザ編集タブのテキスト用ポップアップメニュー用のメニューオブジェクトのリソース名 */
    public static final MenuType PE_TABLE_TEXT_POPUP_MENU = new MenuType(BASE_URL_
            + "PeTableTextPopupMenu");

    /**ユーザ編集タブの属性用ポップアップメニュー用のメニューオブジェクトのリソース名(編集不可) */
    public static final MenuType PEH_TABLE_ATTR_POPUP_MENU = new MenuType(BASE_URL_
            + "PehTableAttrPopupMenu");

    /**ユーザ編集タブのテキスト用ポップアップメニュー用のメニューオブジェクトのリソース名(編集不可) */
    public static final MenuType PEH_TABLE_TEXT_POPUP_MENU = new MenuType(BASE_URL_
            + "PehTableTextPopupMenu");

    /**ユーザ編集タブの要素ポップアップメニュー用のメニューオブジェクトのリソース名(編集不可) */
    public static final MenuType PER_TABLE_POPUP_MENU = new MenuType(BASE_URL_
            + "PerTablePopupMenu");

    /**コード編集タブの要素ポップアップメニュー用のメニューオブジェクトのリソース名 */
    public static final MenuType CE_TABLE_ELEMENT_POPUP_MENU = new MenuType(BASE_URL_
            + "CeTableElementPopupMenu");

    /**コード編集タブの属性ポップアップメニュー用のメニューオブジェクトのリソース名 */
    public static final MenuType CE_TABLE_ATTR_POPUP_MENU = new MenuType(BASE_URL_
            + "CeTableAttrPopupMenu");

    /**コード編集タブのテキストポップアップメニュー用のメニューオブジェクトのリソース名 */
    public static final MenuType CE_TABLE_TEXT_POPUP_MENU = new MenuType(BASE_URL_
            + "CeTableTextPopupMenu");

    /**コード編集タブの要素ポップアップメニュー用のメニューオブジェクトのリソース名(編集不可) */
    public static final MenuType CEH_TABLE_ELEMENT_POPUP_MENU = new MenuType(BASE_URL_
            + "CehTableElementPopupMenu");

    /**コード編集タブの属性ポップアップメニュー用のメニューオブジェクトのリソース名(編集不可) */
    public static final MenuType CEH_TABLE_ATTR_POPUP_MENU = new MenuType(BASE_URL_
            + "CehTableAttrPopupMenu");

    /**コード編集タブのテキストポップアップメニュー用のメニューオブジェクトのリソース名(編集不可) */
    public static final MenuType CEH_TABLE_TEXT_POPUP_MENU = new MenuType(BASE_URL_
            + "CehTableTextPopupMenu");

    /**コード編集タブのポップアップメニュー用のメニューオブジェクトのリソース名 */
    public static final MenuType CER_TABLE_POPUP_MENU = new MenuType(BASE_URL_ + "CerTablePopupMenu");

    /**ソース参照タブの要素ポップアップメニュー用のメニューオブジェクトのリソース名 */
    public static final MenuType SOURCE_VIEW_POPUP_MENU = new MenuType(BASE_URL_ + "SourceViewPopupMenu");

    /**CSVインポートダイアログのツリーポップアップメニュー用のメニューオブジェクトのリソース名 */
    public static final MenuType IMP_CSV_DIALOG_TREE = new MenuType(BASE_URL_ + "ImpCsvDialogTree");

    /**CSVインポートダイアログのテーブルポップアップメニュー用のメニューオブジェクトのリソース名 */
    public static final MenuType IMP_CSV_DIALOG_TABLE = new MenuType(
            BASE_URL_ + "ImpCsvDialogTable");

    /**CSVエクスポートダイアログのツリーポップアップメニュー用のメニューオブジェクトのリソース名 */
    public static final MenuType EXP_CSV_DIALOG_TREE = new MenuType(BASE_URL_ + "ExpCsvDialogTree");

    /**CSVエクスポートダイアログのテーブルポップアップメニュー用のメニューオブジェクトのリソース名 */
    public static final MenuType EXP_CSV_DIALOG_TABLE = new MenuType(
            BASE_URL_ + "ExpCsvDialogTable");

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static MenuResource instance_ = null;

    public static MenuResource getInstance() {
        if(instance_ == null) {
            instance_ = new MenuResource();
        }
        return instance_;
    }

    private MenuResource() {}

    /**
     * Returns null when no resource exists at the key's path.
     */
    public URL getResourceURL(MenuType actType) {
        return getClass().getResource(actType.toString());
    }

    public static class MenuType {

        private String name_ = null;

        /**
         * Package-private, so only classes in this package can create keys; other code uses the
         * public constants.
         */
        MenuType(String name) {
            name_ = name;
        }

        public String toString() {
            return name_;
        }

        /**
         * Equality depends only on the path text, not on object identity.
         */
        public boolean equals(Object o) {
            return o instanceof MenuType && name_.equals(((MenuType) o).name_);
        }

        /**
         * Hashes the path so that equal keys hash alike, which keeps equals and hashCode
         * consistent.
         */
        public int hashCode() {
            return name_.hashCode();
        }
    }
}
