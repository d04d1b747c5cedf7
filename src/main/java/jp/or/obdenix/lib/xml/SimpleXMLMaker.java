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
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Notation;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/** DOM Node (Document/Element/Text/CDATASection) を文字列化する DOMVisitor の実装です。
 *
 *
 */
public class SimpleXMLMaker implements DOMVisitor
{
  /** target data がここに貯められる。 */
  protected StringBuffer buf_ = null;

  /** エンコーディング文字列 例 UTF-8, SJIS など。 */
  protected String encoding_ = "UTF-8";

  /** <p>JiNi/S@ <=> S@ のように XML から DOM に対応させるためには
   *     属性値を正規化してしまわないように
   *     <li> DOM2 レベルの
   *          属性値の正規化 デフォルト値なし
   *          属性値の正規化 デフォルト値あり
   *     を true にします。
   *  <p>デフォルト値 false
   */
  protected boolean dom2_ = false;

  /** EntityReference を展開するなら true, しないなら false
   */
  protected boolean expandEntityReference_ = false;

  /** 空要素（EMPTY明示SAX）を出力したいなら true
   */
  protected boolean emptyElementTag_ = false;

  /** SimpleXMLMaker を生成します。
   */
  public SimpleXMLMaker()
  {
    // The buffer grows for the life of the object. A second traversal with the same instance
    // appends after the first output.
    buf_ = new StringBuffer();
  }


  /** Use this call before you pass this object to DOMTraverser if
   *  you don't want to use the default 'UTF-8' in output.
   */
  public void setEncoding(String encString)
  {
    // This only sets the name written in the XML declaration. getString still returns a Java
    // String, so the caller must encode it with the same charset. Call this before in(Document)
    // runs.
    encoding_ = encString;
  }


  /** After you run DOMTraverser, call this and obtain the target data string.
   */
  public String
  getString()
  {
    // This returns a copy and leaves the buffer intact, so repeated calls return everything
    // collected so far.
    return new String(buf_);
  }

  /** Element node を visit
   */
  public boolean 	in(Element elem)
  {
    buf_.append('<');
    buf_.append(elem.getTagName());

    // apepend attributes
    NamedNodeMap attrs = elem.getAttributes();
    final int attrlen = attrs.getLength();
    for (int i = 0 ; i < attrlen ; ++i) {
      Attr attr = (Attr)attrs.item(i);

      // Attributes that only come from DTD defaults are skipped. Reparsing the output with the
      // same DTD supplies them again.
      if (attr.getSpecified()) {
        // The attribute visit is called directly instead of through the traverser, so it appends
        // into the open start tag.
        buf_.append(' ');in(attr);out(attr);
      }
    }

      // The start tag is always closed here, so an element with no children is written as a start
      // and end tag pair.
      buf_.append('>');

    return true;		// should descend
  }

  /** Element node を visit
   */
  public void 	out(Element elem)
  {
    String name = elem.getTagName();
    buf_.append("</");
    buf_.append(name);
    buf_.append('>');
  }

  /** Attr node を visit
   */
  public boolean 	in(Attr attr)
  {
    buf_.append(attr.getName());
    buf_.append("=\"");
    // The value is delimited by double quotes, so any double quote inside it must be escaped.
    buf_.append(DOMUtility.escapeAttrQuot(attr.getValue()));
    buf_.append("\"");

    return true;
  }

  /** Attr node を visit
   */
  public void 	out(Attr attr)
  {}

  /** Text node を visit
   */
  public boolean 	in(Text text)
  {
    buf_.append(DOMUtility.escapeCharData(text.getData()));
    return true;
  }

  /** Text node を visit
   */
  public void 	out(Text text)
  {}

  /** CDATASection node を visit
   */
  public boolean 	in(CDATASection section)
  {
    buf_.append("<![CDATA["); 
    // The data is written as is, because markup inside a CDATA section is not recognized.
    buf_.append(section.getData());
    buf_.append("]]>"); 
    return true;
  }

  /** CDATASection node を visit
   */
  public void 	out(CDATASection section)
  {}

  /** EntityReference node を visit
   * 参照エンティティは展開せずにそのまま出力する。
   */
  public boolean 	in(EntityReference entref)
  {
    buf_.append("&");
    buf_.append(entref.getNodeName());		// entity reference name
    buf_.append(";");
    // Returning false keeps the expanded children out of the output, so the replacement text is
    // not written in addition to the reference.
    return false;		// don't descend
  }

  /** EntityReference node を visit
   */
  public void 	out(EntityReference entref)
  {}

  /** Entity node を visit
   */
  public boolean 	in(Entity entity)
  {
  	// ENTITY <entity-name> <entity-body>
    String entname = entity.getNodeName();
    String pubid = entity.getPublicId();
    String sysid = entity.getSystemId();
    String ndata = entity.getNotationName();

    buf_.append("<!ENTITY ");
    buf_.append(entname);

    if (sysid != null) {
	    if (pubid != null) {
            		buf_.append(" PUBLIC \"");
	      			buf_.append(pubid);
			        buf_.append("\" \"");
	    			buf_.append(DOMUtility.escapeSystemQuot(sysid));
			        buf_.append("\"");
        }
        else {
        		buf_.append(" SYSTEM \"");
    			buf_.append(DOMUtility.escapeSystemQuot(sysid));
		        buf_.append("\"");
        }
        if (ndata != null) {
        		buf_.append(" NDATA ");
       			buf_.append(ndata);
        }
        buf_.append(">");
    }
    else  {
         // For an internal entity, the replacement text is serialized by a separate maker so it
         // does not mix into this buffer. It is then written as a quoted literal.
         buf_.append(" \"");

         // delegate the serialization job to make it look inside the entity.
         SimpleXMLMaker aSXWriter = new SimpleXMLMaker();
         DOMTraverser.traverseChildren(entity, aSXWriter);
         buf_.append(DOMUtility.escapeEntityQuot(aSXWriter.getString()));
         buf_.append("\"");
         buf_.append(">");
    }

    // The children were already written inside the literal. Descending would write them a second
    // time.
    return false;
  }

  /** Entity node を visit
   */
  public void 	out(Entity entity)
  {}

  /** ProcessingInstruction node を visit
   */
  public boolean 	in(ProcessingInstruction pi)
  {
    buf_.append("<?");
    buf_.append(pi.getTarget());
    // The space is always written, so a PI with empty data comes out as "<?target ?>".
    buf_.append(" ");
    buf_.append(pi.getData());
    buf_.append("?>"); 
    return true;
  }

  /** ProcessingInstruction node を visit
   */
  public void 	out(ProcessingInstruction pi)
  {}

  /** Comment node を visit
   */
  public boolean 	in(Comment comment)
  {
    buf_.append("<!--"); 
    buf_.append(comment.getData());
    buf_.append("-->"); 
    return true;
  }

  /** Comment node を visit
   */
  public void 	out(Comment comment)
  {}

  /** Document node を visit
   */
  public boolean 	in(Document doc)
  {
    // output <?xml version="1.0" encoding="UTF-8" ?>
    // encoding name should fixed with setEncoding().

    buf_.append("<?xml version=\"1.0\" encoding=\"");
    buf_.append(encoding_);
    // The newline puts the DOCTYPE or root element on the next line.
    buf_.append("\" ?>\n");
    return true;
  }

  /** Document node を visit
   */
  public void 	out(Document doc)
  {}

  /** DocumentType node を visit
   */
  public boolean 	in(DocumentType doctype)
  {
    String name = doctype.getName();
    String pubid = doctype.getPublicId();
    String sysid = doctype.getSystemId();
    String intsubset = doctype.getInternalSubset();

	buf_.append("<!DOCTYPE ");
    buf_.append(name); 

	if (pubid != null) {
	    buf_.append(" PUBLIC \"");
    	buf_.append(pubid);
    	buf_.append("\"");
    }

    if (sysid != null) {
    	// When a public id is present, the system literal follows it without a keyword, as the
    	// ExternalID grammar requires.
    	if (pubid == null) {
		    buf_.append(" SYSTEM \"");
		    buf_.append(sysid);
			buf_.append("\"");
    	}
    	else {
        		buf_.append(" \"");
        		buf_.append(sysid);
        		buf_.append("\"");
    	}
	}

	// The internal subset is copied as text. It is not rebuilt from the entity and notation nodes.
	if (intsubset != null) {
	    	buf_.append(" [");
	    	buf_.append(intsubset);
    		buf_.append("]");
    }

    buf_.append(">\n");

    return true;
  }

  /** DocumentType node を visit
   */
  public void 	out(DocumentType doctype)
  {}

  /** DocumentFragment node を visit
   * DocumentFragment ではタグによってくくられていることを要求しない。
   */
  public boolean 	in(DocumentFragment docfrag)
  {
    // do nothing
    return true;
  }

  /** DocumentFragment node を visit
   */
  public void 	out(DocumentFragment docfrag)
  {}

  /** Notation node を visit
   */
  public boolean 	in(Notation notation)
  {
    String nnotation = notation.getNodeName();
    String pub = notation.getPublicId();
    String sys = notation.getSystemId();

    // NOTATION <notatin-name> <external-id>
	buf_.append("<!NOTATION ");
	buf_.append(nnotation);

	// A public id alone is a valid notation id. SYSTEM is used only when there is no public id.
	if (pub != null) {
        buf_.append(" PUBLIC \"");
        buf_.append(pub);
        buf_.append("\"");
        if (sys != null) {
            		buf_.append(" \"");
            		buf_.append(DOMUtility.escapeSystemQuot(sys));
            		buf_.append("\"");
        }
    }
    else if (sys != null) {
	        buf_.append(" SYSTEM \"");
	        buf_.append(DOMUtility.escapeSystemQuot(sys));
	        buf_.append("\"");
    }
    	
    buf_.append(">");
    
    return true;
  }

  /** Notation node を visit
   */
  public void 	out(Notation notation)
  {}

  /** includes Elements not documented; this should never be called
   */
  public boolean 	in(Node n)
  {
  	// Overloads are chosen by static type, so this is reached only when the caller's argument is
  	// typed as Node. InternalError is an Error and passes through catch (Exception).
  	throw new InternalError(n.toString());
  }

  /** includes Elements not documented; this should never be called
   */
  public void 	out(Node n)
  {
  	throw new InternalError(n.toString());
  }

  /** 参照先が解析対象エンティティ (NDATA なし) なら true を返します。
   */
  public boolean isParsedEntity(EntityReference entref)
  {
    String entname = entref.getNodeName();

    // comparison has to based upon a name of the entity, should not
    // use they in reverse direction (comparing from your Entity object).
    // You can see this because all the entity based search method
    // takes key as an argument.
    Document doc = entref.getOwnerDocument();

    // With no DOCTYPE there are no declared entities, so the answer is false.
    DocumentType doctype = doc.getDoctype();

    if (doctype == null) {
        return false;
    }

    NamedNodeMap entities = doctype.getEntities();
    Entity entity = (Entity)entities.getNamedItem(entname);

    if (entity == null) {
      return false;
    }
    else {
      // Unparsed entities carry an NDATA notation name. A declared entity with none is a parsed
      // entity.
      return entity.getNotationName() == null;
    }
  }
  
}

// end of SimpleXMLMaker.java
