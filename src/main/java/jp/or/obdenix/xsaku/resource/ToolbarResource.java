/*
 * Holds the key for the main toolbar definition resource and a single lazily created instance that
 * resolves such a key to the URL of the resource on the class path.
 */
package jp.or.obdenix.xsaku.resource;

import java.net.URL;

/**
 * 各toolbar定義を<BR>
 * リソースとして保持するクラスです<BR>
 */
public final class ToolbarResource {

    /**メインツールバー用のツールバーオブジェクトのリソース名 */
    public static ToolbarType MAIN_TOOLBAR = new ToolbarType(
            "/jp/or/obdenix/xsaku/resource/toolbar/MainToolbar");

    private static ToolbarResource instance_ = null;

    /**
     * インスタンスを取得します。
     * @return インスタンス
     */
    public static ToolbarResource getInstance() {
        if(instance_ == null) {
            instance_ = new ToolbarResource();
        }
        return instance_;
    }

    private ToolbarResource() {}

    /**
     * ツールバーの定義情報よりリソースを特定し、そのURLを取得します。
     * @param actType ツールバーの定義情報
     * @return リソースのURL
     */
    public URL getResourceURL(ToolbarType actType) {
        // Returns null when nothing exists at the key's path.
        return getClass().getResource(actType.toString());
    }

    public static class ToolbarType {

        private String name_ = null;

        ToolbarType(String name) {
            name_ = name;
        }

        public String toString() {
            return name_;
        }

        /**
         * Keys are equal when their path strings match, and hashCode follows the same string.
         */
        public boolean equals(Object o) {
            return o instanceof ToolbarType && name_.equals(((ToolbarType) o).name_);
        }

        public int hashCode() {
            return name_.hashCode();
        }
    }
}
