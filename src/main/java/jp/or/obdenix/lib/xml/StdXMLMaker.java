package jp.or.obdenix.lib.xml;

/**
 * BaseXMLWriterの出力を文字列として保持するDOMトラバーサです。
 * DOMTraverserで走査した後、getString()でXML文字列を取得します。
 * @see		BaseXMLWriter
 * @see		DOMTraverser
 */
public class StdXMLMaker extends BaseXMLWriter {

	/**
	 * 出力されたXML文字列を貯めるバッファ
	 */
	private StringBuffer text_ = new StringBuffer();

	/**
	 * 出力ストリームの代わりに、バッファへ文字列を追加します。
	 */
	protected void write( StringBuffer sb ) {

		text_.append( sb );
	}

	/**
	 * 走査で出力されたXML文字列を返します。
	 * @return	XML文字列
	 */
	public String getString() {

		return text_.toString();
	}
}
