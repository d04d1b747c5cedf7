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
 * DOMVisitor.
 */
public interface DOMVisitor {
    
    /**
     * 要素の開始時における処理.
     * @param node Element
     * @return boolean
     * @exception DOMVisitorException
     */
    boolean in(Element node) throws DOMVisitorException;
    
    /**
     * 要素の開始時における処理.
     * @param node Attr
     * @return boolean
     * @exception DOMVisitorException
     */
    boolean in(Attr node) throws DOMVisitorException;
    
    /**
     * 要素の開始時における処理.
     * @param node Text
     * @return boolean
     * @exception DOMVisitorException
     */
    boolean in(Text node) throws DOMVisitorException;
    
    /**
     * 要素の開始時における処理.
     * @param node CDATASection
     * @return boolean
     * @exception DOMVisitorException
     */
    boolean in(CDATASection node) throws DOMVisitorException;
    
    /**
     * 要素の開始時における処理.
     * @param node EntityReference
     * @return boolean
     * @exception DOMVisitorException
     */
    boolean in(EntityReference node) throws DOMVisitorException;
    
    /**
     * 要素の開始時における処理.
     * @param node Entity
     * @return boolean
     * @exception DOMVisitorException
     */
    boolean in(Entity node) throws DOMVisitorException;
    
    /**
     * 要素の開始時における処理.
     * @param node ProcessingInstruction
     * @return boolean
     * @exception DOMVisitorException
     */
    boolean in(ProcessingInstruction node) throws DOMVisitorException;
    
    /**
     * 要素の開始時における処理.
     * @param node Comment
     * @return boolean
     * @exception DOMVisitorException
     */
    boolean in(Comment node) throws DOMVisitorException;
    
    /**
     * 要素の開始時における処理.
     * @param node Document
     * @return boolean
     * @exception DOMVisitorException
     */
    boolean in(Document node) throws DOMVisitorException;
    
    /**
     * 要素の開始時における処理.
     * @param node DocumentType
     * @return boolean
     * @exception DOMVisitorException
     */
    boolean in(DocumentType node) throws DOMVisitorException;
    
    /**
     * 要素の開始時における処理.
     * @param node DocumentFragment
     * @return boolean
     * @exception DOMVisitorException
     */
    boolean in(DocumentFragment node) throws DOMVisitorException;
    
    /**
     * 要素の開始時における処理.
     * @param node Notation
     * @return boolean
     * @exception DOMVisitorException
     */
    boolean in(Notation node) throws DOMVisitorException;
    
    /**
     * 上記以外のノードに対する処理.
     * @param node Node
     * @return boolean
     * @exception DOMVisitorException
     */
    boolean in(Node node) throws DOMVisitorException;

    
    /**
     * 要素の終了時における処理.
     * @param node Element
     * @exception DOMVisitorException
     */
    void out(Element node) throws DOMVisitorException;
    
    /**
     * 要素の終了時における処理.
     * @param node Attr
     * @exception DOMVisitorException
     */
    void out(Attr node) throws DOMVisitorException;
    
    /**
     * 要素の終了時における処理.
     * @param node Text
     * @exception DOMVisitorException
     */
    void out(Text node) throws DOMVisitorException;
    
    /**
     * 要素の終了時における処理.
     * @param node CDATASection
     * @exception DOMVisitorException
     */
    void out(CDATASection node) throws DOMVisitorException;
    
    /**
     * 要素の終了時における処理.
     * @param node EntityReference
     * @exception DOMVisitorException
     */
    void out(EntityReference node) throws DOMVisitorException;
    
    /**
     * 要素の終了時における処理.
     * @param node Entity
     * @exception DOMVisitorException
     */
    void out(Entity node) throws DOMVisitorException;
    
    /**
     * 要素の終了時における処理.
     * @param node ProcessingInstruction
     * @exception DOMVisitorException
     */
    void out(ProcessingInstruction node) throws DOMVisitorException;
    
    /**
     * 要素の終了時における処理.
     * @param node Comment
     * @exception DOMVisitorException
     */
    void out(Comment node) throws DOMVisitorException;
    
    /**
     * 要素の終了時における処理.
     * @param node Document
     * @exception DOMVisitorException
     */
    void out(Document node) throws DOMVisitorException;
    
    /**
     * 要素の終了時における処理.
     * @param node DocumentType
     * @exception DOMVisitorException
     */
    void out(DocumentType node) throws DOMVisitorException;
    
    /**
     * 要素の終了時における処理.
     * @param node DocumentFragment
     * @exception DOMVisitorException
     */
    void out(DocumentFragment node) throws DOMVisitorException;
    
    /**
     * 要素の終了時における処理.
     * @param node Notation
     * @exception DOMVisitorException
     */
    void out(Notation node) throws DOMVisitorException;
    
    /**
     * 上記以外のノードに対する処理.
     * @param node Node
     * @exception DOMVisitorException
     */
    void out(Node node) throws DOMVisitorException;
    
}
