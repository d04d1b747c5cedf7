/*
 * Shows warning dialogs whose title, message and icon type come from the resource bundle. For a
 * numbered warning the keys are "<number>.title", "<number>.message" and "<number>.type", for
 * example "2.message" for EMPTY_ELEMENT_NAME. For an InvalidNodeNameException the keys are
 * "INNE.<errorNumber>.<element|attr>.<kind>". A type entry equal to INFORMATION_MESSAGE gives an
 * information icon, and any other value gives an error icon.
 */
package jp.or.obdenix.xsaku;

import java.awt.Window;

import javax.swing.JOptionPane;

import jp.or.obdenix.lib.util.ResourceBundle;
import jp.or.obdenix.lib.xml.InvalidNodeNameException;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;

import org.w3c.dom.Node;

/**
 * 警告ダイアログの定義ファイルを参照するクラスです。<br>
 */
public class Warning {

	/**
	 * These numbers are passed to showMessageDialog(Window, int) and must match the key prefixes
	 * in the bundle.
	 */
	public static final int CANT_ADD_ELEMENT					= 1;
	public static final int EMPTY_ELEMENT_NAME					= 2;
	public static final int CANT_MOD_ELEMENT_NAME				= 3;
	public static final int CANT_OPERATE_ATTR_NOT_FOUND_ELEMENT	= 4;
	public static final int NO_ATTR_NAME						= 5;
	public static final int CANT_OPERATE_TEXT_NOT_FOUND_ELEMENT	= 6;

	private static final String KEY_SEPARATOR_	= ".";
	private static final String TITLE_KEY_		= "title";
	private static final String MESSAGE_KEY_	= "message";
	private static final String TYPE_KEY_		= "type";

	private static final String INFORMATION_MESSAGE	= "INFORMATION_MESSAGE";

	private static final String RESOURCE_ = "jp.or.obdenix.xsaku.Warning";

	/**
	 * Loaded once when the class initializes and shared by every static method.
	 */
	private static ResourceBundle rsc_ = new ResourceBundle(RESOURCE_);

	/**
	 * 警告ダイアログを表示します。<br>
	 * @param parent このダイアログの親フレーム
	 * @param number 警告番号
	 */
	public static void showMessageDialog(Window parent, int number) {
		OptionPaneUtility.showMessageDialog(parent,
											getWarningMessage(number),
											getWarningTitle(number),
											getOptionType(number));
	}

	/**
	 * 警告ダイアログのタイトル文字列を取得します。<br>
	 * @param number 警告番号
	 * @return 警告ダイアログのタイトル文字列
	 */
	public static String getWarningTitle(int number) {

		// For example, number 3 gives the key "3.title".
		String key = Integer.toString(number) + KEY_SEPARATOR_ + TITLE_KEY_;
		return rsc_.getString(key);
	}

	/**
	 * 警告ダイアログのメッセージ文字列を取得します。<br>
	 * @param number 警告番号
	 * @return 警告ダイアログのメッセージ文字列
	 */
	public static String getWarningMessage(int number) {

		String key = Integer.toString(number) + KEY_SEPARATOR_ + MESSAGE_KEY_;
		return rsc_.getString(key);
	}

	/**
	 * ダイアログのオプションを取得します。<br>
	 * @param number 警告番号
	 * @return ダイアログのオプション
	 */
	public static int getOptionType(int number) {

		String key = Integer.toString(number) + KEY_SEPARATOR_ + TYPE_KEY_;

		// Error is the fallback, so any type text other than INFORMATION_MESSAGE still yields a
		// valid option.
		int type = JOptionPane.ERROR_MESSAGE;

		if (INFORMATION_MESSAGE.equals(rsc_.getString(key))) {
			type = JOptionPane.INFORMATION_MESSAGE;
		}
		return type;
	}

	/**
	 * 不正なノード名例外用のダイアログを表示します。<br>.
	 * @param parent このダイアログの親フレーム
	 * @param e 不正なノード名例外
	 * @param type ノードタイプ
	 */
	public static void showMessageDialog(Window parent, InvalidNodeNameException e, int type) {

		// Unlike the numbered variant, this one shows the dialog directly through JOptionPane.
		JOptionPane.showMessageDialog(parent,
									  getMessage(e, type),
									  getWarningTitle(e, type),
									  getOptionType(e, type));
	}

	/**
	 * 不正なノード名例外用のエラー情報を取得します。<br>.
	 * @param e 不正なノード名例外
	 * @param type ノードタイプ
	 * @return ダイアログで表示するエラーメッセージ
	 */
	public static String getMessage(InvalidNodeNameException e, int type) {
		return rsc_.getString(getInvalidNodeNameKey_(e, type, MESSAGE_KEY_));
	}

	/**
	 * 不正なノード名例外用のタイトル文字列を取得します。<br>.
	 * @param e 不正なノード名例外
	 * @param type ノードタイプ
	 * @return ダイアログで表示するタイトル文字列
	 */
	public static String getWarningTitle(InvalidNodeNameException e, int type) {
		return rsc_.getString(getInvalidNodeNameKey_(e, type, TITLE_KEY_));
	}

	/**
	 * 不正なノード名例外用のダイアログのオプションを取得します。<br>.
	 * @param e 不正なノード名例外
	 * @param type ノードタイプ
	 * @return ダイアログのオプション
	 */
	public static int getOptionType(InvalidNodeNameException e, int type) {

		String key = getInvalidNodeNameKey_(e, type, TYPE_KEY_);

		int opt = JOptionPane.ERROR_MESSAGE;

		if (INFORMATION_MESSAGE.equals(rsc_.getString(key))) {
			opt = JOptionPane.INFORMATION_MESSAGE;
		}

		return opt;
	}

	private static final String KEY_INVALID_NODE_NAME_EXCEPTION_ = "INNE";

	/**
	 * 不正なノード名例外用のキー文字列を取得します。<br>.
	 * @param e 不正なノード名例外
	 * @param type ノードタイプ
	 * @param key 求めるキーの種別
	 * @return キー文字列
	 */
	private static final String getInvalidNodeNameKey_(InvalidNodeNameException e, int type, String key) {
		// For example, error number 1 with Node.ATTRIBUTE_NODE and kind "title" gives
		// "INNE.1.attr.title".
		return new StringBuffer().append(KEY_INVALID_NODE_NAME_EXCEPTION_).append(KEY_SEPARATOR_)
								 .append(Integer.toString(e.getErrorNumber())).append(KEY_SEPARATOR_)
								 .append(getNodeTypeKey_(type)).append(KEY_SEPARATOR_)
								 .append(key).toString();
	}

	private static final String KEY_ELEMENT_ = "element";
	private static final String KEY_ATTR_		= "attr";

	/**
	 * 不正なノード名例外用のノード種別を表すキーを取得します。<br>
	 * @param type ノードタイプ
	 * @return ノード種別を表すキー
	 */
	private static final String getNodeTypeKey_(int type) {
		String key = "";
		// Only element and attribute nodes have a key segment; any other type adds nothing, so a
		// text node gives a key with two dots in a row, such as "INNE.1..title".
		switch (type) {
		case Node.ELEMENT_NODE:
			key = KEY_ELEMENT_;
			break;
		case Node.ATTRIBUTE_NODE:
			key = KEY_ATTR_;
			break;
		default:
			break;
		}
		return key;
	}
}
