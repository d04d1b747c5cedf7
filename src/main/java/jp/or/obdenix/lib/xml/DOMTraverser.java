/*
 * Walks a DOM subtree depth first and hands each node to a DOMVisitor through the overload that
 * matches its node type. For each node the visitor's in method runs first. Only when it returns
 * true are the node's children walked, through traverseChildren, and then the matching out method
 * runs, so out calls arrive in reverse nesting order, like closing tags. traverse and
 * traverseChildren call each other recursively and keep no state; all state lives in the visitor.
 * A DOMVisitorException from the visitor stops the walk and propagates to the caller.
 */
package jp.or.obdenix.lib.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Entity;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Notation;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

public final class DOMTraverser {
    
    /**
     * Returning false from in skips both the subtree and the out call for that node, so a visitor
     * that opens something in in gets no out unless it returned true. Attributes are not child
     * nodes in DOM, so an element's attributes are never reached here; in(Attr) runs only when
     * traverse is given an Attr directly.
     */
    public static void traverse(Node node, DOMVisitor visitor) throws DOMVisitorException {
        boolean result = false;
        switch (node.getNodeType()) {
        case Node.ATTRIBUTE_NODE:
            result = visitor.in((Attr)node);
            break;
        case Node.CDATA_SECTION_NODE:
            result = visitor.in((CDATASection)node);
            break;
        case Node.COMMENT_NODE:
            result = visitor.in((Comment)node);
            break;
        case Node.DOCUMENT_FRAGMENT_NODE:
            result = visitor.in((DocumentFragment)node);
            break;
        case Node.DOCUMENT_NODE:
            result = visitor.in((Document)node);
            break;
        case Node.DOCUMENT_TYPE_NODE:
            result = visitor.in((DocumentType)node);
            break;
        case Node.ELEMENT_NODE:
            result = visitor.in((Element)node);
            break;
        case Node.ENTITY_NODE:
            result = visitor.in((Entity)node);
            break;
        case Node.ENTITY_REFERENCE_NODE:
            result = visitor.in((EntityReference)node);
            break;
        case Node.NOTATION_NODE:
            result = visitor.in((Notation)node);
            break;
        case Node.PROCESSING_INSTRUCTION_NODE:
            result = visitor.in((ProcessingInstruction)node);
            break;
        case Node.TEXT_NODE:
            result = visitor.in((Text)node);
            break;
        // The twelve cases cover every node type constant defined by Node, so the generic in(Node)
        // runs only for types an implementation defines beyond those.
        default:
            result = visitor.in(node);
            break;
        }
        
        if ( result ) {
            traverseChildren(node, visitor);
            switch (node.getNodeType()) {
            case Node.ATTRIBUTE_NODE:
                visitor.out((Attr)node);
                break;
            case Node.CDATA_SECTION_NODE:
                visitor.out((CDATASection)node);
                break;
            case Node.COMMENT_NODE:
                visitor.out((Comment)node);
                break;
            case Node.DOCUMENT_FRAGMENT_NODE:
                visitor.out((DocumentFragment)node);
                break;
            case Node.DOCUMENT_NODE:
                visitor.out((Document)node);
                break;
            case Node.DOCUMENT_TYPE_NODE:
                visitor.out((DocumentType)node);
                break;
            case Node.ELEMENT_NODE:
                visitor.out((Element)node);
                break;
            case Node.ENTITY_NODE:
                visitor.out((Entity)node);
                break;
            case Node.ENTITY_REFERENCE_NODE:
                visitor.out((EntityReference)node);
                break;
            case Node.NOTATION_NODE:
                visitor.out((Notation)node);
                break;
            case Node.PROCESSING_INSTRUCTION_NODE:
                visitor.out((ProcessingInstruction)node);
                break;
            case Node.TEXT_NODE:
                visitor.out((Text)node);
                break;
            default:
                visitor.out(node);
                break;
            }
        }
    }
    
    public static void traverseChildren(Node node, DOMVisitor visitor) throws DOMVisitorException {
        NodeList list = node.getChildNodes();
        int length = list.getLength();
        // The length is read once before the loop, so nodes the visitor adds or removes under this
        // parent during the walk do not change how many indices are visited.
        for ( int cnt = 0 ; cnt < length ; cnt++ ) {
            traverse(list.item(cnt), visitor);
        }
    }
    
    private DOMTraverser() {
    }
    
}
