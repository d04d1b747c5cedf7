package jp.or.obdenix.lib.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import jp.or.obdenix.lib.lang.Encoding;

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
import org.w3c.dom.NodeList;
import org.w3c.dom.Notation;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/** DOM Node (Document/Element/Text/CDATASection) を文字列化する DOMVisitor の実装です。
 *
 *
 */
public class SimpleXMLWriter implements DOMVisitor
{
  /** target data がここに貯められる。 */
  protected StringBuffer buf_ = null;

  /** 出力エンコーディング。 */
  protected Encoding encoding_ = Encoding.UTF8;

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

  /** 空要素<br>
   *    true:&lt;a_tag&gt;&lt;/a_tag&gt;<br>
   *    false:&lt;a_tag /&gt;
   *  <p>デフォルト値 false
   */
  protected boolean bPairStyle_ = false;

  /** OutputStream
   */
  protected OutputStream out_ = null;

  /** SimpleXMLWriter を生成します。
   */
  public SimpleXMLWriter()
  {
    // buf_ is replaced at each node visit, so getString returns only the last chunk written. The
    // whole document goes to out_.
    buf_ = new StringBuffer();
  }

  /** 出力 OutputStream を設定します。
   */
  public void setOutputStream(OutputStream out)
  {
    // Set this before traversal. write() dereferences out_ without a check.
    out_ = out;
  }

  /** エンコーディングを設定します。デフォルトは UTF-8です。
   */
  public void setEncoding(Encoding enc)
  {
    // Set this before in(Document). The same value names the declaration and encodes every chunk,
    // so changing it midway makes the two disagree.
    encoding_ = enc;
  }

  /** 内部バッファのデータを返します。
   */
  public String getString()
  {
    return new String(buf_);
  }

  /** 要素が空の時の出力方法を設定します。<br>
   * <li>true:&lt;a_tag&gt;&lt;/a_tag&gt;
   * <li>false:&lt;a_tag /&gt;
   */
  public void setEmptyElementPairStyle(boolean bPairStyle)
  {
    bPairStyle_ = bPairStyle;
  }

  /**  Elementノードを visit します。
   */
  public boolean 	in(Element elem)
  {
    // A fresh buffer is started per element. in(Attr) appends into this same buffer without
    // resetting it, so that order must hold.
    buf_ = new StringBuffer();
    String name = elem.getTagName();
    buf_.append('<');
    buf_.append(name);

    // apepend attributes
    NamedNodeMap attrs = elem.getAttributes();
    final int attrlen = attrs.getLength();
    for (int i = 0 ; i < attrlen ; ++i)
    {
      Attr attr = (Attr)attrs.item(i);

      if (attr.getSpecified()) {
        buf_.append(' ');
        in(attr);
        out(attr);
      }
    }

    // 子ノードを持たないなら、bPairStyle_ を利用する。
    boolean bDesend = false;
    NodeList childs = elem.getChildNodes();
    // With no children, the element is closed inside its start tag and false is returned, so the
    // traverser does not descend.
    if (childs.getLength() == 0)
    {
      if (bPairStyle_)
      {
        buf_.append("></");
        buf_.append(name);
        buf_.append(">");
      }
      else
      {
        buf_.append(" />");
      }
    }
    else if ((childs.getLength() == 1) && (childs.item(0).getNodeType() == Node.TEXT_NODE))
    {
      buf_.append('>');
      bDesend = true;
    }
    else
  	{
      buf_.append('>');
      bDesend = true;
	}
    // The whole start tag, attributes included, is encoded and written in one call.
    write(buf_);
    return bDesend;
  }

  /**  Elementノードを visit します。
   */
  public void 	out(Element elem)
  {
    buf_ = new StringBuffer();
    String name = elem.getTagName();
    buf_.append("</");
    buf_.append(name);
    buf_.append('>');
    write(buf_);
  }

  /**  Attrノードを visit します。
   */
  public boolean 	in(Attr attr)
  {
    // This does not reset buf_. It relies on in(Element) having opened the start tag.
    buf_.append(attr.getName());
    buf_.append("=\"");
    buf_.append(DOMUtility.escapeAttrQuot(attr.getValue()));
    buf_.append("\"");

    return true;
  }

  /**  Attrノードを visit します。
   */
  public void 	out(Attr attr)
  {}

  /**  Textノードを visit します。
   */
  public boolean 	in(Text text)
  {
    buf_ = new StringBuffer();
    // Only the text of this node is escaped and written as its own chunk.
    buf_.append(DOMUtility.escapeCharData(text.getData()));
    write(buf_);
    return true;
  }

  /**  Textノードを visit します。
   */
  public void 	out(Text text)
  {}

  /**  CDATASectionノードを visit します。
   */
  public boolean 	in(CDATASection section)
  {
    buf_ = new StringBuffer();
    buf_.append("<![CDATA["); 
    buf_.append(section.getData());
    buf_.append("]]>"); 

    write(buf_);
    return true;
  }

  /**  CDATASectionノードを visit する。
   */
  public void 	out(CDATASection section)
  {}

  /**  EntityReferenceノードを visit します。
   * 参照エンティティは展開せずにそのまま出力する。
   */
  public boolean 	in(EntityReference entref)
  {
    buf_ = new StringBuffer();
    buf_.append("&");
    buf_.append(entref.getNodeName());		// entity reference name
    buf_.append(";");
    write(buf_);
    return false;		// don't descend
  }

  /**  EntityReferenceノードを visit します。
   */
  public void 	out(EntityReference entref)
  {}

  /**  Entityノードを visit します。
   */
  public boolean 	in(Entity entity)
  {
    // ENTITY <entity-name> <entity-body>
    String entname = entity.getNodeName();
    String pubid = entity.getPublicId();
    String sysid = entity.getSystemId();
    String ndata = entity.getNotationName();

    buf_ = new StringBuffer();
    buf_.append("<!ENTITY ");
    buf_.append(entname);

    if (sysid != null) {
	    if (pubid != null) {
          buf_.append(" PUBLIC \"");
          buf_.append(pubid);
          buf_.append("\" \"");
          buf_.append(DOMUtility.escapeSystemQuot(sysid));
          buf_.append("\"");
      } else {
        buf_.append(" SYSTEM \"");
        buf_.append(DOMUtility.escapeSystemQuot(sysid));
        buf_.append("\"");
      }

      if (ndata != null) {
        buf_.append(" NDATA ");
        buf_.append(ndata);
      }
      buf_.append(">");
    } else  {
         // For an internal entity, the replacement text is written as a quoted literal with its
         // quotes escaped.
         buf_.append(" \"");
         final StringBuffer inner = new StringBuffer();
         SimpleXMLWriter aSXWriter = new SimpleXMLWriter() {
           protected void write(StringBuffer buf) { inner.append(buf); }
         };
         DOMTraverser.traverseChildren(entity, aSXWriter);
         buf_.append(DOMUtility.escapeEntityQuot(inner.toString()));
         buf_.append("\"");
         buf_.append(">");
    }

    write(buf_);
    // Returning false stops the traverser from writing the entity's children again after the
    // literal.
    return false;
  }

  /**  Entityノードを visit します。
   */
  public void 	out(Entity entity)
  {}

  /**  ProcessingInstructionノードを visit します。
   */
  public boolean 	in(ProcessingInstruction pi)
  {
    buf_ = new StringBuffer();
    buf_.append("<?");
    buf_.append(pi.getTarget());
    buf_.append(" ");
    buf_.append(pi.getData());
    buf_.append("?>"); 

    write(buf_);
    return true;
  }

  /**  ProcessingInstructionノードを visit します。
   */
  public void 	out(ProcessingInstruction pi)
  {}

  /**  Commentノードを visit します。
   */
  public boolean 	in(Comment comment)
  {
    buf_ = new StringBuffer();
    buf_.append("<!--"); 
    buf_.append(comment.getData());
    buf_.append("-->"); 

    write(buf_);
    return true;
  }

  /**  Commentノードを visit します。
   */
  public void 	out(Comment comment)
  {}

  /**  Documentノードを visit します。
   */
  public boolean 	in(Document doc)
  {
    buf_ = new StringBuffer();

    buf_.append("<?xml version=\"1.0\" encoding=\"");
    buf_.append(Encoding.toEncString(encoding_));
    // No newline is written after the declaration, unlike SimpleXMLMaker. Chunks are written back
    // to back.
    buf_.append("\" ?>");

    write(buf_);
    return true;
  }

  /**  Documentノードを visit します。
   */
  public void 	out(Document doc)
  {}

  /**  DocumentTypeノードを visit します。
   */
  public boolean 	in(DocumentType doctype)
  {
    buf_ = new StringBuffer();

    String name = doctype.getName();
    String pubid = doctype.getPublicId();
    String sysid = doctype.getSystemId();
    String intsubset = doctype.getInternalSubset();

	  buf_.append("<!DOCTYPE ");
    buf_.append(name); 

	  if (pubid != null)
    {
	    buf_.append(" PUBLIC \"");
    	buf_.append(pubid);
    	buf_.append("\"");
    }

    if (sysid != null)
    {
    	if (pubid == null)
      {
		    buf_.append(" SYSTEM \"");
		    buf_.append(sysid);
			  buf_.append("\"");
    	}
    	else
      {
        		buf_.append(" \"");
        		buf_.append(sysid);
        		buf_.append("\"");
    	}
	  }

	  if (intsubset != null)
    {
	    	buf_.append(" [");
	    	buf_.append(intsubset);
    	buf_.append("]");
    }

    buf_.append(">");

    write(buf_);
    return true;
  }

  /**  DocumentTypeノードを visit します。
   */
  public void 	out(DocumentType doctype)
  {}

  /**  DocumentFragmentノードを visit します。<br>
   * DocumentFragment ではタグによってくくられていることを要求しない。
   */
  public boolean 	in(DocumentFragment docfrag)
  {
    // do nothing
    return true;
  }

  /**  DocumentFragmentノードを visit します。
   */
  public void 	out(DocumentFragment docfrag)
  {}

  /**  Notationノードを visit します。
   */
  public boolean 	in(Notation notation)
  {
    buf_ = new StringBuffer();
    String nnotation = notation.getNodeName();
    String pub = notation.getPublicId();
    String sys = notation.getSystemId();

    // NOTATION <notatin-name> <external-id>
	  buf_.append("<!NOTATION ");
	  buf_.append(nnotation);

	  if (pub != null)
    {
        buf_.append(" PUBLIC \"");
        buf_.append(pub);
        buf_.append("\"");
        if (sys != null)
        {
            buf_.append(" \"");
            buf_.append(DOMUtility.escapeSystemQuot(sys));
            buf_.append("\"");
        }
    }
    else if (sys != null)
    {
      buf_.append(" SYSTEM \"");
      buf_.append(DOMUtility.escapeSystemQuot(sys));
      buf_.append("\"");
    }
    	
    buf_.append(">");

    write(buf_);
    return true;
  }

  /**  Notationノードを visit します。
   */
  public void 	out(Notation notation)
  {}

  /**  includes Elements not documented; this should never be called
   */
  public boolean 	in(Node n)
  {
  	throw new InternalError(n.toString());
  }

  /**  includes Elements not documented; this should never be called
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

    DocumentType doctype = doc.getDoctype();

    if (doctype == null)
    {
        return false;
    }

    NamedNodeMap entities = doctype.getEntities();
    Entity entity = (Entity)entities.getNamedItem(entname);

    if (entity == null)
    {
      return false;
    }
    else
    {
      return entity.getNotationName() == null;
    }
  }

  /** OutputStream へ出力します。
   */
  protected void write(StringBuffer buf)
  {
    try
    {
      byte[] wrtBuf = null;

      // エンコーディング
      if (encoding_ == Encoding.SHIFT_JIS)
      {
        // SJIS の場合は "MS932" で変換する
        wrtBuf = buf.toString().getBytes("MS932");
      }
      else
      {
        wrtBuf = buf.toString().getBytes(Encoding.toEncString(encoding_));
      }

      // Each chunk is encoded and written separately. out_ is not flushed or closed here; the
      // caller owns the stream.
      out_.write(wrtBuf);
    }
    catch (UnsupportedEncodingException ex)
    {
      // The visit methods declare no checked exceptions, so failures are rethrown unchecked. Only
      // the message is passed on.
      throw new DOMVisitorException(ex.getMessage());
    }
    catch (IOException ex)
    {
      throw new DOMVisitorException(ex.getMessage());
    }
  }
}

// end of SimpleXMLWriter.java
