/*
 * Static helpers for working with DOM trees. They serialise a document or element to text or a
 * file, escape strings for different XML contexts, collect child elements, attributes and text,
 * copy and rename nodes, find a node's position among its siblings and check names. Serialisation
 * runs a visitor (StdXMLMaker for strings, BaseXMLWriter for files) through DOMTraverser.traverse
 * and then reads the result from it. Copy and rename methods rebuild nodes with the target
 * document's factory methods, recursing through makeCopy and makeCopyChildren. The class holds no
 * state and cannot be instantiated.
 */
package jp.or.obdenix.lib.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import jp.or.obdenix.lib.io.FileUtility;
import jp.or.obdenix.lib.lang.Encoding;
import jp.or.obdenix.lib.lang.LineSeparator;
import jp.or.obdenix.lib.lang.StringUtility;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * DOMに関するユーティリティ.
 */
public final class DOMUtility {
    
    public static void main(String[] args) {
    }
    
    public static void outputToFile(Document doc, File file, Encoding encoding) throws IOException {
        outputToFile(doc, file, encoding, null);
    }

    /**
     * Opens the file, which FileOutputStream creates or truncates, and writes the whole document
     * through a BaseXMLWriter visitor. The finally block flushes and closes the stream even when
     * the traversal throws. If the stream could not be opened, out stays null and nothing is
     * closed.
     */
    public static void outputToFile(Document doc, File file, Encoding encoding, LineSeparator lsep) throws IOException {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            BaseXMLWriter writer = new BaseXMLWriter();
            writer.setEncoding(encoding);
            writer.setLineSeparator(lsep);
            writer.setOutputStream(out);
            DOMTraverser.traverse(doc, writer);
        } finally {
            if ( out != null ) {
                out.flush();
                out.close();
            }
        }
    }


    /**
     * The document is first rendered in full to a string with UTF-8 and the platform line
     * separator, then written to the URL's target, so the same encoding name is used for rendering
     * and for writing.
     */
    public static void createFile(URL url, Document doc) throws IOException {
        FileUtility.createFile(url, getXMLText(doc), "UTF-8");
    }

    // -- XML文字列を取得 --
    
    public static String getXMLText(Document doc) {
        // Uses UTF-8 and the line separator of the running JVM, so the output differs between
        // platforms unless the three-argument overload is given a separator.
        return getXMLText(doc, "UTF-8", System.getProperty("line.separator"));
    }

    public static String getXMLText(Document doc, String sEncoding) {
        return getXMLText(doc, sEncoding, System.getProperty("line.separator"));
    }

    public static String getXMLText(Document doc, String sEncoding, String sLineSep) {
        StdXMLMaker maker = new StdXMLMaker();
        maker.setEncoding(Encoding.getEncoding(sEncoding));
        maker.setLineSeparator(sLineSep);
        // traverse declares DOMVisitorException, but that exception is unchecked, so no throws
        // clause is needed here and a failure in the maker reaches the caller as a runtime
        // exception.
        DOMTraverser.traverse(doc, maker);
        return maker.getString();
    }

    public static String getElementText(Element element) {
        return getElementText(element, System.getProperty("line.separator"), false);
    }

    public static String getElementText(Element element, String sLineSep) {
        return getElementText(element, sLineSep, false);
    }
    
    /**
     * Unlike getXMLText, no encoding is set on the maker, and rendering starts at the element
     * rather than at a document node.
     */
    public static String getElementText(Element element, String sLineSep, boolean sep) {
        StdXMLMaker maker = new StdXMLMaker();
        maker.setLineSeparator(sLineSep);
        maker.setEmptyElementPairStyle(sep);
        DOMTraverser.traverse(element, maker);
        return maker.getString();
    }

    public static String eqcapeElementName(String s) {
        // Fast path: when none of the four special characters occurs, the argument itself is
        // returned and no buffer is built.
        if ( s.indexOf('<') == -1 
                && s.indexOf('>') == -1 
                && s.indexOf('"') == -1 
                && s.indexOf('&') == -1 ) {
            return s;
        }
        
        StringBuffer sb = new StringBuffer();
        int l = s.length();
        for ( int cnt = 0 ; cnt < l ; cnt++ ) {
            char c = s.charAt(cnt);
            switch ( c ) {
            // Each character is handled exactly once, so text that is already escaped is escaped
            // again: "&amp;" becomes "&amp;amp;". Input must be raw text.
            case '&':
                sb.append("&amp;");
                continue;
            case '<':
                sb.append("&lt;");
                continue;
            case '>':
                sb.append("&gt;");
                continue;
            case '"':
                sb.append("&quot;");
                continue;
            default:
                sb.append(c);
                continue;
            }
        }
        return new String(sb);
    }
    
    /**
     * Escapes only &, < and ", which covers a value written inside double quotes; > and the
     * apostrophe pass through. For example, a<"b&c becomes a&lt;&quot;b&amp;c.
     */
    public static String escapeAttrQuot(String s) {
        if ( s.indexOf('<') == -1 && s.indexOf('&') == -1 && s.indexOf('"') == -1 ) {
            return s;
        }
        
        StringBuffer sb = new StringBuffer();
        int l = s.length();
        for ( int cnt = 0 ; cnt < l ; cnt++ ) {
            char c = s.charAt(cnt);
            switch ( c ) {
            case '&':
                sb.append("&amp;");
                continue;
            case '<':
                sb.append("&lt;");
                continue;
            case '"':
                sb.append("&quot;");
                continue;
            default:
                sb.append(c);
                continue;
            }
        }
        return new String(sb);
    }

    /**
     * < and & are always escaped, but > only when it closes "]]>". For example, "a>b" is
     * unchanged, "a]]>b" becomes "a]]&gt;b", and "]]]>" becomes "]]]&gt;".
     */
    public static String escapeCharData(String s) {
        if ( s.indexOf('<') == -1 && s.indexOf('&') == -1 && s.indexOf("]]>") == -1 ) {
            return s;
        }
        
        StringBuffer sb = new StringBuffer();
        int l = s.length();
        // 直前に連続する']'の数．"]]>"の'>'のみをエスケープするために用いる．
        int cd = 0;
        for ( int cnt = 0 ; cnt < l ; cnt++ ) {
            char c = s.charAt(cnt);
            if ( c == '<' ) {
                sb.append("&lt;");
            } else if ( c == '&' ) {
                sb.append("&amp;");
            } else if ( c == '>' && cd >= 2 ) {
                sb.append("&gt;");
            } else {
                sb.append(c);
            }
            
            // The counter is updated after the current character is written, so a '>' is judged by
            // the brackets before it. Every character other than ']', including the '>' itself,
            // resets the run.
            if ( c == ']' ) {
                cd++;
            } else {
                cd = 0;
            }
        }
        return new String(sb);
    }
    
    /**
     * Escapes only the double quote: say "x" becomes say &quot;x&quot;. Every other character,
     * including & and <, is copied unchanged.
     */
    public static String escapeSystemQuot(String s) {
        if ( s.indexOf('"') == -1 ) {
            return s;
        }
        
        StringBuffer sb = new StringBuffer();
        int l = s.length();
        for ( int cnt = 0 ; cnt < l ; cnt++ ) {
            char c = s.charAt(cnt);
            if ( c == '"' ) {
                sb.append("&quot;");
            } else {
                sb.append(c);
            }
        }
        return new String(sb);
    }
    
    /**
     * Escapes &, '%' and ", writing '%' as the character reference &#37;. The string is returned
     * as is when none of the three characters occurs.
     */
    public static String escapeEntityQuot(String s) {
        if ( s.indexOf('%') == -1 && s.indexOf('&') == -1 && s.indexOf('"') == -1 ) {
            return s;
        }
        
        StringBuffer sb = new StringBuffer();
        int l = s.length();
        for ( int cnt = 0 ; cnt < l ; cnt++ ) {
            char c = s.charAt(cnt);
            switch ( c ) {
            case '&':
                sb.append("&amp;");
                continue;
            case '%':
                sb.append("&#37;");
                continue;
            case '"':
                sb.append("&quot;");
                continue;
            default:
                sb.append(c);
                continue;
            }
        }
        return new String(sb);
    }

    // -- 要素取得 --

    /**
     * ドキュメントノードの直下にある子ノードを取得する.
     * <p>
     * @param doc Document
     * @return Element[]
     */
    public static Element[] getElements(Document doc) {
        return toElementArray(doc.getChildNodes());
    }
    
    /**
     * 各要素ノードに対し，その直下にある子ノードを取得する.
     * <p>
     * @param element Element
     * @return Element[]
     */
    public static Element[] getElements(Element element) {
        return toElementArray(element.getChildNodes());
    }
    
    /**
     * Keeps only ELEMENT_NODE entries, in document order, and drops text, comments and other
     * nodes. A list without elements yields a zero-length array rather than null.
     */
    public static Element[] toElementArray(NodeList nodelist) {
        List<Node> list = new ArrayList<Node>();
        int length = nodelist.getLength();
        for ( int cnt = 0 ; cnt < length ; cnt++ ) {
            Node node = nodelist.item(cnt);
            if ( node.getNodeType() == Node.ELEMENT_NODE ) {
                list.add(node);
            }
        }
        return list.toArray(new Element[list.size()]);
    }
    
    /**
     * 要素の属性ノードを取得する.
     * <p>
     * @param element
     * <br>
     * 対象要素.
     * <p>
     * @return Attr[]
     * <br>
     * 指定された要素の属性ノードの配列．属性が存在しない場合は長さ0の配列を返す.
     */
    public static Attr[] getAttribute(Element element) {
        List<Attr> list = new ArrayList<Attr>();
        NamedNodeMap map = element.getAttributes();
        // Attributes come in the NamedNodeMap's order, which DOM does not tie to their order in
        // the source.
        int length = map.getLength();
        for ( int cnt = 0 ; cnt < length ; cnt++ ) {
            list.add((Attr)map.item(cnt));
        }
        return list.toArray(new Attr[list.size()]);
    }

    
    /**
     * 要素内のテキストノードを取得する.
     * <p>
     * @param element
     * <br>
     * 対象要素.
     * <p>
     * @return Text[]
     * <br>
     * 指定された要素のテキストノードの配列．テキストノードが存在しない場合は長さ0の配列を返す．
     * 目的がテキスト文字列の取得の場合は，getTextValue(Element)を用いること.
     */
    public static Text[] getText(Element element) {
        List<Text> list = new ArrayList<Text>();
        NodeList nlist = element.getChildNodes();
        int length = nlist.getLength();
        for ( int cnt = 0 ; cnt < length ; cnt++ ) {
            Node node = nlist.item(cnt);
            // Only TEXT_NODE children count. CDATA sections report CDATA_SECTION_NODE and are
            // skipped, as is text nested inside child elements.
            if ( node.getNodeType() == Node.TEXT_NODE ) {
                list.add((Text)node);
            }
        }
        return list.toArray(new Text[list.size()]);
    }
    
    /**
     * Builds a deep copy of target with doc's factory methods, so the copy belongs to doc and can
     * be inserted there. Elements copy their attributes through the ATTRIBUTE_NODE case and their
     * children through makeCopyChildren, which calls back here for each child.
     */
    public static Node makeCopy(Document doc, Node target) {
        switch ( target.getNodeType() ) {
        case Node.ELEMENT_NODE:
            Element targetElement = (Element)target;
            Element copyElement = doc.createElement(targetElement.getTagName());
            NamedNodeMap map = targetElement.getAttributes();
            int length = map.getLength();
            for ( int cnt = 0 ; cnt < length ; cnt++ ) {
                copyElement.setAttributeNode((Attr)makeCopy(doc, map.item(cnt)));
            }
            makeCopyChildren(doc, targetElement, copyElement);
            return copyElement;
            
        case Node.ATTRIBUTE_NODE:
            Attr targetAttr = (Attr)target;
            Attr copyAttr = doc.createAttribute(targetAttr.getName());
            copyAttr.setValue(targetAttr.getValue());
            return copyAttr;
            
        case Node.TEXT_NODE:
            Text targetText = (Text)target;
            return doc.createTextNode(targetText.getData());
            
        case Node.CDATA_SECTION_NODE:
            CDATASection targetCData = (CDATASection)target;
            return doc.createCDATASection(targetCData.getData());
            
        case Node.PROCESSING_INSTRUCTION_NODE:
            ProcessingInstruction targetPI = (ProcessingInstruction)target;
            return doc.createProcessingInstruction(targetPI.getTarget(), targetPI.getData());
            
        case Node.COMMENT_NODE:
            Comment targetComment = (Comment)target;
            return doc.createComment(targetComment.getData());
            
        case Node.DOCUMENT_FRAGMENT_NODE:
            DocumentFragment targetFragment = (DocumentFragment)target;
            DocumentFragment copyFragment = doc.createDocumentFragment();
            makeCopyChildren(doc, targetFragment, copyFragment);
            return copyFragment;
            
        // Any other node type, such as an entity reference or a document type node, ends the copy
        // with InternalError, including when one appears anywhere inside a copied subtree.
        default:
            throw new InternalError();
        }
    }
    
    public static void makeCopyChildren(Document doc, Node target, Node copy) {
        NodeList list = target.getChildNodes();
        int length = list.getLength();
        for ( int cnt = 0 ; cnt < length ; cnt++ ) {
            // Each copy is appended in turn, so the copied children keep the source order.
            copy.appendChild(makeCopy(doc, list.item(cnt)));
        }
    }
    
    public static Node makeCopyDOM2(Document doc, Node target) {
        // importNode with deep set to true copies the whole subtree into doc and leaves the
        // original in its own document.
        return doc.importNode(target, true);
    }
    
    /**
     * Returns the element's ancestor elements from the outermost down to the direct parent,
     * without the element itself. For <a><b><c/></b></a>, passing c gives [a, b]. Passing a gives
     * an empty array, because a's parent is the Document node, whose type stops the loop.
     */
    public static Element[] getElementFromRoot(Element element) {
        
        List<Node> list = new LinkedList<Node>();
        Element target = element;
        Node parent;
        while ( ( parent = target.getParentNode() ) != null && parent.getNodeType() == Node.ELEMENT_NODE ) {
            // Inserting at index 0 turns the upward walk into root-first order, and a LinkedList
            // makes each front insertion cheap.
            list.add(0, parent);
            target = (Element)parent;
        }
        return (Element[])list.toArray(new Element[list.size()]);
    }
    
    /**
     * ノードの親ノード内での順序を取得する.
     * @param node Node
     * @return int
     */
    public static int getNodeOrder(Node node) {
        // Counts every child node, text and comments included. For a parent with children text,
        // <x>, text, <y>, passing y returns 3. A node without a parent, or one not found among its
        // parent's children, gets 0, the same value as the first child.
        int order = 0;
        Node parent = node.getParentNode();
        if ( parent != null ) {
            NodeList list = parent.getChildNodes();
            int length = list.getLength();
            for ( int cnt = 0 ; cnt < length ; cnt++ ) {
                if ( node == list.item(cnt) ) {
                    return cnt;
                }
            }
        }
        return order;
    }
    
    /**
     * 指定された順番（開始タグの順番）のノードを取得する.
     * @param node Node
     * @param order int
     * @return Node
     */
    public static Node getNodeByOrder(Node node, int order) {
        Node result = null;
        NodeList list = node.getChildNodes();
        // An order at or past the child count returns null. A negative order goes to
        // NodeList.item, which returns null for an index out of range.
        if ( order < list.getLength() ) {
            result = list.item(order);
        }
        return result;
    }

    /**
     * 要素の親要素内での順序（開始タグの順番）を取得する.
     * @param elem Element
     * @return int
     */
    public static int getElementOrder(Element elem) {
        // Only element siblings are counted, so for children text, <x>, text, <y>, passing y
        // returns 1 where getNodeOrder returns 3. An element without a parent gets 0.
        int order = 0;
        int count = 0;
        Node parent = elem.getParentNode();
        if ( parent != null ) {
            NodeList list = parent.getChildNodes();
            int length = list.getLength();
            for ( int cnt = 0 ; cnt < length ; cnt++ ) {
                Node node = list.item(cnt);
                if ( node.getNodeType() == Node.ELEMENT_NODE ) {
                    if ( node == elem ) {
                        return count;
                    }
                    count++;
                }
            }
        }
        return order;
    }
    
    public static Element getElementByElementOrder(Node parent, int order) {
        Element elem = null;
        int count = 0;
        NodeList list = parent.getChildNodes();
        int length = list.getLength();
        for ( int cnt = 0 ; cnt < length ; cnt++ ) {
            Node node = list.item(cnt);
            if ( node.getNodeType() == Node.ELEMENT_NODE ) {
                // The post-increment compares before counting, so order 0 selects the first
                // element child. The result is null when order is negative or not less than the
                // number of element children.
                if ( count++ == order ) {
                    elem = (Element)node;
                    break;
                }
            }
        }
        return elem;
    }
    
    /**
     * ノードの名前を取得する.
     * <p>
     * 一般には要素名Elementを取得することが多いが，
     * 属性・コメント・テキストが必要な場合もあるので
     * 親ノードとして総合的に取得する．
     * 
     * @param node
     * <br>
     * ノード.
     * @return String
     * <br>
     * ノードの名前.
     */
    public static String getNodeName(Node node) {
        // For text, CDATA and comment nodes the name returned is the node's character data, not a
        // DOM node name such as #text. Every other node type yields null.
        String name = null;
        switch ( node.getNodeType() ) {
        case Node.ELEMENT_NODE:
            name = ((Element)node).getTagName();
            break;
        case Node.ATTRIBUTE_NODE:
            name = ((Attr)node).getName();
            break;
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
        case Node.COMMENT_NODE:
            name = ((CharacterData)node).getData();
            break;
        }
        return name;
    }
    
    
    /**
     * 指定したノードおよびそれの子ノードを削除する.
     * 
     * @param node
     * <br>
     * 削除対象ノード.
     */
    public static void deleteNode(Node node) {
        // Children are removed first, bottom up, and then the node itself is detached from its
        // parent.
        deleteChildNodes_(node);
        node.getParentNode().removeChild(node);
    }
    /**
     * Each pass looks at the current first child. A child with children of its own is emptied by
     * recursion and, now childless, is removed on a later pass. The loop ends when the node has no
     * children left.
     */
    private static void deleteChildNodes_(Node node) {
        Node child = null;
        while ( ( child = node.getFirstChild() ) != null ) {
            if ( child.hasChildNodes() ) {
                deleteChildNodes_(child);
            } else {
                node.removeChild(child);
            }
        }
    }
    
    /**
     * A new element with the given name is built in the same document, and the attributes and
     * children are deep-copied into it by makeCopy. It then replaces the original at the same
     * position in the parent. Callers must use the returned element, since the old one is detached
     * along with its original children. A child type makeCopy does not handle ends the rename with
     * InternalError.
     */
    public static Element modifyElementTagName(Element element, String name) {
        Document doc = element.getOwnerDocument();
        Node parent = element.getParentNode();
        Element rep = doc.createElement(name);
        
        NamedNodeMap amap = element.getAttributes();
        int alength = amap.getLength();
        for ( int cnt = 0 ; cnt < alength ; cnt++ ) {
            rep.setAttributeNode((Attr)makeCopy(doc, amap.item(cnt)));
        }

        NodeList nlist = element.getChildNodes();
        int nlength = nlist.getLength();
        for ( int cnt = 0 ; cnt < nlength ; cnt++ ) {
            rep.appendChild(makeCopy(doc, nlist.item(cnt)));
        }
        parent.replaceChild(rep, element);
        return rep;
    }
    
    /**
     * The new attribute takes only the old one's value. The old one is removed before the new one
     * is set; if newname already names an attribute of the element, setAttributeNode replaces that
     * attribute.
     */
    public static Attr modifyAttrName(Attr attr, String newname) {
        Document doc = attr.getOwnerDocument();
        Element parent = attr.getOwnerElement();
        Attr rep = doc.createAttribute(newname);
        rep.setValue(attr.getValue());
        parent.removeAttributeNode(attr);
        parent.setAttributeNode(rep);
        return rep;
    }
    
    /**
     * Builds a new text node from data and swaps it in at the same position. The old node is
     * detached, so callers should keep the returned node.
     */
    public static Text modifyText(Text text, String data) {
        Document doc = text.getOwnerDocument();
        Node parent = text.getParentNode();
        Text rep = doc.createTextNode(data);
        parent.replaceChild(rep, text);
        return rep;
    }
    
    /**
     * 要素名の正当性を確認する.
     * @param name String
     * @exception InvalidNodeNameException
     */
    public static void isValidElementName(String name) throws InvalidNodeNameException {
        // The syntax checks in isValidNodeName_ run first. Then a throwaway empty document's
        // createElement gives the DOM implementation's own verdict, and its DOMException becomes
        // code 1.
        isValidNodeName_(name);
        Document doc = null;
        try {
            doc = DocumentCreater.createEmptyDocument();
        } catch ( ParserConfigurationException ex ) {
        }
        try {
            doc.createElement(name);
        } catch ( DOMException ex ) {
            throw new InvalidNodeNameException(1);
        }
    }
    
    /**
     * 属性名の正当性を確認する.
     * @param name String
     * @exception InvalidNodeNameException
     */
    public static void isValidAttributeName(String name) throws InvalidNodeNameException {
        // Same two-step check as isValidElementName, with createAttribute as the final test.
        isValidNodeName_(name);
        Document doc = null;
        try {
            doc = DocumentCreater.createEmptyDocument();
        } catch ( ParserConfigurationException ex ) {
        }
        try {
            doc.createAttribute(name);
        } catch ( DOMException ex ) {
            throw new InvalidNodeNameException(1);
        }
    }
    
    /**
     * Error codes: 2 when the first character is not a letter, '_' or ':', 3 when
     * StringUtility.hasSpace reports a space, and 1 for any later character outside letters,
     * digits, '.', '-', '_' and ':'. For example, "1a" gives 2 and "a$" gives 1.
     * Character.isLetter and isDigit accept non-ASCII letters and digits too.
     */
    public static void isValidNodeName_(String name) throws InvalidNodeNameException {
        char c = name.charAt(0);        
        if ( ! ( Character.isLetter(c) || c == '_' || c == ':' ) ) {
            throw new InvalidNodeNameException(2);
        }
        if ( StringUtility.hasSpace(name) ) {
            throw new InvalidNodeNameException(3);
        }
        if ( name.length() >= 3 ) {
        }
        int length = name.length();
        // Index 0 was already checked above, so the scan starts at 1.
        for ( int cnt = 1 ; cnt < length ; cnt++ ) {
            c = name.charAt(cnt);
            if ( Character.isLetter(c) ) {
            } else if ( Character.isDigit(c) ) {
            } else if ( c == '.' ) {
            } else if ( c == '-' ) {
            } else if ( c == '_' ) {
            } else if ( c == ':' ) {
            } else {
                throw new InvalidNodeNameException(1);
            }
        }
    }
    
    /**
     * Only the first TEXT_NODE child gets the new value, and later text children keep their data,
     * so the element's full text can still differ from value. Without a text child, a new one is
     * appended after the existing children.
     */
    public static void setTextValue(Document doc, Element elem, String value) {
        boolean created = false;
        NodeList list = elem.getChildNodes();
        int length = list.getLength();
        for ( int cnt = 0 ; cnt < length ; cnt++ ) {
            Node node = list.item(cnt);
            if ( node.getNodeType() == Node.TEXT_NODE ) {
                ((Text)node).setData(value);
                created = true;
                break;
            }
        }
        if ( ! created ) {
            elem.appendChild(doc.createTextNode(value));
        }
    }

    /**
     * 要素からテキスト値（テキストノードの文字列を全て連結したもの）を取得する.
     * @param element Element
     * @return String
     */
    public static String getTextValue(Element element) {
        // Joins the data of the direct TEXT_NODE children in order. CDATA sections and text inside
        // child elements are left out, and an element without text children gives an empty string.
        StringBuffer buffer = new StringBuffer();
        NodeList list = element.getChildNodes();
        int length = list.getLength();
        for ( int cnt = 0 ; cnt < length ; cnt++ ) {
            Node node = list.item(cnt);
            if ( node.getNodeType() == Node.TEXT_NODE ) {
                buffer.append(((Text)node).getData());
            }
        }
        return buffer.toString();
    }

    private DOMUtility() {
    }
}
