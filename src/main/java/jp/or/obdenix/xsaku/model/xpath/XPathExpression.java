/*
 * Turns a restricted absolute path such as "/root/item[2]/@id" into an array of steps, then either
 * finds the node that path names in a DOM tree or builds the missing elements and attribute along
 * it. compile is the only way to get an instance; it splits the string on "/" and keeps each
 * non-empty part as an element step with a 1-based position among same-name siblings, or as a
 * final attribute step. searchNode and createNode both require the first step to name the root
 * element, then walk the remaining steps child by child. searchNode does this recursively without
 * changing anything, while createNode does it in a loop and appends elements where too few exist.
 */
package jp.or.obdenix.xsaku.model.xpath;

import java.util.ArrayList;

import jp.or.obdenix.lib.xml.DOMUtility;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * ＸＰａｔｈの軽微な式を処理持つクラスです。</br>
 */
public class XPathExpression {

    /**
     * The source string exactly as passed to compile, returned by toString.
     */
    private String expression_ = null;

    /**
     * Steps in path order; compile guarantees at least one entry, and only the last may be an
     * attribute step.
     */
    private XPathInf[] innerInf_ = null;

    public static XPathExpression compile(String expression) throws Exception {
        // The string must start with "/", so only absolute paths are accepted.
        if(expression.charAt(0) != '/') {
            throw new Exception();
        }
        String[] parts = expression.split("/");
        ArrayList pathList = new ArrayList();
        short type = -1;
        String name = null;
        int order = 1;
        for(int i = 0; i < parts.length; i++) {
            type = 0;
            name = null;
            order = 1;
            // Empty parts, from the leading slash or from "//", are ignored rather than treated as
            // steps.
            if(parts[i].length() != 0) {
                if(parts[i].charAt(0) == '@') {
                    // An "@" part is accepted only as the final part, so "/a/@b/c" is rejected.
                    if(i == parts.length - 1) {
                        type = 2;
                        name = parts[i].substring(1);
                        DOMUtility.isValidAttributeName(name);

                    } else {
                        throw new Exception();
                    }
                } else {
                    type = 1;
                    int pos1, pos2;
                    String ordervalue;
                    // Without brackets the position defaults to 1, so "item" and "item[1]" compile
                    // to the same step.
                    pos1 = parts[i].indexOf("[");
                    if(pos1 < 0) {
                        name = parts[i];
                        order = 1;
                    } else {
                        pos2 = parts[i].indexOf("]", pos1);
                        if(pos2 < 0) {
                            throw new Exception();
                        } else {
                            // The text between the brackets is trimmed before parsing, so "item[ 3
                            // ]" gives position 3, while "item[]" or "item[x]" fails to parse and
                            // is rethrown as a plain Exception.
                            ordervalue = parts[i].substring(pos1 + 1, pos2);
                            try {
                                order = Integer.parseInt(ordervalue.trim());
                            } catch(Exception e) {
                                throw new Exception();
                            }
                            // The element name is the text before "[".
                            name = parts[i].substring(0, pos1);
                        }
                    }
                    DOMUtility.isValidElementName(name);
                }
                XPathInf inf = new XPathInf(type, name, order);
                pathList.add(inf);
            }
        }
        // A path with no non-empty parts, such as "///", yields no steps and is rejected.
        if(pathList.isEmpty()) {
            throw new Exception();
        }
        XPathInf[] innerInf = new XPathInf[pathList.size()];
        pathList.toArray(innerInf);
        XPathExpression xpathExpression = new XPathExpression();
        xpathExpression.expression_ = expression;
        xpathExpression.innerInf_ = innerInf;
        return xpathExpression;
    }

    /**
     * Private so that instances only come from compile, which fills both fields.
     */
    private XPathExpression() {
    }

    public String toString() {
        return expression_;
    }

    /**
     * ドキュメントから式に一致するノードを検索します。
     * @param doc 検索対象のドキュメント
     * @return 一致したノード。ない場合はnull
     */
    public Node searchNode(Document doc) {
        Node searchNode = null;
        Element rootElem = doc.getDocumentElement();
        // The first step must equal the root's tag name, and its position is not checked. A
        // one-step path returns the root itself; otherwise the search continues from step index 1.
        // Returns null when the document has no root element or the name differs.
        if(rootElem != null && innerInf_[0].name_.equals(rootElem.getTagName())) {
            if(innerInf_.length == 1) {
                searchNode = rootElem;
            } else {
                searchNode = searchNode_(rootElem, innerInf_, 1);
            }
        }
        return searchNode;
    }

    /**
     * 指定された要素をルートとして式に一致するノードを検索します。
     * @param rootElem ルート要素
     * @return 一致したノード。ない場合はnull
     */
    public Node searchNode(Element rootElem) {
        Node searchNode = null;
        // Same matching as the Document overload, but it starts from the given element, which may
        // be null.
        if(rootElem != null && innerInf_[0].name_.equals(rootElem.getTagName())) {
            if(innerInf_.length == 1) {
                searchNode = rootElem;
            } else {
                searchNode = searchNode_(rootElem, innerInf_, 1);
            }
        }
        return searchNode;
    }

    /**
     * Resolves inf[startIndex] against the child elements of parent and recurses for the following
     * steps, returning null as soon as a step finds nothing.
     */
    private Node searchNode_(Element parent, XPathInf[] inf, int startIndex) {
        Node searchNode = null;
        Element[] children;
        if(inf[startIndex].type_ == 1) {
            children = DOMUtility.getElements(parent);
            if(children != null) {
                // hitCount is the 1-based position of the current same-name child; for position 2
                // among children item, other, item, the first item counts as 1 and is skipped, and
                // the second item is taken.
                int hitCount = 1;
                for(int i = 0; i < children.length; i++) {
                    if(inf[startIndex].name_.equals(children[i].getTagName())) {
                        if(hitCount == inf[startIndex].order_) {
                            if((inf.length - 1) == startIndex) {
                                searchNode = children[i];
                            } else {
                                searchNode = searchNode_(children[i], inf, startIndex + 1);
                            }
                            // Only the child at the requested position is followed; if the deeper
                            // steps fail under it, the result is null without trying other
                            // siblings.
                            break;
                        } else {
                            hitCount++;
                            continue;
                        }
                    }
                }
            }
        } else if(inf[startIndex].type_ == 2) {
            // An attribute step reads the attribute from the current element and gives null when
            // it is absent.
            searchNode = parent.getAttributeNode(inf[startIndex].name_);
        }

        return searchNode;
    }

    /**
     * Unlike searchNode, a document with no root element gets one created from the first step's
     * name, while a root with a different name causes an Exception. Returns the attribute for a
     * path ending in one, else the last element reached, which is the root for a one-step path.
     */
    public Node createNode(Document doc) throws Exception {
        Element rootElem = doc.getDocumentElement();
        if(rootElem == null) {
            Element addElem = doc.createElement(innerInf_[0].name_);
            doc.appendChild(addElem);
            rootElem = addElem;
        } else if(!innerInf_[0].name_.equals(rootElem.getTagName())) {
            throw new Exception();
        }
        Node node = createNode_(doc, rootElem, innerInf_, 1);
        return node;
    }

    private Node createNode_(Document doc, Element parent, XPathInf[] inf, int startIndex) {
        Node lastNode = null;
        for(int i = startIndex; i < inf.length; i++) {
            Element[] children;
            if(inf[i].type_ == 1) {
                children = DOMUtility.getElements(parent);
                if(children != null) {
                    // Here hitCount counts matching children from 0, so after the loop it holds
                    // the number of same-name children when the requested position was not found.
                    int hitCount = 0;
                    Element inFind = null;
                    for(int j = 0; j < children.length; j++) {
                        if(inf[i].name_.equals(children[j].getTagName())) {
                            hitCount++;
                            if(hitCount == inf[i].order_) {
                                inFind = children[j];
                                break;
                            } else {
                                continue;
                            }
                        }
                    }
                    // Appends the shortfall: for position 3 with one existing "item", hitCount is
                    // 1, so two new items are appended and the last of them, the third, becomes
                    // the new parent.
                    if(inFind == null) {
                        //不足している分の要素を追加
                        for(int j = hitCount; j < inf[i].order_; j++) {
                            inFind = doc.createElement(inf[i].name_);
                            parent.appendChild(inFind);
                        }
                    }
                    parent = inFind;
                    continue;
                } else {
                    // When no child element list is returned, every position is created, for
                    // example three elements for position 3, and the last one is followed.
                    Element addElem = null;
                    for(int j = 0; j < inf[i].order_; j++) {
                        addElem = doc.createElement(inf[i].name_);
                        parent.appendChild(addElem);
                    }
                    parent = addElem;
                }
            } else if(inf[i].type_ == 2) {
                // An existing attribute is reused with its value kept; a new one is created with
                // no value set. The loop stops here because an attribute is always the last step.
                Attr attr = parent.getAttributeNode(inf[i].name_);
                if(attr == null) {
                    attr = doc.createAttribute(inf[i].name_);
                    parent.setAttributeNode(attr);
                }
                lastNode = attr;
                break;
            }
        }
        // With no attribute step the result is the element reached by the last element step.
        if(lastNode == null) {
            lastNode = parent;
        }
        return lastNode;
    }

    /**
     * One compiled path step: type_ 1 is an element matched by name and 1-based position order_,
     * and type_ 2 is an attribute matched by name only, with order_ left at 1.
     */
    static class XPathInf {

        private String name_ = null;

        private int order_ = -1;

        private short type_ = -1;

        XPathInf(short type, String name, int order) {
            type_ = type;
            name_ = name;
            order_ = order;
        }

        /**
         * Debug text, for example "name = item, order = 2, type = 1".
         */
        public String toString() {
            StringBuffer buf = new StringBuffer();
            buf.append("name = ");
            buf.append(name_);
            buf.append(", order = ");
            buf.append(order_);
            buf.append(", type = ");
            buf.append(type_);
            return buf.toString();
        }
    }
}
