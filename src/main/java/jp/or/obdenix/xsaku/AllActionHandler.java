package jp.or.obdenix.xsaku;

import javax.swing.Action;

/**
 * 全てのアクションを処理する時のハンドラのインターフェイスです。<br>
 */
public interface AllActionHandler {

	/**
	 * Actionを処理します。<br>
	 * @param name Actionの名前
	 * @param act 処理するAction
	 */
	public void handle(String name, Action act);
}
