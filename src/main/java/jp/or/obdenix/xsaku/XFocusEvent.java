/*
 * Event carrying an int type code, such as one of the four HAS_ constants that name the selected
 * tree, table or source view, together with its source.
 */
package jp.or.obdenix.xsaku;

import java.util.EventObject;

public class XFocusEvent extends EventObject {

	/**ツリータブを選択している*/
	public static final int HAS_TREE = 1;
	/**対応詳細（親）タブを選択している*/
	public static final int HAS_PARENT_TABLE = 2;
	/**対応詳細（子供）タブを選択している*/
	public static final int HAS_CHILD_TABLE = 3;
	/**ソースビューを選択している*/
	public static final int HAS_SOURCE_VIEW = 4;
	
	/**イベント種別*/
	private int eventType_ = 0;

	public XFocusEvent(Object source, int eventType) {
		super(source);
		
		eventType_ = eventType;
	}
	
	public int getEventType() {
		return eventType_;
	}
}
