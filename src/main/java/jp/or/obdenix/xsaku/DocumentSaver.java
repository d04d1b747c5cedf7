/*
 * Writes a DOM Document to a file by walking it with DOMTraverser and a DOMVisitor writer chosen
 * from the current settings. The setters configure encoding, line separator, indentation and
 * empty-element style, and they only take effect if they are called before save. Each save opens
 * the file anew and closes the stream even when writing fails.
 */
package jp.or.obdenix.xsaku;

import java.io.File;
import java.io.FileOutputStream;

import jp.or.obdenix.lib.lang.Encoding;
import jp.or.obdenix.lib.lang.LineSeparator;
import jp.or.obdenix.lib.xml.BaseXMLWriter;
import jp.or.obdenix.lib.xml.DOMTraverser;
import jp.or.obdenix.lib.xml.DOMVisitor;
import jp.or.obdenix.lib.xml.SimpleXMLWriter;
import jp.or.obdenix.xsaku.util.IOUtility;

import org.w3c.dom.Document;

/**
 * Documentをファイルに書き出すクラスです。<br>
 */
public class DocumentSaver {

	/**
	 * セーブするファイル。<br>
	 */
	private File saveFile_ = null;

	/**
	 * セーブするDocument。<br>
	 */
	private Document saveDoc_ = null;

	/**
	 * エンコード。<br>
	 */
	private Encoding encoding_ = null;

	/**
	 * 端文字。<br>
	 */
	private LineSeparator lineSeparator_ = null;

	/**
	 * インデントをするかどうか。<br>
	 */
	private boolean indent_ = true;

	/**
	 * 空要素をペアで出力するか単独で出力するか。<br>
	 */
	private boolean pairTagStyle_ = false;

	/**
	 * コンストラクタ。<br>
	 * @param sf セーブするファイル
	 * @param sd セーブするファイルのDocument
	 */
	public DocumentSaver(File sf, Document sd) {
		saveFile_ = sf;
		saveDoc_ = sd;
	}

	/**
	 * 保存します。<br>
	 * @throws Exception 保存に失敗した場合
	 */
	public void save() throws Exception {

		FileOutputStream out = null;
		DOMVisitor visitor = null;

		try {
			// FileOutputStream truncates an existing file, so a failure partway through leaves it
			// incomplete.
			out = new FileOutputStream(saveFile_);

			// With indentation on, which is the default, BaseXMLWriter is used and receives the
			// line separator; SimpleXMLWriter is not given one, so setLineSeparator has no effect
			// when indentation is off.
			if (indent_) {
				BaseXMLWriter work = new BaseXMLWriter();

				work.setEncoding(encoding_);
				work.setLineSeparator(lineSeparator_);
				work.setEmptyElementPairStyle(pairTagStyle_);
				work.setOutputStream(out);

				visitor = work;
			} else {
				SimpleXMLWriter work = new SimpleXMLWriter();

				work.setEncoding(encoding_);
				work.setEmptyElementPairStyle(pairTagStyle_);
				work.setOutputStream(out);

				visitor = work;
			}

			DOMTraverser.traverse(saveDoc_, visitor);
		} finally {
			// Closed in finally so that a failed traversal does not leave the file open; the
			// exception still propagates to the caller.
			IOUtility.close(out);
		}
	}

	/**
	 * エンコードを設定します。<br>
	 * @param encoding 設定するエンコード
	 */
	public void setEncoding(Encoding encoding) {
		encoding_ = encoding;
	}

	/**
	 * 端文字を設定します。<br>
	 * @param lineSeparator 設定する端文字
	 */
	public void setLineSeparator(LineSeparator lineSeparator) {
		lineSeparator_ = lineSeparator;
	}

	/**
	 * インデントの設定を行います。<br>
	 * @param b true:インデントする、false:インデントしない。
	 */
	public void setIndent(boolean b) {
		indent_ = b;
	}

	/**
	 * 空要素をペアで出力するかどうか設定します。<br>
	 * @param b true:要素ペアで出力する、false:要素ペアで出力しない。
	 */
	public void setPairTagStyle(boolean b) {
		pairTagStyle_ = b;
	}
}
