/*
 * Builds file chooser filters from an XML resource that is read once, when the single instance is
 * first created. Each child of the resource's root element that has non-empty type and description
 * attributes and at least one child element is stored under its type, and the text values of those
 * child elements become its extensions. getFileFilter then looks a type up and builds a fresh
 * GenericFileFilter whose description lists the extensions.
 */
package jp.or.obdenix.xsaku.resource;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.swing.GenericFileFilter;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.DocumentCreater;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * GenericFileFilterをリソースによって管理するクラスです。
 */
public final class FileFilterList {

    public static final String XML = "XML";

    public static final String INI = "INI";

    public static final String CSV = "CSV";

    public static final String CIE = "CIE";

    private static FileFilterList instance_ = null;

    /**
     * Maps a type string to its FilterInfo; a later resource entry with the same type replaces the
     * earlier one.
     */
    private Hashtable table_ = new Hashtable();

    /**
     * If loading fails, the exception reaches the caller and instance_ stays null, so the next
     * call tries to load again.
     */
    public static FileFilterList getInstance() throws Exception {
        if(instance_ == null) {
            instance_ = new FileFilterList();
        }
        return instance_;
    }

    private FileFilterList() throws Exception {
        //リソースのURL取得
        URL panelRsc = getClass().getResource("/jp/or/obdenix/xsaku/resource/view/FileFilterList");

        Document doc = null;
        // Any failure to read or parse the resource is replaced by an Exception with a fixed
        // message, and the original cause is dropped.
        try {
            doc = DocumentCreater.createDocument(panelRsc, false);
        } catch(Exception ex) {
            throw new Exception("Invalid PanelRsc");
        }
        Element[] children = DOMUtility.getElements(doc.getDocumentElement());
        for(int i = 0; i < children.length; i++) {
            Attr attr = children[i].getAttributeNode("type");
            if(attr != null) {
                String type = attr.getValue();
                attr = children[i].getAttributeNode("description");
                if(attr != null) {
                    String description = attr.getValue();
                    Vector nodeList = new Vector();
                    // The tag names of these child elements are not checked; the text of every
                    // child element is taken as one extension.
                    Element[] list = DOMUtility.getElements(children[i]);
                    for(int j = 0; j < list.length; j++) {
                        nodeList.add(DOMUtility.getTextValue(list[j]));
                    }
                    // An entry missing a non-empty type or description, or with no extension
                    // elements, is skipped without error.
                    if(!StringUtility.isEmpty(type) && !StringUtility.isEmpty(description)
                            && !nodeList.isEmpty()) {
                        String[] extArray = new String[nodeList.size()];
                        nodeList.toArray(extArray);
                        //項目の追加
                        add_(type, description, extArray);
                    }
                }
            }
        }
    }

    /**
     * 指定されたタイプのファイルフィルタを取得します。
     * @param type ファイルフィルタタイプ
     * @return 指定されたタイプのフィルタ。ない場合はnull
     */
    public FileFilter getFileFilter(String type) {
        FileFilter fileFilter = null;

        // Returns null for a type that was not registered, which includes the listed constants
        // when the resource has no entry for them.
        FilterInfo info = (FilterInfo)table_.get(type);
        if(info != null) {
            fileFilter = info.getFileFilter();
        }
        return fileFilter;
    }

    /**
     * 新しいタイプのフィルタを登録します。
     * @param type タイプ
     * @param description フィルタの説明
     * @param extArray 有効な拡張子の配列
     */
    private void add_(String type, String description, String extArray[]) {
        table_.put(type, new FilterInfo(description, extArray));
    }

    /**
     * ファイルフィルタ情報のためのクラスです。
     */
    private class FilterInfo {

        private String description_ = null;

        private String ext_[] = null;

        private FilterInfo(String description, String ext[]) {
            description_ = description;
            ext_ = ext;
        }

        /**
         * ファイルフィルタを取得します。
         * @return ファイルフィルタ
         */
        private FileFilter getFileFilter() {
            // A new filter object is built on each call, so callers never share one.
            GenericFileFilter filter = new GenericFileFilter();
            for(int i = 0; i < ext_.length; i++) {
                filter.addExtension(ext_[i]);
            }
            //フィルタの説明を作成
            StringBuffer buf = new StringBuffer();
            // For description "XML file" and extensions xml and xsd, the text becomes "XML file
            // (*.xml;*.xsd)".
            buf.append(description_);
            buf.append(" (");
            for(int i = 0; i < ext_.length; i++) {
                if(i > 0) {
                    buf.append(";");
                }
                buf.append("*.");
                buf.append(ext_[i]);
            }
            buf.append(")");
            filter.setDescription(buf.toString());
            //フィルタを返す
            return filter;
        }
    }
}
