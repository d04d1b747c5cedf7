package jp.or.obdenix.xsaku.model;

import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.InvalidNodeNameException;
import jp.or.obdenix.xsaku.XException;

import org.w3c.dom.Attr;

/**
 * Documentator内で属性を表すクラスです。<br>
 * 属性名と属性値を保持します。
 * 
 */
public class XAttribute {

	/** 属性名 */
	private String name_ = null;
	/** 属性値 */
	private String value_ = null;

	/**
	 * 属性を生成します。
	 */
	public XAttribute() {
		return;
	}

	/**
	 * 名前と値を指定して属性を生成します。
	 * 
	 * @param name 属性名
	 * @param value 属性値
	 * @throws XException 名前が正しくない場合
	 */
	public XAttribute(String name, String value) throws XException {
		setName(name);
		setValue(value);
		return;
	}

	/**
	 * 既存の属性のコピーを生成します。
	 * 
	 * @param attr 属性
	 * @throws XException 属性のノード名が正しくない場合
	 */
	public XAttribute(Attr attr) throws XException {
		// Values read from the DOM attribute go through the same name check as the two-argument
		// constructor.
		this(attr.getName(), attr.getValue());
		return;
	}

	/**
	 * 属性名を設定します。
	 * 
	 * @param name 属性名
	 * @throws XException 属性名が正しくない場合
	 */
	public void setName(String name) throws XException {
		try {
			// Only the exception matters here; the name is stored after the check passes, so a
			// rejected name leaves the previous name_ unchanged.
			DOMUtility.isValidElementName(name);
		} catch (InvalidNodeNameException e) {
			int msgNo = 0;
			// Validator error numbers 1 to 4 become message numbers 2 to 5 under code 11; any
			// other number leaves msgNo at 0.
			switch (e.getErrorNumber()) {
				case 1:
					msgNo = 2;
					break;
				case 2:
					msgNo = 3;
					break;
				case 3:
					msgNo = 4;
					break;
				case 4:
					msgNo = 5;
					break;
			}
			throw new XException(XException.CAT_ADD_ATTRIBUTE, msgNo);
		}
		name_ = name;
		return;
	}

	/**
	 * 属性名を取得します。
	 * 
	 * @return 属性名
	 */
	public String getName() {
		return name_;
	}

	/**
	 * 属性値を設定します。
	 * 
	 * @param value 属性値
	 */
	public void setValue(String value) {
		value_ = value;
		return;
	}

	/**
	 * 属性値を取得します。
	 * 
	 * @return 属性値
	 */
	public String getValue() {
		return value_;
	}
}
