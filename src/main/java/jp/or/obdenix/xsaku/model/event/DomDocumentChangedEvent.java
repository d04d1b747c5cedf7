package jp.or.obdenix.xsaku.model.event;

import java.util.EventObject;
import java.util.Hashtable;

/**
 * DOMDocumentモデルの変更を表すイベントのクラスです。
 */
public class DomDocumentChangedEvent extends EventObject {

	//イベントタイプ
	/** 要素追加 */
	public static final int ADD_ELEMENT_EVENT = 1;
	/** 要素削除 */
	public static final int DELETE_ELEMENT_EVENT = 2;
	/** 要素挿入 */
	public static final int INSERT_ELEMENT_EVENT = 3;

	/** 要素名変更 */
	public static final int MODIFY_ELEMENT_NAME_EVENT = 4;

	/** 要素置き換え */
	public static final int REPLACE_ELEMENT_EVENT = 5;

	/** 属性付き要素の結合 */
	public static final int MODIFY_ELEMENT_EVENT = 6;

	/** 属性追加 */
	public static final int ADD_ATTRIBUTE_EVENT = 11;
	/** 属性削除 */
	public static final int DELETE_ATTRIBUTE_EVENT = 12;
	/** 属性値変更 */
	public static final int MODIFY_ATTRIBUTE_VALUE_EVENT = 13;
	/** 属性名前変更 */
	public static final int MODIFY_ATTRIBUTE_NAME_EVENT = 14;

	/** テキスト追加 */
	public static final int ADD_TEXT_EVENT = 21;
	/** テキスト削除 */
	public static final int DELETE_TEXT_EVENT = 22;
	/** テキスト変更 */
	public static final int MODIFY_TEXT_EVENT = 23;
	/** テキスト挿入 */
	public static final int INSERT_TEXT_EVENT = 24;

	/** 追加されたSubInfo AE_ADDED_ELEMENT 追加された要素のSubInfo */
	public static final String AE_ADDED_ELEMENT = "AE_ADDED_ELEMENT";
	/** DelEteされたSubInfo DE_DELETEDED_ELEMENT_POS 削除された要素の位置のSubInfo */
	public static final String DE_DELETEDED_ELEMENT_POS = "DE_DELETEDED_ELEMENT_POS";

	/** 要素挿入イベントのSubInfo IE_INSERTED_ELEMENT 挿入された要素SubInfo */
	public static final String IE_INSERTED_ELEMENT = "IE_INSERTED_ELEMENT";
	/** 要素挿入イベントのSubInfo IE_SIBLING_ELEMENT_POS 挿入する場所の"次"になる要素SubInfo */
	public static final String IE_SIBLING_ELEMENT_POS = "IE_SIBLING_ELEMENT_POS";
	/** 要素挿入イベントのSubInfo IE_PARENT_ELEMENT_POS 挿入する要素の親要素 */
	public static final String IE_PARENT_ELEMENT_POS = "IE_PARENT_ELEMENT_POS";

	/** 要素変更イベントのSubInfo MEN_MODIFIED_ELEMENT_POS 結合後の(変更される)要素位置 */
	public static final String MEN_MODIFIED_ELEMENT_POS = "MEN_MODIFIED_ELEMENT_POS";
	/** 要素変更イベントのSubInfo MEN_MODIFIED_ELEMENT 変更される要素 */
	public static final String MEN_MODIFIED_ELEMENT = "MEN_MODIFIED_ELEMENT";
	/** 要素変更イベントのSubInfo ME_MODIFIED_ELEMENT_POS 結合後の削除される要素位置 */
	public static final String ME_MODIFIED_ELEMENT_POS = "ME_MODIFIED_ELEMENT_POS";
	/** 要素変更イベントのSubInfo ME_MODIFIED_ELEMENT 削除される要素SubInfo */
	public static final String ME_MODIFIED_ELEMENT = "ME_MODIFIED_ELEMENT";

	/** 要素置き換えイベントのSubInfo RE_REPLACED_ELEMENT_POS 置き換えられる場所 */
	public static final String RE_REPLACED_ELEMENT_POS = "RE_REPLACED_ELEMENT_POS";
	/** 要素置き換えイベントのSubInfo RE_REPLACE_ELEMENT 置き換わる要素SubInfo */
	public static final String RE_REPLACE_ELEMENT = "RE_REPLACE_ELEMENT";

	/** 属性追加イベントのSubInfo AA_ADDED_ELEMENT 追加された属性を含む要素SubInfo */
	public static final String AA_ADDED_ELEMENT = "AA_ADDED_ELEMENT";
	/** 属性追加イベントのSubInfo AA_ADDED_ATTRIBUTE_NAME 追加された属性名 */
	public static final String AA_ADDED_ATTRIBUTE_NAME = "AA_ADDED_ATTRIBUTE_NAME";
	/** 属性追加イベントのSubInfo AA_ADDED_ATTRIBUTE_VALUE 追加された属性値 */
	public static final String AA_ADDED_ATTRIBUTE_VALUE = "AA_ADDED_ATTRIBUTE_VALUE";

	/** 属性削除イベントのSubInfo DA_DELETED_ELEMENT 属性を含む要素 */
	public static final String DA_DELETED_ELEMENT = "DA_DELETED_ELEMENT";
	/** 属性削除イベントのSubInfo DA_DELETED_ATTRIBUTE_NAME 削除された属性名 */
	public static final String DA_DELETED_ATTRIBUTE_NAME = "DA_DELETED_ATTRIBUTE_NAME";

	/** 属性値変更イベントのSubInfo MAV_MODIFY_ELEMENT 属性値の変更される要素 */
	public static final String MAV_MODIFY_ELEMENT = "MAV_MODIFY_ELEMENT";
	/** 属性値変更イベントのSubInfo MAV_MODIFY_ATTRIBUTE_NAME 変更される属性名 */
	public static final String MAV_MODIFY_ATTRIBUTE_NAME = "MAV_MODIFY_ATTRIBUTE_NAME";
	/** 属性値変更イベントのSubInfo MAV_MODIFY_ATTRIBUTE_VALUE 変更後の属性値 */
	public static final String MAV_MODIFY_ATTRIBUTE_VALUE = "MAV_MODIFY_ATTRIBUTE_VALUE";

	/** 属性名変更イベントのSubInfo MAN_MODIFY_ELEMENT 属性名の変更される要素 */
	public static final String MAN_MODIFY_ELEMENT = "MAN_MODIFY_ELEMENT";
	/** 属性名変更イベントのSubInfo MAN_OLD_ATTRIBUTE_NAME 変更前の属性名 */
	public static final String MAN_OLD_ATTRIBUTE_NAME = "MAN_OLD_ATTRIBUTE_NAME";
	/** 属性名変更イベントのSubInfo MAN_NEW_ATTRIBUTE_NAME 変更後の属性名 */
	public static final String MAN_NEW_ATTRIBUTE_NAME = "MAN_NEW_ATTRIBUTE_NAME";

	/** テキスト追加イベントのSubInfo AT_ADDED_TEXT 追加されたペア <String,String> */
	public static final String AT_ADDED_TEXT = "AT_ADDED_TEXT";
	/** テキスト追加イベントのSubInfo AT_ADD_TEXT 追加テキスト */
	public static final String AT_ADD_TEXT = "AT_ADD_TEXT";

	/** テキスト削除イベントのSubInfo DT_DELETED_TEXT 削除されたペア <String,String> */
	public static final String DT_DELETED_TEXT = "DT_DELETED_TEXT";

	/** テキスト変更イベントのSubInfo MT_MODIFIED_TEXT 変更されたペア <String,String> */
	public static final String MT_MODIFIED_TEXT = "MT_MODIFIED_TEXT";
	/** テキスト変更イベントのSubInfo MT_MODIFY_TEXT 変更後のテキスト */
	public static final String MT_MODIFY_TEXT = "MT_MODIFY_TEXT";

	/** テキスト挿入イベントのSubInfo IT_INSERTED_TEXT 挿入されたペア <String,String> */
	public static final String IT_INSERTED_TEXT = "IT_INSERTED_TEXT";
	/**
	 * テキスト挿入イベントのSubInfo IT_SIBLING_POS 挿入する場所の"次"になる要素SubInfo
	 */
	public static final String IT_SIBLING_POS = "IT_SIBLING_POS";
	/** テキスト挿入イベントのSubInfo IT_PARENT_POS テキストを挿入する要素の親SubInfo */
	public static final String IT_PARENT_POS = "IT_PARENT_POS";

	/** イベントのタイプ */
	private int type_ = 0;

	/** イベントのサブ情報情報 */
	private Hashtable subInfo_ = null;

	/** 
	 * DomDocummentChangedEventのコンストラクタ
	 * @param source イベントの発生元オブジェクト
	 * @param type イベントのタイプ
	 */
	public DomDocumentChangedEvent(Object source, int type) {
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
		// The type is stored as given and not checked against the constants, which fall into
		// element (1 to 6), attribute (11 to 14) and text (21 to 24) groups.
		type_ = type;
		return;
	}

	/**
	 * イベントのタイプを返します。
	 * @return イベントタイプ
	 */
	public int getEventType() {
		// Compare with the *_EVENT constants to know which sub info keys the event carries.
		return type_;
	}

	/**
	 * サブイベント情報を設定します。<br>
	 * サブイベント情報は、通常は設定しないが、イベントのタイプによって設定する場合はイベントタイプに対応したイベント情報を設定します。
	 * 
	 * @param key イベントタイプの説明を参照
	 * @param value イベントタイプの説明を参照
	 */
	public void setSubInfo(String key, Object value) {
		// The table is created on the first put, so events that never receive sub info hold no
		// table.
		if (subInfo_ == null) {
			subInfo_ = new Hashtable();
		}
		// Hashtable throws NullPointerException for a null key or value, so an absent item must be
		// left unset rather than stored as null. A second put with the same key replaces the first
		// value.
		subInfo_.put(key, value);
		return;
	}

	/**
	 * イベント情報を取り出します。<br>
	 * イベント情報はイベントタイプによるイベント情報を取得します。
	 * 
	 * @param key イベントタイプの説明を参照
	 * @return 指定されたキーに対応したイベント情報。指定されたキーが存在しない場合nullを返す。
	 */
	public Object getSubInfo(String key) {
		Object ret = null;

		// Before any put every key yields null. Because null can never be stored, null always
		// means the key was not set.
		if (subInfo_ != null) {
			ret = subInfo_.get(key);
		}
		return ret;
	}

}
