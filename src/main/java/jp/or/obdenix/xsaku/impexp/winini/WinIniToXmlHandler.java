package jp.or.obdenix.xsaku.impexp.winini;

import java.io.File;

import org.w3c.dom.Document;

/**
 *  Windows の ini ファイルを XML に処理するベースクラスです。<br>
 */
public abstract class WinIniToXmlHandler implements WinIniHandler {
	
	/**
	 * This must be set before parsing, because its name becomes the root element name.
	 */
	protected File handleFile_ = null;
	
	/**
	 * The document is created by the first section or comment, and stays null when the file has
	 * neither.
	 */
	protected Document doc_ = null;

	/** コメントも読み込むかの有無 */
	protected boolean bImpComment_ = true;

	/** 読み込み不可なエレメント名が見つかった場合の処理方法 */
	protected int methodOfElementName_ = ImportCondition.IMP_ELM_NOT_IMPORT;

	/** 読み込み不可なエレメント名に対して置換するエレメント名 */
	protected String specificElementName_ = null;


	public WinIniToXmlHandler() {
	}

	public void setHandleFile(File handleFile) {
		handleFile_ = handleFile;
	}
	public File getHandleFile() {
		return handleFile_;
	}
	/**
	 * 読み込まれたWinIni ファイルをXMLDocument に変換した結果を返します。
	 */
	public Document getDocument() {
		return doc_;
	}

	/**
	 * コメントを読み込むかの有無を設定します。<br>
	 * @param b true: 読み込む, false: 読み込まない。
	 */
	public void setImportComment(boolean b) {
		bImpComment_ = b;
	} 

	/**
	 * 読み込み不可なエレメント名が見つかった場合の処理方法を設定します。<br>
	 * @param imeth 処理方法。次の 3 つのいずれかです。<br>
	 *		<li>そのエレメントを読み込まない。
	 *		<li>エラーにする。
	 *		<li>specificElementName_（特定のエレメント名）に変更して読み込む。
	 */
	public void setMoethdOfElementName(int imeth) {
		methodOfElementName_ = imeth;
	}

	/**
	 * 読み込み不可なエレメント名を置換する場合に指定のエレメント名を設定します。<br>
	 * @param name 読み込み不可なエレメント名を置換するエレメント名
	 */
	public void setSpecificElementName(String name) {
		// This name is used only with IMP_ELM_SPECIFIC. It is still stripped of colons like any
		// other name.
		specificElementName_ = name;
	}

}
