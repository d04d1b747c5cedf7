/*
 * Reads an ini file into a DOM document. It sets up a WinIniHandlerType1 from an ImportCondition
 * and lets a WinIniParser feed it line events, then checks the result. A missing file, an I/O
 * failure or a handler error comes out as XException, so a returned document always has a root
 * with at least one element child.
 */
package jp.or.obdenix.xsaku.impexp.winini;

import java.io.FileNotFoundException;
import java.io.IOException;

import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.XException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *  Windowsのini ファイルを読み込むクラスです。<br>
 */
public class ImportWinIniFile {

	/**
	 * Windows の ini ファイルの読み込みを行います。<br>
	 * ini ファイルを読み込み、XMLに変換します。エレメント名として不正な名前は
	 * 条件に応じて処理し、名前に含まれる : は取り除きます。
	 * @param cond 読み込み条件
	 * @return XMLDoc 読み込んだ結果のXMLDocument
	 * @throws XException XException
	 */
	public Document importIni(ImportCondition cond) throws XException {
		WinIniHandlerType1 fileHandler = new WinIniHandlerType1();
		fileHandler.setHandleFile(cond.getImportFile());
		fileHandler.setImportComment(cond.isImportComment());
		fileHandler.setMoethdOfElementName(cond.getImpossibleElmNameMethod());
		fileHandler.setSpecificElementName(cond.getSpecificElementName());
		
		WinIniParser parser = new WinIniParser();
		parser.setHandler(fileHandler);
		try {
			parser.parse();
		} catch(FileNotFoundException fe) {
			throw new XException(XException.CAT_IMPORT_INI, XException.II_NOT_FOUND_FILE, new String[]{cond.getImportFile().getName()});
		} catch(IOException ioe) {
			throw new XException(XException.CAT_IMPORT_INI, XException.II_IO_ERROR);
		} catch (XException xe) {
			throw xe;
		}
		// The handler creates its document only on the first section or comment, so a file with
		// neither yields null here.
		Document doc = fileHandler.getDocument();
		if(doc == null) {
			throw new XException(XException.CAT_IMPORT_INI, XException.II_FAIL_TO_IMPORT_INI);
		} 
		Element top = doc.getDocumentElement();
		if(top == null) {
			throw new XException(XException.CAT_IMPORT_INI, XException.II_FAIL_TO_IMPORT_INI);
		}
		// A file holding only comments, or only sections whose names were all dropped, still has a
		// root with no element child and is rejected here.
		Element[] child = DOMUtility.getElements(top);
		if(child == null || child.length == 0) {
			throw new XException(XException.CAT_IMPORT_INI, XException.II_FAIL_TO_IMPORT_INI);
		}
		return doc;
	} 

}
