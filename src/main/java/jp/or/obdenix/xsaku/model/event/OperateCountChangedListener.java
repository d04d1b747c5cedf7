/*
 * Callback interface that receives each reported change of the operation count.
 */
package jp.or.obdenix.xsaku.model.event;

import java.util.EventListener;

/** 
 *　操作数が変更された時に呼び出されるリスナーです。
 */
public interface OperateCountChangedListener extends EventListener {
	void changedOperateCount(OperateCountChangedEvent event);
}
