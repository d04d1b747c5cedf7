package jp.or.obdenix.xsaku.model.event;

import java.util.EventListener;

/** 
 * ドキュメントの変更を受け取るイベントリスナーです。
 */
public interface DomDocumentChangedListener extends EventListener {
	/**
	 * ドキュメントが変更された時に呼び出されるメソッド
	 * 
	 * @param event 変更内容
	 */
	void changedDocument(DomDocumentChangedEvent event);
}
