package jp.or.obdenix.xsaku.view;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * JTextField入力に対するデータ長の制限を行う, PlainDocumentの
 * 拡張クラス.
 */
public class LimitLengthDocument extends PlainDocument {
	/** 入力値の長さの上限 */
	private int limit_ = 0;
	
	
	/**
	 * コンストラクタ.
	 * 
	 * @param limit		入力値の長さの上限
	 */
	public LimitLengthDocument(int limit) {
		super();
		
		limit_ = limit;
	}

	/**
	 * 入力された値の長さが, 既存の値と合わせて制限長以下である場合には, 挿入を行う.
	 * 
	 * @param offset			オフセット
	 * @param str				挿入される文字列
	 * @param a					属性セット
	 * @throws BadLocationException		範囲を外れる位置を指定した場合
	 */
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		// An insertion that would exceed the limit is dropped whole, not cut. For example, with
		// limit 8 and 6 characters present, pasting "abc" inserts nothing.
		if ((super.getLength() + str.length()) <= limit_) {
			super.insertString(offset, str, a);
		}
	}
}
