/*
 * Reads the file given at construction into a DOM Document through DocumentCreater, then strips
 * empty text nodes from it before returning it to the caller.
 */
package jp.or.obdenix.xsaku;

import java.io.File;

import jp.or.obdenix.lib.xml.DocumentCreater;
import jp.or.obdenix.xsaku.util.XsakuUtil;

import org.w3c.dom.Document;

/**
 * Documentのロードを行うクラスです。<br>
 */
public class DocumentLoader {

	/**
	 * ロードするファイル。<br>
	 */
	private File loadFile_ = null;

	/**
	 * コンストラクタ。<br>
	 * @param loadFile ロードするファイル
	 */
	public DocumentLoader(File loadFile) {
		loadFile_ = loadFile;
	}

	/**
	 * ファイルをロードします。<br>
	 * @return ロードしたファイルのDocument
	 * @throws Exception ロードに失敗した場合
	 */
	public Document load() throws Exception {
		Document doc = DocumentCreater.createDocumentFromFile(loadFile_, false);
		XsakuUtil.removeEmptyTextNode(doc);
		return doc;
	}
}
