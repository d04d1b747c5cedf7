package jp.or.obdenix.xsaku.impexp.winini;

import java.io.File;

import jp.or.obdenix.xsaku.XException;

/**
 * Windows の ini ファイルを処理するインターフェースです。<br>
 */
public interface WinIniHandler {

	/**
	 * Windows の ini ファイル を設定します。
	 * @param iniFile ini ファイル
	 * @throws XException 例外
	 */
	public void setHandleFile(File iniFile) throws XException;

	/**
	 * Windows の ini ファイル を取得します。
	 * @return ini ファイル
	 * @throws XException 例外
	 */
	public File getHandleFile() throws XException;

	/**
	 * セクションを処理します。
	 * @param section セクション
	 * @throws XException 例外
	 */
	public void handleSection(String section) throws XException;

	/**
	 * Key 項目を処理します。
	 * @param section セクション
	 * @param key Key
	 * @param value バリュー
	 * @throws XException 例外
	 */
	public void handleKey(String section, String key, String value)
		throws XException;

	/**
	 * コメントを処理します。
	 * @param section セクション
	 * @param comment コメント
	 * @throws XException 例外
	 */
	public void handleLineComment(String section, String comment)
		throws XException;
}
