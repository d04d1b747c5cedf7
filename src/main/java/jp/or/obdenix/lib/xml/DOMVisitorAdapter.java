/*
 * Implements every DOMVisitor method with a neutral default, so a visitor can extend it and
 * override only the node types it handles. Each in method returns true and each out method does
 * nothing, so DOMTraverser walking with an unmodified adapter descends into every node and has no
 * effect. To prune a subtree, a subclass overrides the matching in method to return false, which
 * also suppresses the out call for that node.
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
import org.w3c.dom.Notation;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * DOMVisitorAdapter.
 */
public class DOMVisitorAdapter implements DOMVisitor {
    
    @Override
    public boolean in(Element node) throws DOMVisitorException {
        return true;
    }
    
    @Override
    public boolean in(Attr node) throws DOMVisitorException {
        return true;
    }
    
    @Override
    public boolean in(Text node) throws DOMVisitorException {
        return true;
    }
    
    @Override
    public boolean in(CDATASection node) throws DOMVisitorException {
        return true;
    }
    
    @Override
    public boolean in(EntityReference node) throws DOMVisitorException {
        return true;
    }
    
    @Override
    public boolean in(Entity node) throws DOMVisitorException {
        return true;
    }
    
    @Override
    public boolean in(ProcessingInstruction node) throws DOMVisitorException {
        return true;
    }
    
    @Override
    public boolean in(Comment node) throws DOMVisitorException {
        return true;
    }
    
    @Override
    public boolean in(Document node) throws DOMVisitorException {
        return true;
    }
    
    @Override
    public boolean in(DocumentType node) throws DOMVisitorException {
        return true;
    }
    
    @Override
    public boolean in(DocumentFragment node) throws DOMVisitorException {
        return true;
    }
    
    @Override
    public boolean in(Notation node) throws DOMVisitorException {
        return true;
    }
    
    /**
     * DOMTraverser calls this only for node types outside the twelve it dispatches by type.
     * Returning true here lets the children of such nodes be walked too.
     */
    @Override
    public boolean in(Node node) throws DOMVisitorException {
        return true;
    }

    
    /**
     * Left empty so subclasses that only need the opening visit can ignore the closing one. An
     * override runs after all of the element's children have been visited.
     */
    @Override
    public void out(Element node) throws DOMVisitorException {
    }
    
    @Override
    public void out(Attr node) throws DOMVisitorException { 
    }
        
    @Override
    public void out(Text node) throws DOMVisitorException {
    }
        
    @Override
    public void out(CDATASection node) throws DOMVisitorException {
    }
        
    @Override
    public void out(EntityReference node) throws DOMVisitorException {
    }
        
    @Override
    public void out(Entity node) throws DOMVisitorException {
    }
        
    @Override
    public void out(ProcessingInstruction node) throws DOMVisitorException {
    }
        
    @Override
    public void out(Comment node) throws DOMVisitorException {
    }
        
    @Override
    public void out(Document node) throws DOMVisitorException {
    }
        
    @Override
    public void out(DocumentType node) throws DOMVisitorException {
    }
        
    @Override
    public void out(DocumentFragment node) throws DOMVisitorException {
    }
        
    @Override
    public void out(Notation node) throws DOMVisitorException {
    }
    
    @Override
    public void out(Node node) throws DOMVisitorException {
    }
        
}
