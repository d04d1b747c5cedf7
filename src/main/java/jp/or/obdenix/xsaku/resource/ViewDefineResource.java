/*
 * Maps each view definition to an absolute classpath path and resolves it to a URL. Each public
 * constant is a ViewType whose path is the shared view folder plus a view name with no extension.
 * Callers obtain the single instance through getInstance and pass a constant to getResourceURL,
 * which looks the path up through this class. ViewType compares and hashes by its path, so two
 * instances built from the same string act as the same key.
 */
package jp.or.obdenix.xsaku.resource;

import java.net.URL;

public final class ViewDefineResource {

    public static final ViewType DOC_SEARCH_DIALOG = new ViewType("/jp/or/obdenix/xsaku/resource/view/" + "DocSearchDialog");
    public static final ViewType DOC_SEARCH_RESULT_DIALOG = new ViewType("/jp/or/obdenix/xsaku/resource/view/" + "DocSearchResultDialog");
    public static final ViewType SOURCE_SEARCH_DIALOG = new ViewType("/jp/or/obdenix/xsaku/resource/view/" + "SourceSearchDialog");
    public static final ViewType SOURCE_REPLACE_DIALOG = new ViewType("/jp/or/obdenix/xsaku/resource/view/" + "SourceReplaceDialog");
    public static final ViewType OPTION_DIALOG = new ViewType("/jp/or/obdenix/xsaku/resource/view/" + "OptionDialog");
    public static final ViewType IMP_CSV_DIALOG = new ViewType("/jp/or/obdenix/xsaku/resource/view/" + "ImpCsvDialog");
    public static final ViewType EXP_CSV_DIALOG = new ViewType("/jp/or/obdenix/xsaku/resource/view/" + "ExpCsvDialog");
    public static final ViewType IMP_WININI_DIALOG = new ViewType("/jp/or/obdenix/xsaku/resource/view/" + "ImpWinIniDialog");
    public static final ViewType EXP_WININI_DIALOG = new ViewType("/jp/or/obdenix/xsaku/resource/view/" + "ExpWinIniDialog");
    public static final ViewType USER_REGIST_DIALOG = new ViewType("/jp/or/obdenix/xsaku/resource/view/" + "UserRegistDialog");
    public static final ViewType STRING_INPUT_DIALOG = new ViewType("/jp/or/obdenix/xsaku/resource/view/" + "StringInputDialog");

    private static final String BASE_URL_ = "/jp/or/obdenix/xsaku/resource/view/";
    /**
     * Created by the first getInstance call and reused after that; the private constructor leaves
     * getInstance as the only way to obtain an instance.
     */
    private static ViewDefineResource instance_ = null;

    public static ViewDefineResource getInstance() {
        if (instance_ == null) {
            instance_ = new ViewDefineResource();
        }
        return instance_;
    }

    private ViewDefineResource() {

    }
    
    /**
     * Every path starts with "/", so Class.getResource treats it as absolute from the classpath
     * root rather than relative to this package. The result is null when no resource exists at
     * that path.
     */
    public URL getResourceURL(ViewType type) {
        return this.getClass().getResource(type.toString());
    }
    
    public static class ViewType {

        private String name_ = null;

        /**
         * Package-private, so view types can only be created from this package, as the constants
         * above are.
         */
        ViewType(String name) {
            name_ = name;
        }

        public String toString() {
            return name_;
        }

        public boolean equals(Object obj) {
            if (!(obj instanceof ViewType)) {
                return false;
            }
            return name_.equals(((ViewType) obj).name_);
        }

        public int hashCode() {
            return name_.hashCode();
        }
    }
}
