/*
 * Converts an XML document into CSV lines using the condition's XPath list. Each element that
 * DOMUtility.getElements returns for the document element becomes one row. Column i of that row
 * comes from evaluating xPaths[i] against the row element. An element match gives its text value,
 * an attribute match gives its value, and anything else leaves the column null. Every line carries
 * the condition's delimiter and enclosure settings.
 */
package jp.or.obdenix.xsaku.impexp.csv;

import java.util.Vector;

import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.model.xpath.XPathExpression;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * CSV形式にエクスポートする
 */
public class Exporter {
    /**
     * エクスポートを実行する
     *
     * @param condition エクスポート条件
     * @param doc Documentノード
     *
     * @return CSV行オブジェクトの配列を返す。出力する行が無い場合はnullを返す
     */
    public CsvLine[] exportCsv(Condition condition, Document doc) {
        Delimiter delimiter = condition.getDelimiter();
        Enclosed encloed = condition.getEnclosed();
        XPathExpression[] xPaths = condition.getPaths();
        // With no paths there are no columns, so null is returned rather than an array of empty
        // lines.
        if (xPaths == null || xPaths.length == 0) {
            return null;
        }

        Element[] rowElems = DOMUtility.getElements(doc.getDocumentElement());
        // A null element array from getElements also ends the export with null.
        if (rowElems == null) {
            return null;
        }

        Vector vCsvLine = new Vector();
        CsvLine line;
        Node node;
        String value;
        for (int row = 0; row < rowElems.length; row++) {
            line = new CsvLine();
            line.setDelimiter(delimiter);
            line.setEnclosed(encloed);
            for (int col = 0; col < xPaths.length; col++) {
                // Reset for each column, so a null path, a failed search or an unhandled node type
                // such as text or comment writes null instead of the previous column's value.
                value = null;
                if (xPaths[col] != null) {
                    node = xPaths[col].searchNode(rowElems[row]);
                    if (node != null) {
                        switch (node.getNodeType()) {
                        case Node.ELEMENT_NODE:
                            value = DOMUtility.getTextValue((Element)node);
                            break;
                        case Node.ATTRIBUTE_NODE:
                            value = ((Attr)node).getValue();
                            break;
                        }
                    }
                }
                // set is called for every index, null values included, so line positions stay
                // aligned with xPaths indices.
                line.set(col, value);
            }
            vCsvLine.add(line);
        }

        // Each row adds exactly one line, so this is only empty when rowElems has length zero.
        if (vCsvLine.isEmpty()) {
            return null;
        }

        CsvLine[] csvline = new CsvLine[vCsvLine.size()];
        vCsvLine.toArray(csvline);

        return csvline;
    }
}
