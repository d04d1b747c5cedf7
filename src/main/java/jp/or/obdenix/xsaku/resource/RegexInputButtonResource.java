/*
 * Reads the menu items for RegexInputButton from an XML resource on each call to getMenuItem, with
 * no caching. Child elements of the root become items in document order: "separator" gives a
 * separator item, "item" gives a labelled regex item, and any other tag is skipped.
 */
package jp.or.obdenix.xsaku.resource;

import java.net.URL;
import java.util.Vector;

import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.DocumentCreater;
import jp.or.obdenix.xsaku.view.RegexInputButton;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * RegexInputButtonのメニュー項目のリソースを取得するための<BR>
 * リソースクラスです。<BR>
 */
public class RegexInputButtonResource {

    /**
     * メニュー項目のリソース情報を取得します。
     * @return メニュー項目
     */
    public RegexInputButton.RegexMenuItem[] getMenuItem() throws Exception {
        //リソースのURL取得
        URL resURL = getClass().getResource("/jp/or/obdenix/xsaku/resource/menu/RegexButtonMenuItem");

        // A missing or unreadable resource is reported as an Exception with a fixed message, and
        // the original cause is lost.
        Document doc = null;
        try {
            doc = DocumentCreater.createDocument(resURL, false);
        } catch(Exception ex) {
            throw new Exception("Invalid PanelRsc");
        }
        Element[] children = DOMUtility.getElements(doc.getDocumentElement());
        Vector vec = new Vector();
        for(int i = 0; i < children.length; i++) {
            String tagName = children[i].getTagName();
            if("separator".equals(tagName)) {
                //セパレータ
                vec.add(new RegexInputButton.RegexMenuItem());
            } else if("item".equals(tagName)) {
                Attr regexAttr = children[i].getAttributeNode("regex");
                Attr descAttr = children[i].getAttributeNode("description");
                Attr enclosedAttr1 = children[i].getAttributeNode("enclosed1");
                Attr enclosedAttr2 = children[i].getAttributeNode("enclosed2");
                // An item needs both regex and description; if either is missing, the item is
                // skipped silently.
                if(regexAttr != null && descAttr != null) {
                    // The enclosing pair is used only when both enclosed1 and enclosed2 are
                    // present; a lone one is ignored and the two-argument form is used.
                    if(enclosedAttr1 != null && enclosedAttr2 != null) {
                        //囲み要素対応
                        vec.add(new RegexInputButton.RegexMenuItem(descAttr.getValue(), regexAttr
                                .getValue(), enclosedAttr1.getValue(), enclosedAttr2.getValue()));
                    } else {
                        //囲み要素非対応
                        vec.add(new RegexInputButton.RegexMenuItem(descAttr.getValue(), regexAttr
                                .getValue()));
                    }
                }
            }
        }
        // The array keeps the order of the resource's elements.
        RegexInputButton.RegexMenuItem[] ret = new RegexInputButton.RegexMenuItem[vec.size()];
        vec.toArray(ret);
        return ret;
    }
}
