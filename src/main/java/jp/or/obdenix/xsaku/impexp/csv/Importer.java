/*
 * Builds an XML document from a CSV file. A parser chosen from the condition's enclosure,
 * delimiter and escape settings reads the lines. Each line then gets its own scratch document:
 * first the condition's XML structure paths are created in it, then each column value is written
 * into the node its path finds or creates. The scratch document element is copied under a single
 * root named by the condition.
 */
package jp.or.obdenix.xsaku.impexp.csv;

import java.io.File;

import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.DocumentCreater;
import jp.or.obdenix.xsaku.model.xpath.XPathExpression;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * CSVファイルを読み込んでインポートを実行する
 *
 */
public class Importer {
    /**
     * インポートを実行する(全データ取得用)
     *
     * @param file CSVファイルオブジェクト
     * @param condition インポート条件
     *
     * @return 出力された Documentノードを返す
     *
     * @exception Exception 予期せぬ例外が発生した場合
     */
    public Document importCsv(File file, Condition condition) throws Exception {
        // Passes -1 as the limit, and parser.parse decides what that value means.
        return importCsv(file, condition, -1);
    }

    /**
     * インポートを実行する(一部データ取得用)
     *
     * @param file CSVファイルオブジェクト
     * @param condition インポート条件
     * @param limit 取得したい行数
     *
     * @return 出力された Documentノードを返す
     *
     * @exception Exception 予期せぬ例外が発生した場合
     */
    public Document importCsv(File file, Condition condition, int limit) throws Exception {
        CsvParser parser = new CsvParserFactory().getParser(condition.getEnclosed(), condition.getDelimiter(), condition.getEscaped());

        CsvLine[] cl = parser.parse(file, limit);
        Document docExport = DocumentCreater.createEmptyDocument();
        // Every imported row ends up beneath this one root element.
        Element rootElem = docExport.createElement(condition.getDocumentElemenetName());
        docExport.appendChild(rootElem);

        String[] xmlStructAry = condition.getXmlStruct();

        for (int i = 0; i < cl.length; i++) {
            // A fresh document per line lets the same paths resolve independently for each row,
            // without reusing nodes from earlier rows.
            Document doc = DocumentCreater.createEmptyDocument();
            // Structure paths are created only when absent; a path that fails to compile or create
            // is skipped by the empty catch, and the remaining paths still run.
            if (xmlStructAry != null) {
                for (int ii = 0; ii < xmlStructAry.length; ii++) {
                    try {
                        XPathExpression tmp = XPathExpression.compile(xmlStructAry[ii]);
                        if (tmp.searchNode(doc) == null) {
                            tmp.createNode(doc);
                        }
                    }
                    catch (Exception e) {
                    }
                }
            }
            // Only columns present in this line are visited, and a column whose condition path is
            // null is skipped.
            int cnt = cl[i].getColumnCount();

            for (int ii = 0; ii < cnt; ii++) {
                XPathExpression path;
                path = condition.getPath(ii);

                if (path == null) {
                    continue;
                }

                Node node;
                node = path.searchNode(doc);
                if (node == null) {
                    // createNode can still return null, and then this column's value is dropped.
                    node = path.createNode(doc);
                }

                if (node == null) {
                    continue;
                }

                String value = cl[i].get(ii);

                // An attribute has its value replaced, while an element gets a text node appended.
                // For example, columns "a" and "b" both mapped to the same element give it the two
                // adjacent texts "a" and "b".
                switch (node.getNodeType()) {
                case Node.ATTRIBUTE_NODE:
                    ((Attr)node).setValue(value);
                    break;
                case Node.ELEMENT_NODE:
                    ((Element)node).appendChild(doc.createTextNode(value));
                    break;
                }
            }

            Element docElem = doc.getDocumentElement();
            // If no path produced a document element, this row adds nothing to the output.
            if (docElem != null) {
                // The node is copied into docExport because a DOM node cannot be appended to a
                // different document.
                rootElem.appendChild(DOMUtility.makeCopy(docExport, docElem));
            }
        }

        return docExport;
    }
}
