/*
 * Builds a DOM tree from parser callbacks: a root element named from the import file, one child
 * element per section, one grandchild per key holding its value as text, and comment nodes where
 * comments occur. The document is created on the first section or comment. currentElement_ keeps
 * the last added section between calls, so later keys and comments land under it. Every root,
 * section and key name passes through getElementName_, which applies the configured policy for
 * invalid XML names and strips colons.
 */
package jp.or.obdenix.xsaku.impexp.winini;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.DocumentCreater;
import jp.or.obdenix.lib.xml.InvalidNodeNameException;
import jp.or.obdenix.xsaku.XException;

import org.w3c.dom.Comment;
import org.w3c.dom.Element;

/**
 *  Windows の ini ファイルを処理するクラス<br>
 */
public class WinIniHandlerType1 extends WinIniToXmlHandler {
	/**
	 * Null until the first section is added. A section whose name is dropped leaves it on the
	 * previous section, so the keys that follow go to that earlier section.
	 */
	private Element currentElement_ = null;
	
	public void handleSection(String section) throws XException {
		if(doc_ == null) {
			createDocument_();
		}
		Element top = doc_.getDocumentElement();
		String sectionName = getElementName_(section);
		if(sectionName != null) {
			Element newElem = doc_.createElement(sectionName);
			top.appendChild(newElem);
			currentElement_ = newElem;
		} 
	}
	public void handleKey(String section, String key, String value)
		throws XException {

		// Keys that arrive before any section has been added are discarded.
		if(currentElement_ == null) {
			return;
		}
		String keyName = getElementName_(key);
		if(keyName != null) {
			Element keyElem = doc_.createElement(keyName);
			keyElem.appendChild(doc_.createTextNode(value));
			currentElement_.appendChild(keyElem);
		} 
	}
	public void handleLineComment(String section, String comment) throws XException {
		if(bImpComment_ == false) {
			return;
		}
		String sval = comment;
		// XML comments may not contain "--" or end with '-', so each "--" becomes "==" and a
		// trailing '-' becomes '='; a leading '-' is replaced too. For example "-a--b-" becomes
		// "-a==b-", then "=a==b-", then "=a==b=". An empty comment skips this and is still added.
		if(StringUtility.isEmpty(sval) == false) {
			int idx = -1; 
			/*
			 * "--"が入っていた場合、"=="に置換して読み込む
			 */
			while((idx = sval.indexOf("--")) >= 0) {
				sval = StringUtility.replace(sval, "--", "==");
			} 
			if(sval.charAt(0) == '-') {
				StringBuffer sb = new StringBuffer();
				sb.append('=');
				sb.append(sval.substring(1));
				sval = sb.toString();	
			} 
			if(sval.charAt(sval.length() - 1) == '-') {
				StringBuffer sb = new StringBuffer();
				sb.append(sval.substring(0, sval.length() - 1));
				sb.append('=');
				sval = sb.toString();	
			} 
		}
		if(doc_ == null) {
			createDocument_();
		}
		Comment cm = doc_.createComment(sval);
		if(currentElement_ == null) {
			/*
			 * Section がみつかってない段階でのコメントの場合は、ドキュメント
			 * エレメント直下に入れる。
			 */
			doc_.getDocumentElement().appendChild(cm);
		} else {
			currentElement_.appendChild(cm);
		}
	}

	private void createDocument_() throws XException {
		try {
			doc_ = DocumentCreater.createEmptyDocument();
		} catch(Exception pe) {
		}
		// The root element is named after the import file without its last extension. For example,
		// "app.conf.ini" gives <app.conf>. An invalid name is handled like any other name, but as the
		// root cannot be left out, a name that is not to be imported is an error.
		String docElementName = handleFile_.getName();
		int idx = docElementName.lastIndexOf(".");
		if(idx >= 0) {
			docElementName = docElementName.substring(0, idx);
		}
		String rootName = getElementName_(docElementName);
		if(rootName == null) {
			throw new XException(XException.CAT_IMPORT_INI, XException.II_INVALID_ELEMENT_NAME, new String[]{docElementName});
		}
		Element rootElement = doc_.createElement(rootName);
		doc_.appendChild(rootElement);		
	}

	/*
	 * methodOfElementName_ の設定に合わせてエレメント名を処理する。
	 */
	private String getElementName_(String name) throws XException {
		String ret = name;
		// An empty or null name yields null, which the callers here take as "add nothing" (or as
		// an error for the root).
		if(StringUtility.isEmpty(name)) {
			return null;
		}
		try {
			DOMUtility.isValidElementName(name);
		} catch(InvalidNodeNameException ex) {
			// Under IMP_ELM_SPECIFIC the configured replacement is returned as it is; any other
			// method value keeps the original name.
			switch(methodOfElementName_) {
				case ImportCondition.IMP_ELM_NOT_IMPORT :
					ret = null;
					break;
				case ImportCondition.IMP_ELM_ERROR :
					throw new XException(XException.CAT_IMPORT_INI, XException.II_INVALID_ELEMENT_NAME, new String[]{name});
				case ImportCondition.IMP_ELM_SPECIFIC :
					ret = specificElementName_;
					break;
			}
		}
		// : は何処に入っていても除外する
		if(StringUtility.isEmpty(ret) == false) {
			// Colons are removed from every non-empty result, including a replacement name; for
			// example "a:b:c" becomes "abc".
			if(ret.indexOf(":") >= 0) {
				StringBuffer buff = new StringBuffer(ret);
				int idx = -1;
				while((idx = buff.indexOf(":")) >= 0) {
					buff.deleteCharAt(idx);
				}
				ret = buff.toString();
			}
		}
		return ret;
	}

}
