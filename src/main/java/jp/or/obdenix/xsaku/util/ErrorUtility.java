/*
 * Shows an XException in an error box titled with its category, and turns an
 * InvalidNodeNameException into an XException of a chosen category by shifting its error number
 * into that category's own range of name-fault numbers.
 */
package jp.or.obdenix.xsaku.util;

import java.awt.Component;

import javax.swing.JOptionPane;

import jp.or.obdenix.lib.xml.InvalidNodeNameException;
import jp.or.obdenix.xsaku.XException;

/**
 * エラー表示とエラー変換のユーティリティ
 */
public final class ErrorUtility {

	/**
	 * XExceptionのメッセージを、カテゴリをタイトルにしてエラーボックスで表示する
	 * 
	 * @param ex		表示する例外
	 * @param parent	親コンポーネント（nullでもよい）
	 */
	public static void showErrorMessageBox(XException ex, Component parent) {
		OptionPaneUtility.showMessageDialog(parent, ex.getMessage()
				, ex.getCategory(), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * 不正なノード名の例外から、指定カテゴリで同じ内容を表すXExceptionを作成する
	 * <br>EN_INVALID_CHAR〜EN_STARTS_WITH_XMLはカテゴリの*_INVALID_CHAR〜*_STARTS_WITH_XMLに、
	 * それ以外はカテゴリの*_CANNOTになる
	 * 
	 * @param ex		不正なノード名の例外
	 * @param category	エラーカテゴリ
	 * @return XException
	 */
	public static XException createExceptionFromInvalidNodeNameException(
			InvalidNodeNameException ex, int category) {
		int en = ex.getErrorNumber();
		// Any error number outside EN_INVALID_CHAR..EN_STARTS_WITH_XML maps to number 0 of the
		// category.
		if (en < InvalidNodeNameException.EN_INVALID_CHAR
				|| en > InvalidNodeNameException.EN_STARTS_WITH_XML) {
			return new XException(category, 0);
		}
		//属性名修正だけはINVALID_CHARが3から始まる
		int first = (category == XException.CAT_MODIFY_ATTRIBUTE_NAME)
				? XException.MAA_INVALID_CHAR : XException.AE_INVALID_CHAR;
		// The offset from EN_INVALID_CHAR is kept, so with first at 3, EN_INVALID_CHAR gives 3 and
		// the next number gives 4.
		return new XException(category
				, first + en - InvalidNodeNameException.EN_INVALID_CHAR);
	}
}
