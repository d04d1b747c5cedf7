package jp.or.obdenix.xsaku.model.event;

import java.util.EventObject;

/**
 * 操作回数のカウントが変更される毎にイベントが発生し、このイベントを利用して操作の回数を管理する為のイベントクラスです。
 */
public class OperateCountChangedEvent extends EventObject {
	/** 操作数 */
	private int count_ = 0;

	/**
	 * OperateCountChangedEventをコンストラクトします。
	 * 
	 * @param source このインスタンスを発行したオブジェクト
	 * @param count 操作数
	 */
	public OperateCountChangedEvent(Object source, int count) {
		super(source);
		// The count is stored as given; zero or negative values are not rejected.
		count_ = count;
		return;
	}

	/**
	 * 操作数を返します。
	 * 
	 * @return 操作数
	 */
	public int getCount() {
		return count_;
	}

}
