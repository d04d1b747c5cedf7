/*
 * Holds keys for the action-manager definition resources, each a classpath path under one shared
 * folder, and a single lazily created instance that turns a key into the URL of its resource. Keys
 * compare and hash by their path string.
 */
package jp.or.obdenix.xsaku.resource;

import java.net.URL;

/**
 * ActionManagerのリソースを保持するクラスです。<BR>
 */
public final class ActionResource {

    private static final String BASE_ = "/jp/or/obdenix/xsaku/resource/action/";

    /** Xsakuのアクションマネージャリソース */
    public static ActionType XSAKU_ACTION = new ActionType(BASE_ + "Xsaku");

    /** ImpCsvDialogのActionManagerリソース */
    public static ActionType IMP_CSV_DIALOG = new ActionType(BASE_ + "ImpCsvDialog");

    /** ExpCsvDialogのActionManagerリソース */
    public static ActionType EXP_CSV_DIALOG = new ActionType(BASE_ + "ExpCsvDialog");

    private static ActionResource instance_ = null;

    public static ActionResource getInstance() {
        if(instance_ == null) {
            instance_ = new ActionResource();
        }
        return instance_;
    }

    private ActionResource() {}

    public URL getResourceURL(ActionType actType) {
        // The path starts with "/", so it is looked up from the class path root; the result is
        // null when no such resource exists.
        return getClass().getResource(actType.toString());
    }

    public static class ActionType {

        private String name_ = null;

        /**
         * Package-private, so keys can only be created in this package.
         */
        ActionType(String name) {
            name_ = name;
        }

        public String toString() {
            return name_;
        }

        /**
         * Two keys with the same path are equal, so they work as the same key in hash-based
         * collections.
         */
        public boolean equals(Object o) {
            return o instanceof ActionType && name_.equals(((ActionType) o).name_);
        }

        public int hashCode() {
            return name_.hashCode();
        }
    }
}
