/*
 * Holds the CSV settings used by the import and export code: quote kind, delimiter, escape
 * character, document element name, a list of xmlstruct node paths and a column-indexed list of
 * compiled XPath expressions. load fills these fields from an XML settings file, and save writes
 * them back as a csvCond document, so the tag names and value strings below are the file format
 * both sides share. A new object has a null quote kind and a null delimiter, which Enclosed and
 * Delimiter read as no quote and comma. load only overwrites what the file supplies, so calling it
 * on an object already in use keeps earlier values for tags that are missing.
 */
package jp.or.obdenix.xsaku.impexp.csv;

import java.io.File;
import java.util.Vector;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.DocumentCreater;
import jp.or.obdenix.xsaku.DocumentSaver;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.xpath.XPathExpression;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** CSVエクスポートの設定のうち，ヘッダ情報を扱う
 *
 * 引用符（囲み文字）の種類，区切り文字の種類
 */
public class Condition {

    /* 出力ドキュメント情報 */
    private static final String EN_ROOT = "csvCond";
    /**
     * load reads this element from any depth in the file, while save writes it as a direct child
     * of the root.
     */
    private static final String EN_DOC_ROOT_NODE = "docRootNode";

    /* 属性情報 */
    private static final String EN_ENCLOSED = "enclosed";
    private static final String EN_DELIMITER = "delimiter";
    private static final String EN_ESCAPE    = "escape";
    private static final String EN_MAPPING = "mapping";
    private static final String EN_COL = "col";

    /**
     * load treats any text other than the quote names or tab as no quote or comma, so VL_NONE and
     * VL_COMMA are only written by save and never compared.
     */
    private static final String VL_NONE = "none";
    private static final String VL_SINGLE_QUOTE = "SingleQuote";
    private static final String VL_DOUBLE_QUOTE = "DoubleQuote";
    private static final String VL_COMMA = "comma";
    private static final String VL_TAB = "tab";

    /**
     * save writes one nodepath child per entry of xmlStruct_, in array order, inside a single
     * xmlstruct element.
     */
    private static final String EN_XML_STRUCT = "xmlstruct";
    private static final String EN_NODE_PATH = "nodepath";

	/*----------------- フィールド -----------------*/

    /** 囲み文字  */
    private Enclosed enclosed_ = null;

    /** 区切り文字 */
    private Delimiter delimiter_ = null;

    /** エスケープ文字 */
    private Character escaped_ = null;

    /** ドキュメントタグ名 */
    private String docElmName_ = null;

    /** マッピングパス */
    private Vector mapping_ = new Vector();

    /** xmlstruct */
    private String[] xmlStruct_ = null;

	/*----------------- メソッド -----------------*/
    /** Enclosedを取得 */
    public Enclosed getEnclosed() {
        return enclosed_;
    }

    /** Enclosedを設定 */
    public void setEnclosed(Enclosed _enclosed) {
        this.enclosed_ = _enclosed;
    }

    /** Delimiterを取得 */
    public Delimiter getDelimiter() {
        return delimiter_;
    }

    /** Delimiterを設定 */
    public void setDelimiter(Delimiter _delimiter) {
        this.delimiter_ = _delimiter;
    }

    /** エスケープ文字を取得 */
    public Character getEscaped() {
        return escaped_;
    }

    /** エスケープ文字を設定 */
    public void setEscaped(Character _escaped) {
        this.escaped_ = _escaped;
    }

    /** 任意のカラムに対応した場所にパスを設定 */
    public void setPath(int _column, XPathExpression _path) {
        // The vector is grown with null slots first because Vector.set throws for an index at or
        // past its size; setPath(3, p) on an empty mapping gives size 4 with slots 0 to 2 null.
        if (mapping_.size() <= _column) {
            mapping_.setSize(_column + 1);
        }

        mapping_.set(_column, _path);
    }

    /**
     * Appends after the last slot, so the new path's column is the size before the call.
     */
    public void addPath(XPathExpression _path) {
        mapping_.add(_path);
    }

    /** 任意のカラムに対応したパスを取得 */
    public XPathExpression getPath(int _column) {
        XPathExpression tmpExpression = null;
        // Any failure, such as a negative index or one at or past the size, yields null rather
        // than an exception, so a caller cannot tell a gap from a column that does not exist.
        try {
            tmpExpression = (XPathExpression) mapping_.get(_column);
        } catch (Exception e) {
            ;
        }

        return tmpExpression;
    }

    /**
     * Returns one entry per slot, with null for gaps, so the array length equals the mapping size
     * and an empty mapping gives an empty array.
     */
    public XPathExpression[] getPaths() {
        XPathExpression[] tmpExpressions
          = new XPathExpression[mapping_.size()];

        for (int i = 0; i < tmpExpressions.length; i++) {
            tmpExpressions[i] = getPath(i);
        }

        return tmpExpressions;
    }

    /** Documentタグ名を設定 */
    public void setDocumentElemenetName(String _elementName) {
        docElmName_ = _elementName;
    }

    /** Documentタグ名を取得 */
    public String getDocumentElemenetName() {
        return docElmName_;
    }

    /** xmlstructを設定 */
    public void setXmlStruct(String[] _one) {
        // Stores the caller's array reference itself, so later changes to that array are seen by
        // getXmlStruct and save.
        xmlStruct_ = _one;
    }

    /** xmlstructを取得 */
    public String[] getXmlStruct() {
        return xmlStruct_;
    }

    /** 指定されたファイルから情報をロードする.
     * @param _file 設定ファイル.
     */
    public void load(File _file) throws XException {
        // These two checks run outside the try, so they keep their own error codes instead of
        // being turned into the generic load failure at the end.
        if (!_file.exists()) {
            throw new XException(XException.CAT_IMPORT_CSV, XException.IC_NOT_FOUND_CONF); // ファイルがありません
        }
        if (!_file.canRead()) {
            throw new XException(XException.CAT_IMPORT_CSV, XException.IC_DISABLE_READ_CONF); // 読み込みできません
        }

        try {
            Document tmpDocument = null;
            tmpDocument = DocumentCreater.createDocumentFromFile(_file, false);

            // ルートタグ名の取得
            NodeList tmpDocNode = tmpDocument.getElementsByTagName(EN_DOC_ROOT_NODE);
            // getElementsByTagName matches at any depth; each value here and below is taken only
            // when exactly one element matches, so zero or several matches leave the field as it
            // was.
            if (1 == tmpDocNode.getLength()) {
                docElmName_
                  = DOMUtility.getTextValue((Element) tmpDocNode.item(0));
            }

            // 囲み文字
            NodeList tmpEnclosedNode = tmpDocument.getElementsByTagName(EN_ENCLOSED);
            if (1 == tmpEnclosedNode.getLength()) {
                String tmp = DOMUtility.getTextValue((Element) tmpEnclosedNode.item(0));
                // Starting at NONE means "none", empty text and unknown text all give no quote.
                Enclosed tmpEnclosed = Enclosed.NONE; // 囲み文字
                if (VL_SINGLE_QUOTE.equals(tmp)) {
                    tmpEnclosed = Enclosed.SINGLE_QUOTE;
                }
                else if (VL_DOUBLE_QUOTE.equals(tmp)) {
                    tmpEnclosed = Enclosed.DOUBLE_QUOTE;
                }
                enclosed_ = tmpEnclosed;
            }

            // 区切り文字
            NodeList tmpDelimiterNode = tmpDocument.getElementsByTagName(EN_DELIMITER);
            if (1 == tmpDelimiterNode.getLength()) {
                String tmp = DOMUtility.getTextValue((Element) tmpDelimiterNode.item(0));
                // Any text other than "tab" falls back to comma.
                Delimiter tmpDelimiter = Delimiter.COMMA; // 区切り文字
                if (VL_TAB.equals(tmp)) {
                    tmpDelimiter = Delimiter.TAB;
                }
                delimiter_ = tmpDelimiter;
            }

            // エスケープ文字
            NodeList tmpEscapeNode = tmpDocument.getElementsByTagName(EN_ESCAPE);
            if (1 == tmpEscapeNode.getLength()) {
                String tmp = DOMUtility.getTextValue((Element) tmpEscapeNode.item(0));
                Character tmpEscape = null; // エスケープ文字
                // Only text of exactly one character becomes the escape; null, empty or longer
                // text such as "ab" sets the escape to null.
                if (tmp != null && tmp.length() == 1) {
                    tmpEscape = new Character(tmp.charAt(0));
                }
                escaped_ = tmpEscape;
            }

            // xml構造
            NodeList tmpXMLstructNode = tmpDocument.getElementsByTagName(EN_XML_STRUCT);
            if (1 == tmpXMLstructNode.getLength()) {
                Element tmp = (Element) tmpXMLstructNode.item(0);
                Vector vecTmp = new Vector();
                Element[] elements = DOMUtility.getElements(tmp);
                for (int count = 0; count < elements.length; count++) {
                    Element element = elements[count];
                    // Only nodepath children are kept; child elements with other names are
                    // skipped.
                    if (EN_NODE_PATH.equals(element.getTagName())) {
                        vecTmp.add(DOMUtility.getTextValue(element));
                    }
                }
                // With no nodepath children, xmlStruct_ is left unchanged rather than set to an
                // empty array.
                if (!vecTmp.isEmpty()) {
                    xmlStruct_ = new String[vecTmp.size()];
                    vecTmp.toArray(xmlStruct_);
                }

            }

            // 取り込み先Xpath
            NodeList tmpMappingNode = tmpDocument.getElementsByTagName(EN_MAPPING);
            if (1 == tmpMappingNode.getLength()) {
                // mappingタグ内のタグをすべて取得する
                Element tmpElement = (Element) tmpMappingNode.item(0);
                Element[] colNodes = DOMUtility.getElements(tmpElement);

                // col#の接頭辞の長さ
                int prefixLen = EN_COL.length();
                // 各col#タグに対して処理を実施
                for (int i = 0; i < colNodes.length; i++) {
                    String colName = colNodes[i].getTagName();

                    // prefixLen is 3, so "col12" parses to 12, while "colA" or "column" fail to
                    // parse and "col-1" gives -1; all such tags are skipped.
                    if (colName.startsWith(EN_COL)) {
                        int idx = -1;
                        try {
                            // 接頭辞に続く数字を取り出す
                            idx = Integer.parseInt(colName.substring(prefixLen));
                        } catch (Exception e) {
                            // 数字でなければ無視
                            ;
                        }

                        // タグ名の末尾が数値となっていること
						if (idx >= 0) {
	                        String xpathStr = DOMUtility.getTextValue(colNodes[i]);
							// XPath文字列がなければ次に。
							if (!StringUtility.isEmpty(xpathStr)) {
                            	try {
	                                XPathExpression path = XPathExpression.compile(xpathStr);
	                                // 設定する前に要素数を確認
	                                if (i >= mapping_.size()) {
	                                    // set would throw for an index past the end, so the vector
	                                    // is grown with null slots first.
	                                    mapping_.setSize(i + 1);
	                                }
	                                // タグの出現順の位置に設定
	                                this.mapping_.set(i, path);
                            	}catch (Exception e) {
                                	// 解析できないXPathは無視
                                	;
								}
							}
						}
					}
				}
			}
		}catch (Exception e) {
            // Any exception while reading or walking the document ends as this single code, and
            // fields already assigned before the failure keep their new values.
            throw new XException(XException.CAT_IMPORT_CSV, XException.IC_LOAD_SETUP_INF); // 読み込みに失敗しました
        }
    }

    /**　設定をファイルに保存する.
     * @param _file
     */
    public void save(File _file) throws XException {
        try {
            Document tmpDocument = null;
            Element tmpElement = null;
            tmpDocument = DocumentCreater.createEmptyDocument();

            // ルートタグ名をドキュメント要素に作成
            tmpElement = tmpDocument.createElement(EN_ROOT);
            // The root is appended first so that getDocumentElement returns it for every later
            // append.
            tmpDocument.appendChild(tmpElement);
            // ルートタグにdocRootnode要素を作成
            tmpElement = tmpDocument.createElement(EN_DOC_ROOT_NODE);
            DOMUtility.setTextValue(tmpDocument, tmpElement, docElmName_); // ドキュメントタグ名を設定
            tmpDocument.getDocumentElement().appendChild(tmpElement);

            // 囲み文字
            tmpElement = tmpDocument.createElement(EN_ENCLOSED);
            // Anything other than the two quote constants, including null, is written as "none".
            String tmp = VL_NONE;
            if (enclosed_ == Enclosed.SINGLE_QUOTE) {
                tmp = VL_SINGLE_QUOTE;
            }
            else if (enclosed_ == Enclosed.DOUBLE_QUOTE) {
                tmp = VL_DOUBLE_QUOTE;
            }
            DOMUtility.setTextValue(tmpDocument, tmpElement, tmp);
            tmpDocument.getDocumentElement().appendChild(tmpElement);

            // 区切り文字
            tmpElement = tmpDocument.createElement(EN_DELIMITER);
            // A null delimiter, which is COMMA, is written as "comma".
            tmp = VL_COMMA;
            if (delimiter_ == Delimiter.TAB) {
                tmp = VL_TAB;
            }
            DOMUtility.setTextValue(tmpDocument, tmpElement, tmp);
            tmpDocument.getDocumentElement().appendChild(tmpElement);

            // エスケープ文字
            if (escaped_ != null) {
                // Written only when an escape is set, as a one-character text; with no escape
                // element in the file, load then leaves escaped_ unchanged.
                tmpElement = tmpDocument.createElement(EN_ESCAPE);
                DOMUtility.setTextValue(
                        tmpDocument, tmpElement, new String(new char[]{escaped_.charValue()}));
                tmpDocument.getDocumentElement().appendChild(tmpElement);
            }

            // xmlstruct
            if (xmlStruct_ != null) {
                tmpElement = tmpDocument.createElement(EN_XML_STRUCT);
                tmpDocument.getDocumentElement().appendChild(tmpElement);
                Element tmpNodePathElm = null;
                for (int i = 0; i < xmlStruct_.length; i++) {
                    tmpNodePathElm = tmpDocument.createElement(EN_NODE_PATH);
                    tmpElement.appendChild(tmpNodePathElm);

                    DOMUtility.setTextValue(tmpDocument, tmpNodePathElm, xmlStruct_[i]);
                }
            }

            // 取り込み先Xpath
            if (!mapping_.isEmpty()) {
                // With no mappings the element is omitted, and load then leaves mapping_
                // untouched.
                tmpElement = tmpDocument.createElement(EN_MAPPING);
                tmpDocument.getDocumentElement().appendChild(tmpElement);

                // mappingベクタをドキュメント要素の子要素として追加
                // col#と対応させてcol#の子要素にXpathテキストを追加する
                Element colEle = null;
                XPathExpression xp = null;
                int max = mapping_.size();
                // Null slots are written as empty col elements, so every slot from 0 to size-1
                // gets a tag; slots p, null, q give col1=p, an empty col2 and col3=q.
                for (int i = 0; i < max; i++) {
                    // col#の追加,名称はcol1から始まる
                    colEle = tmpDocument.createElement(EN_COL + Integer.toString(i + 1));

                    //col#の下位にXpathのテキストを追加
                    xp = (XPathExpression) mapping_.get(i);
                    DOMUtility.setTextValue(
                            tmpDocument
                            , colEle
                            , StringUtility.nullToEmpty((xp == null) ? "" : xp.toString()) );

                    tmpElement.appendChild(colEle);
                }
            }
            // ドキュメントを保存する。
            DocumentSaver tmpSaver = new DocumentSaver(_file, tmpDocument);
            tmpSaver.save();

        } catch (Exception e) {
            // Every exception, including one from DocumentSaver, is reported with the single
            // save-failure code.
            throw new XException(XException.CAT_IMPORT_CSV, XException.IC_SAVE_SETUP_INF); // 保存に失敗しました
        }
    }
}
