/*
 * Holds XML and command-line helpers. parse builds a DOM document from a string and strips
 * whitespace-only text nodes, which removeEmptyTextNode removes recursively below an element.
 * makeCommandArray turns a configured command template and a file path into an argument array.
 */
package jp.or.obdenix.xsaku.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.xml.DocumentCreater;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XsakuUtil {

    public static void removeEmptyTextNode(Document doc) {

        removeEmptyTextNode(doc.getDocumentElement());
    }

    /**
     * Walks the children depth first, recursing into child elements and collecting text nodes at
     * this level. Comments, CDATA sections and other node types are left alone.
     */
    public static void removeEmptyTextNode(Element elem) {

        NodeList children = elem.getChildNodes();
        int length = children.getLength();
        List emptyTextNodeList = new Vector();
        for (int i = 0; i < length; i++) {
            Node node = children.item(i);
            switch (node.getNodeType()) {
                case Node.ELEMENT_NODE:
                    removeEmptyTextNode((Element) node);
                    break;
                case Node.TEXT_NODE:
					//改行を取り除いた内容が空白のみのテキストノードを削除対象とする
					String str = node.getNodeValue().trim();
					// The loop drops line separators from text that is already trimmed. A node is
					// therefore collected exactly when its trimmed value is empty: "\n    " is
					// removed, while " a\n" is kept.
					int start = 0;
					int lineEnd = str.indexOf(System.getProperty("line.separator"), start);
					StringBuffer sb = new StringBuffer();
					while (lineEnd > 0) {
						String line = str.substring(start, lineEnd);
						sb.append(line);
						start = lineEnd + System.getProperty("line.separator").length();
						lineEnd = str.indexOf(System.getProperty("line.separator"), start);
					}
					String line = str.substring(start, str.length());
					sb.append(line);
					str = new String(sb);
					if (str.trim().length() == 0)
						emptyTextNodeList.add(node);
					break;

            }
        }

        // Removal waits until after the scan because the NodeList is live. Removing while indexing
        // would shift later children down, so some would be skipped and the saved length would
        // overrun.
        Iterator iter = emptyTextNodeList.iterator();
        while (iter.hasNext()) {
            Node node = (Node) iter.next();
            elem.removeChild(node);
        }
    }
	/*
     * XMLを読み込む際に余分なテキストノードを削除する
	 */
	public static Document parse(String xml) throws ParserConfigurationException, SAXException, IOException
	{
		Document doc = DocumentCreater.createDocumentFromString(xml, false);
		// Strips indentation whitespace so that code walking the tree sees only elements and
		// meaningful text.
		removeEmptyTextNode(doc.getDocumentElement());
		return doc;
	}

    /**
     * Splits a command line into arguments at whitespace, where double quotes group a part
     * containing spaces, and replaces "%s" in each argument with the path, so a path with spaces
     * stays one argument.
     */
    public static String[] makeCommandArray(String command, String path) {
        List list = new ArrayList();
        StringBuffer sb = new StringBuffer();
        boolean quoted = false;
        boolean inToken = false;
        // Quote characters are dropped, and whitespace inside quotes is kept. For example, view
        // "C:\My Docs\%s" -r with path a.xml gives view, C:\My Docs\a.xml and -r.
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                // Setting inToken here makes a bare "" yield an empty argument instead of being
                // skipped.
                inToken = true;
            } else if (!quoted && Character.isWhitespace(c)) {
                if (inToken) {
                    list.add(StringUtility.replace(sb.toString(), "%s", path));
                    sb.setLength(0);
                    inToken = false;
                }
            } else {
                sb.append(c);
                inToken = true;
            }
        }
        // Adds the last argument. An unclosed quote keeps the rest of the command in one argument,
        // and an empty or all-blank command gives an empty array.
        if (inToken) {
            list.add(StringUtility.replace(sb.toString(), "%s", path));
        }
        return (String[]) list.toArray(new String[list.size()]);
    }
}
