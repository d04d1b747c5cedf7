/*
 * Writes a DOM tree out as XML text through in and out overloads, which are called when each node
 * is entered and left. Each handler builds its text in buf_ and passes it straight to write, which
 * encodes it with encoding_ onto out_, so setOutputStream must be called before any node is
 * visited. The indent counter is shared: in(Element) raises it for elements whose children are
 * more than a single text node, and out(Element) lowers it, so calls must arrive in nested order.
 * Whether content sits inline or on indented lines depends on each element's child list.
 */
package jp.or.obdenix.lib.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import jp.or.obdenix.lib.lang.Encoding;
import jp.or.obdenix.lib.lang.LineSeparator;
import jp.or.obdenix.lib.lang.StringUtility;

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

/**
 * 基本になるDOMトラバーサ実クラスです。
 * DOMXMLWriterクラスの処理を委譲されています。
 * DOMXMLWriter以外の方法でDOMを処理したい方はこのクラスから
 * 必要なクラスを継承してください。
 * このクラスはトラバーサのデフォルト動作を実装しているクラスです。
 * @see		DOMXMLWriter
 * @see		DOMTraverser
 */
public class BaseXMLWriter implements DOMVisitor {

	/**
	 * One indent level; getIndentSpace repeats it, so depth 2 gives eight spaces.
	 */
	private static final String INDENT_SPACE = "    ";

	private static final String LINE_SEPARATOR =
		System.getProperty( "line.separator" );

	/**
	 * this.write(StringBuffer)で使われる出力ストリームです。
	 * 使用前に明示的に設定してください。
	 */
	protected OutputStream out_ = null;

	/**
	 * this.write(StringBuffer)で文字列を出力する際にencoding=を
	 * どう設定するかと、エンコードを何に設定するかを行います。
	 */
	protected Encoding encoding_ = Encoding.UTF8;

	/**
	 * このオブジェクトが文字列を得るためのバッファ。
	 */
	protected StringBuffer buf_ = null;

	protected boolean dom2_ = false;

	protected boolean expandEntityReference_ = false;

	/**
	 * 未使用
	 */
	protected boolean emptyElementTag_ = false;

	/**
	 * インデントを作るための数値
	 */
	protected int indent = 0;

	/**
	 * コンストラクタ
	 */
	public BaseXMLWriter() {
		// 初期化
		buf_ = new StringBuffer();
	}

	/**
	 * XMLデータの出力ストリームをセットします。
	 * @param	out	XMLの出力ストリーム
	 */
	public void setOutputStream( OutputStream out ) {
		out_ = out;
	}

	/**
	 * XMLの文字コードを設定します。保存されるXMLのencoding属性が
	 * それに対応した値になります。
	 * デフォルトでは UTF8となっています。
	 * @param	encoding	XMLの文字コード
	 */
	public void setEncoding( Encoding encoding ) {
		encoding_ = encoding;
	}

	/**
	 * XMLの行区切り記号。
	 */
	protected String lineSeparator_ = System.getProperty("line.separator");

	/**
	 * XMLの行区切り記号を設定します。
	 * @param separator	行区切りの文字列
	 */
	public void setLineSeparator( String separator ) {

		lineSeparator_ = separator;
	}

	/**
	 * XMLの行区切り記号を設定します。
	 * @param separator	行区切りの形式
	 */
	public void setLineSeparator( LineSeparator separator ) {

		// LineSeparator.getCode turns the chosen form into the separator string itself.
		lineSeparator_ = LineSeparator.getCode( separator );
	}

	/**
	 * 要素が子ノードを持たない時に、
	 * 空要素タグではなく、開始タグと終了タグの組でタグを閉じる。
	 * [例] <hoge/> を <hoge aaa="bbb"></hoge> という表示にするためのフラグ
	 */
	protected boolean bPairStyle_ = false;

	/**
	 * 要素タグを空要素タグではなく、子要素を持たない場合は
	 * 開始タグと終了タグの組で閉じる。
	 * [例] <hoge/> を <hoge aaa="bbb"></hoge> という表示にします。
	 * @param	bPairStyle true:組で閉じる false:空要素タグ
	 */
	public void setEmptyElementPairStyle( boolean bPairStyle ) {
		bPairStyle_ = bPairStyle;
	}

	/**
	 * 開始タグを処理します。
	 * @param elm	開始タグ要素(Element)オブジェクト
	 * @return	要素が子ノードを持つ場合 true そうでない場合 false
	 */
  	public boolean in( Element elm ) {

		String sCrLf = lineSeparator_;

		// 初期化
		buf_= new StringBuffer();

		///////////////////////////////////////////////////////////
		// 出力文字データの作成

		String nodeName = elm.getTagName();

		// The indent comes from the current depth, before this element raises it for its children.
		buf_.append( getIndentSpace(indent) );
		buf_.append( '<' );
		buf_.append( nodeName );
		
		//////////////////////////////////////////////
		// 属性の処理を行う
		NamedNodeMap nnmap = elm.getAttributes();
		// Only attributes that getSpecified reports as present are written, so attributes with
		// default values are left out.
		for( int i=0, len=nnmap.getLength(); i<len; i++ ) {
			Attr attr = (Attr)nnmap.item( i );

			if( attr.getSpecified() ) {
				buf_.append( ' ' );
				// in(Attr) appends into this same buf_, so buf_ must not be replaced between the
				// tag name and the end of the start tag.
				in( attr );
				out( attr );
			}
		}

		boolean bTextElement = false;

		///////////////////////////////////////////////////////////
		// 子のテキストノードのみの場合には >で閉じて改行しない
		NodeList nl = elm.getChildNodes();
		// There are three layouts. With no children, the tag is closed here. With a single text
		// child, the tag is left open without a line break, so the text and the end tag follow on
		// the same line, as in <a>x</a>. With any other children, the line is broken and the
		// indent raised.
		if( nl.getLength() == 0 ) {
			// 子ノードがない場合
			if( bPairStyle_ ) {
				// Example with pair style: <a x="1"></a> instead of <a x="1" />.
				buf_.append( "></" );
				buf_.append( nodeName );
				buf_.append( ">" );
				buf_.append( sCrLf );
			} else {
				buf_.append( " />" );
				buf_.append( sCrLf );
			}

		} else if( nl.getLength() == 1 && nl.item( 0 ).getNodeType()==Node.TEXT_NODE ) {
			bTextElement = true;
			buf_.append( '>' );
		} else {
			// 通常の要素ノード
			buf_.append( '>' );
			indent++;
			buf_.append( sCrLf );
			bTextElement = true;
		}

		// 出力実行
		write( buf_ );

		// False only for an element with no children; true otherwise.
		return bTextElement;
  	}

  	public void out( Element elm ) {

		String sCrLf = lineSeparator_;

		// 初期化
		buf_= new StringBuffer();

		///////////////////////////////////////////////////////////
		// 子のテキストノードのみの場合にはインデントしない
		NodeList nl = elm.getChildNodes();
		// Uses the same test as in(Element). With a single text child, the end tag follows the
		// text directly. Otherwise the depth is lowered, so the end tag lines up with its start
		// tag.
		if( !(nl.getLength() == 1 && nl.item( 0 ).getNodeType()==Node.TEXT_NODE) ) {
			indent--;
			buf_.append( getIndentSpace(indent) );
		}

		String nodeName = elm.getTagName();

		buf_.append( "</" );
		buf_.append( nodeName );
		buf_.append( '>' );
		buf_.append( sCrLf );

		// 出力実行
		write( buf_ );
  	}


	/**
	 * 属性ノードを処理します。
	 * 属性を name="value" の形式でバッファに追加します。
	 * @param attr	属性(Attr)オブジェクト
	 * @return	継続実行するなら true そうでない場合 false
	 */
	public boolean in( Attr attr ){
		// Writes nothing itself; in(Element) writes the buffer once the whole start tag is in it.
		String sign = attr.getName();
		String val = attr.getValue();

		// 属性を XML形式に変換して出力
		buf_.append( sign );
		buf_.append( "=\"" );
		// The value goes through DOMUtility.escapeAttrQuot before it is placed between double
		// quotes; the name is written unchanged.
		buf_.append( DOMUtility.escapeAttrQuot( val ) );
		buf_.append( "\"" );

		// 処理を行う
		return true;
	}

	/**
	 * 属性ノードの処理を終えます。何もしません。
	 * @param attr	属性(Attr)オブジェクト
	 */
	public void out( Attr attr ) {
	}

	/**
	 * テキストデータノードを処理します。但し、空白、タブ、改行のみの
	 * テキストノードの場合、それぞれをまったく処理しません。
	 *
	 * <p style="color:red">
	 * テキストデータを唯一の子ノードとして持たない要素ノードの場合は改行して
	 * 出力されます。
	 * </p>
	 *
	 * @param n　テキストデータノード(Text)オブジェクト
	 * @return	継続実行するなら true そうでない場合 false
	 */
	public boolean in( Text n ){
		// XMLに変換して出力。
		String s = n.getData();

		// 文字列処理
		s = convertOutputText( s );

		// convertOutputText trims the text, so a text node made only of spaces, tabs and line
		// breaks ends up empty and writes nothing.
		if( s != null && 0 < s.length() ) {

			// 要素ノード情報の取得
			NodeList nl = n.getParentNode().getChildNodes();

			buf_ = new StringBuffer();

			// Uses the same single-text-child test as in(Element), so inline text follows a start
			// tag left open on its line; text among other children gets its own indented line.
			if( nl.getLength() == 1 && nl.item( 0 ).getNodeType()==Node.TEXT_NODE ) {
				// 要素ノードがテキストノードのみしか子ノードを持たない
				buf_.append( s );

			} else {
				// 要素ノードが他の子ノードも持っている
				buf_.append( getIndentSpace(indent) );
				buf_.append( s );
				buf_.append( lineSeparator_ );
			}

	    	write( buf_ ); 
		}

		// 処理を行う
		return true;
	}

	public void out( Text n ){
		return ;
	}

	/**
	 * CDATASectionノードを処理します。
	 * @param n　テキストデータノード(CDATASection)オブジェクト
	 * @return	継続実行するなら true そうでない場合 false
	 */
	public boolean in( CDATASection n ) {

		buf_ = new StringBuffer();

		// The data is written between the CDATA markers unchanged, with no indent or line break.
		buf_.append( "<![CDATA[" );
		buf_.append( n.getData() );
		buf_.append( "]]>" );
	    write( buf_ ); 

		// 処理を行う
		return true;
	}

	public void out( CDATASection n ){
		return ;
	}

	/**
	 * EntityReferenceノードを処理します。但し、処理する方法による
	 * 依存関係チェックが必要です。isParsedEntityメソッドを使って
	 * 正しい処理を行うようにしてください。
	 * @param n	エンティティ参照(EntityReference)オブジェクト
	 * @return	継続実行するなら true そうでない場合 false
	 */
	public boolean in( EntityReference n ) {

		buf_ = new StringBuffer();

		// Only the reference &name; is written; the replacement text is not.
		buf_.append( "&" );
		buf_.append( n.getNodeName() );
		buf_.append( ";" );

	    write( buf_ ); 

		// 子ノードは処理しない
		return false;
	}

	public void out( EntityReference n ){
		return ;
	}

	/**
	 * エンティティノードを処理します。
	 * @param n	エンティティ(Entity)オブジェクト
	 * @return	継続実行するなら true そうでない場合 false
	 */
	public boolean in( Entity n ) {

		// XMLにエンコード
		String name = n.getNodeName(); // 変換無し
		String pub = n.getPublicId();
		String sys = n.getSystemId();
		String ndata = n.getNotationName();

		/////////////////
		// 属性を出力

		buf_ = new StringBuffer();

		buf_.append( "<!ENTITY " );
		buf_.append( name );

		// A system id marks an external entity: PUBLIC "pub" "sys" when a public id is also
		// present, otherwise SYSTEM "sys", with NDATA added for a notation name.
		if( sys!=null ) {
			if( pub!= null ) {

				// public
				buf_.append( " PUBLIC \"" );
				buf_.append( pub );
				buf_.append( "\" \"" );
				buf_.append( DOMUtility.escapeSystemQuot( sys ) );
				buf_.append( "\"" );

			} else {

				// system
				buf_.append( " SYSTEM \"" );
				buf_.append( DOMUtility.escapeSystemQuot( sys ) );
				buf_.append( "\"" );
			}

			if( ndata != null ) {
				// ndata
				buf_.append( " NDATA " );
				buf_.append( ndata );
			}
			buf_.append( ">" );

		} else {

			// Without a system id, the entity is internal, and its value is built by writing the
			// entity's children through SimpleXMLMaker and escaping them for the surrounding
			// quotes.
			buf_.append( " \"" );

			// 子ノードを文字列化して置換テキストとする
			SimpleXMLMaker maker = new SimpleXMLMaker();
			DOMTraverser.traverseChildren( n, maker );

			String prim = maker.getString();
			buf_.append( DOMUtility.escapeEntityQuot( prim ) );
			buf_.append( "\"" );
			buf_.append( ">" );
		}

	    write( buf_ ); 

		// Returns false in both branches; for an internal entity the children have already been
		// written as the value.
		return false;
	}

	public void out( Entity n ){
		return ;
	}

	/**
	 * プロセッシングインストラクションノードを処理します。
	 * @param n　ProcessingInstructionオブジェクト
	 * @return	継続実行するなら true そうでない場合 false
	 */
	public boolean in( ProcessingInstruction n ){

		buf_ = new StringBuffer();

		// Written as <?target data?> with one space between the two parts, and no indent or line
		// break.
		buf_.append( "<?" );
		buf_.append( n.getTarget() );
		buf_.append( " " );
		buf_.append( n.getData() );
		buf_.append( "?>" );

	    write( buf_ ); 

		// 処理を行う
		return true;
	}

	public void out( ProcessingInstruction n ){
		return ;
	}

	/**
	 * コメントノードを処理します。
	 * @param n　コメント(Comment)オブジェクト
	 * @return	継続実行するなら true そうでない場合 false
	 */
	public boolean in( Comment n ){

		buf_ = new StringBuffer();

		// A comment sits on its own line, indented to the current depth.
		buf_.append( getIndentSpace(indent) );
		buf_.append( "<!--" );
		buf_.append( n.getData() );
		buf_.append( "-->" );
		buf_.append( lineSeparator_ );
	    write( buf_ ); 

		// 処理を行う
		return true;
	}

	public void out( Comment n ){
		return ;
	}

	/**
	 * Documentノードを処理します。
	 * @param n Documentオブジェクト
	 * @return	継続実行するなら true そうでない場合 false
	 */
	public boolean in( Document n ){

		buf_ = new StringBuffer();

		// The declared name comes from Encoding.toEncString, but write encodes SHIFT_JIS output as
		// MS932, so in that one case the declared name and the charset used differ.
		buf_.append( "<?xml version=\"1.0\" encoding=\"" );

		String enc = Encoding.toEncString( encoding_ );
		buf_.append( enc );

		buf_.append( "\" ?>" );
		buf_.append( lineSeparator_ );

	    write( buf_ ); 

		// 処理を行う
		return true;
	}

	public void out( Document n ){
		return ;
	}

	/**
	 * DocumentTypeノードを処理します。内部サブセットもあわせて出力の対象とします。
	 * <p style="color:red">
	 * 内部サブセットを出力しますので invalid xml になる可能性があります。
	 * </p>
	 * @param n DocumentTypeオブジェクト
	 * @return	継続実行するなら true そうでない場合 false
	 */
	public boolean in( DocumentType n ) {

		buf_ = new StringBuffer();

		String name = n.getName(); // 変換無し
		String publid = n.getPublicId();
		String systid = n.getSystemId();
		String subSet = n.getInternalSubset();

		/////////////////
		// 属性を出力

		buf_.append( "<!DOCTYPE " );
		buf_.append( name ); // 変換無し

		// The public id comes first, then the system id; with only a system id the SYSTEM keyword
		// is used, and with both ids the system literal follows the public one.
		if( publid != null ) {

			// public
			buf_.append( " PUBLIC \"" );
			buf_.append( publid );
			buf_.append( "\"" );
		}

		if( systid != null ) {

			if( publid == null ) {

				// system
				buf_.append( " SYSTEM \"" );
				buf_.append( systid );
				buf_.append( "\"" );

			} else {

				// public でのシステムID付き
				buf_.append( " \"" );
				buf_.append( systid );
				buf_.append( "\"" );
			}
		}

		// The internal subset text is copied unchanged between square brackets.
		if( subSet != null ) {

			// 内部サブセットの出力
			buf_.append( " [" );
			buf_.append( subSet );
			buf_.append( "]" );
		}

		buf_.append( ">" );
		buf_.append( lineSeparator_ );

	    write( buf_ ); 

		// 処理を行う
		return true;
	}

	public void out( DocumentType n ){
		return ;
	}


	/**
	 * A fragment has no markup of its own; returning true asks for its children to be processed.
	 */
	public boolean in( DocumentFragment n ){
		// 何もしない
		return true; // 処理を続ける
	}

	public void out( DocumentFragment n ){
		// 何もしない
	}


	/**
	 * Notationノードを処理します。
	 * @param n Notationオブジェクト
	 * @return	継続実行するなら true そうでない場合 false
	 */
	public boolean in( Notation n ){

		buf_ = new StringBuffer();

		String name = n.getNodeName(); // 変換無し
		String publid = n.getPublicId();
		String systid = n.getSystemId();

		/////////////////
		// 属性を出力

		buf_.append( "<!NOTATION " );
		buf_.append( name );

		// A public id takes precedence, optionally followed by a system literal; otherwise SYSTEM
		// is used, and with neither id only the name is written.
		if( publid != null ) {

			// public 優先
			buf_.append( " PUBLIC \"" );
			buf_.append( publid );
			buf_.append( "\"" );
			if( systid != null ) {
				// オプションであるシステムID 
				buf_.append( " \"" );
				buf_.append( DOMUtility.escapeSystemQuot( systid ) );
				buf_.append( "\"" );
			}
		} else if( systid != null ) {

			// system
			buf_.append( " SYSTEM \"" );
			buf_.append( DOMUtility.escapeSystemQuot( systid ) );
			buf_.append( "\"" );
		}
		buf_.append( ">" );

	    write( buf_ ); 

		// 処理を行う
		return true;
	}

	public void out( Notation n ){
		return ;
	}


	////////////////////////////////////////////////////
	// ダミーメソッド

	public boolean in( Node n ) {
		// 想定外のノード
		throw new InternalError( n.toString() );
	}

	/**
	 * Like in(Node), throws InternalError with the node's string form, for node types that no
	 * specific overload covers.
	 */
	public void out( Node n ) {
		// 想定外のノード
		throw new InternalError( n.toString() );
	}

	// ユーティリティメソッド
	
	/**
	 * そのEntityReferenceノードはParsedEntityかを調べます。
	 * @param er エンティティ参照(EntityReference)オブジェクト
	 * @return	ノードがParsedEntityなら true そうでない場合 false
	 */
	public boolean isParsedEntity( EntityReference er ) {

		String nodeName = er.getNodeName(); // 変換無し

		Document doc = er.getOwnerDocument();
		// A document without a DOCTYPE has no entity declarations, so the answer is false.
		DocumentType dtd = doc.getDoctype();

		if( dtd == null ) {
			// DOCTYPEのないドキュメント
			return false;
		}

		// エンティティの取り出し
		NamedNodeMap entities = dtd.getEntities();
		Entity ent = (Entity)entities.getNamedItem( nodeName );

		// DTDノードのentities内に存在しない場合
		if( ent == null ) return false;

		// NotationNameがあるか
		String nname = ent.getNotationName();

		// A notation name marks an unparsed entity; a name not declared in the DTD also gives
		// false, as checked above.
		if( nname != null ) {
			return false; // UnParsedEntity
		} else {
			return true; // ParsedEntity
		}
	}

	/**
	 * バッファの内容を設定された文字コードで出力ストリームへ書き出します。
	 */
	protected void write( StringBuffer sb ) {

		try {

			byte[] buf = null;
			Object reserved = null;

			// SHIFT_JIS is encoded with the MS932 charset; every other encoding uses the name from
			// Encoding.toEncString.
			if( encoding_ == Encoding.SHIFT_JIS ) {
				buf = sb.toString().getBytes( "MS932" );
			} else {
				buf = sb.toString().getBytes( Encoding.toEncString( encoding_ ) );
			}
			// Each fragment is sent at once, so output written for earlier nodes stays on the
			// stream if a later node fails.
			out_.write( buf );

		} catch( UnsupportedEncodingException e ) {
			// Encoding and I/O errors are rethrown as DOMVisitorException, keeping only the
			// message text.
			throw new DOMVisitorException( e.getMessage() );

		} catch( IOException e ) {
			throw new DOMVisitorException( e.getMessage() );
		}
	}

	/**
	 * インデントを生成します。
	 */
	protected StringBuffer getIndentSpace( int indent ) {

		StringBuffer sb = new StringBuffer();
		// A depth of zero or below gives an empty buffer.
		for( int i=0; i<indent; ++i ) {

			sb.append( INDENT_SPACE );
		}

		return sb;
	}

	/**
	 * 改行とタブを空白に置き換え、前後の空白を除いてエスケープします。
	 */
	protected String convertOutputText( String s ) {

		// 文字列処理

		if( s.indexOf( ' ' ) != -1
		|| s.indexOf( '\t' ) != -1
		|| s.indexOf( '\r' ) != -1
		|| s.indexOf( "\r\n" ) != -1
		|| s.indexOf( '\n' ) != -1 )
		{
			// 置き換え
			s = StringUtility.replace( s, "\r\n", "\r" );
			// CRLF has already been folded to a single CR, so one Windows line break becomes one
			// space, not two. Here LF, CR and tab each become a space, so "a\r\nb\tc" becomes "a b
			// c". Runs are not merged: "a\n\nb" becomes "a  b".
			s = StringUtility.replace( s, "\n", " " );
			s = StringUtility.replace( s, "\r", " " );
			s = StringUtility.replace( s, "\t", " " );
		}
		// Trimming happens before escaping, so leading and trailing spaces are dropped even from
		// text with no line breaks, and text made only of whitespace becomes empty.
		s = DOMUtility.escapeCharData( s.trim() );

		return s;
	}

}
