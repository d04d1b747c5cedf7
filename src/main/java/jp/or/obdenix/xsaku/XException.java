/*
 * Carries an application error identified by a category number and an error number, and only turns
 * them into text from the error resource bundle when getMessage is called. Category numbers group
 * operations: 1–5 element edits, 11–14 attribute edits, 21–23 text edits, 101–104 command, file,
 * search and help, 8001–8041 import and export, 9001 user registration. Error numbers restart
 * inside each category, so only the pair identifies a message. An optional parameter array is
 * passed to the bundle so values can be inserted into the message. A second construction path
 * stores ready-made text instead, which getMessage returns unchanged.
 */
package jp.or.obdenix.xsaku;

import jp.or.obdenix.lib.util.ResourceBundle;

/**
 * Xsaku例外
 * <br>Xsaku例外では、メッセージ文字列の出力処理をエラー番号で処理するようにする。<br>
 * 
 * &lt;エラー番号の見方&gt;
 * メッセージキーは「エラーカテゴリ.エラー番号」で決まる。<br>
 * エラーカテゴリ=処理の種類（エレメント追加、属性追加など）<br>
 * エラー番号=カテゴリ内でのエラー内容<br>
 */
public class XException extends Exception {
	/**リソースバンドル*/
	private static ResourceBundle bundle_ 
			= new ResourceBundle("jp.or.obdenix.xsaku.resource.ErrorRsc"
						       , "no resource");
	
	/**エラーカテゴリ*/
	/**エレメント追加*/
	public static final int CAT_ADD_ELEMENT = 1;
	/**エレメント追加処理*/
	/**追加不可*/
	public static final int AE_CANNOT = 0;
	/**ElementNameが空文字列*/
	public static final int AE_EMPTY_ELEMENT_NAME = 1;
	/**ElementNameに使用できない文字がある*/
	public static final int AE_INVALID_CHAR = 2;
	/**ElementNameの先頭の文字が適切でない*/
	public static final int AE_INVALID_FIRST_CHAR = 3;
	/**ElementNameにスペースが含まれている*/
	public static final int AE_HAS_SPACE = 4;
	/**ElementNameの先頭に"xml"がある*/
	public static final int AE_STARTS_WITH_XML = 5;
	/**doc内エレメントがすでに１つ以上存在する*/
	public static final int AE_HAS_DOCUMENT_ELEMENT = 6;
	
	/**エレメント名修正*/
	public static final int CAT_MOD_ELEMENT_NAME = 2;
	/**エレメント名修正処理*/
	/**修正不可*/
	public static final int MEN_CANNOT = 0;
	/**ElementNameが空文字列*/
	public static final int MEN_EMPTY_ELEMENT_NAME = 1;
	/**ElementNameに使用できない文字がある*/
	public static final int MEN_INVALID_CHAR = 2;
	/**ElementNameの先頭の文字が適切でない*/
	public static final int MEN_INVALID_FIRST_CHAR = 3;
	/**ElementNameにスペースが含まれている*/
	public static final int MEN_HAS_SPACE = 4;
	/**ElementNameの先頭に"xml"がある*/
	public static final int MEN_STARTS_WITH_XML = 5;
	
	/**エレメント削除*/
	public static final int CAT_DELETE_ELEMENT = 3;
	/**エレメント削除処理*/
	/**削除不可*/
	public static final int DE_CANNOT = 0;
	/**削除対象が見つからない*/
	public static final int DE_NOT_FOUND_TARGET = 1;
	/**ドキュメントエレメントは削除できない*/
	public static final int DE_CANNOT_DOC_ELEMENT = 2;
	
	/**エレメント修正*/
	public static final int CAT_MOD_ELEMENT = 4;
	/**エレメント修正処理*/
	/**修正不可*/
	public static final int ME_CANNOT = 0;
	/**ElementNameが空文字列*/
	public static final int ME_EMPTY_ELEMENT_NAME = 1;
	/**ElementNameに使用できない文字がある*/
	public static final int ME_INVALID_CHAR = 2;
	/**ElementNameの先頭の文字が適切でない*/
	public static final int ME_INVALID_FIRST_CHAR = 3;
	/**ElementNameにスペースが含まれている*/
	public static final int ME_HAS_SPACE = 4;
	/**ElementNameの先頭に"xml"がある*/
	public static final int ME_STARTS_WITH_XML = 5;
	
	/**エレメント挿入*/
	public static final int CAT_INSERT_ELEMENT = 5;
	/**エレメント挿入処理*/
	/**挿入不可*/
	public static final int IE_CANNOT = 0;
	/**ElementNameが空文字列*/
	public static final int IE_EMPTY_ELEMENT_NAME = 1;
	/**ElementNameに使用できない文字がある*/
	public static final int IE_INVALID_CHAR = 2;
	/**ElementNameの先頭の文字が適切でない*/
	public static final int IE_INVALID_FIRST_CHAR = 3;
	/**ElementNameにスペースが含まれている*/
	public static final int IE_HAS_SPACE = 4;
	/**ElementNameの先頭に"xml"がある*/
	public static final int IE_STARTS_WITH_XML = 5;

	/**属性追加*/
	public static final int CAT_ADD_ATTRIBUTE = 11;
	/**属性追加処理*/
	/**追加不可*/
	public static final int AA_CANNOT = 0;
	/**エレメントが特定されていない*/
	public static final int AA_NO_ELEMENT = 1;
	/**属性名に不正文字を含む*/
	public static final int AA_INVALID_CHAR = 2;
	/**属性名に先頭に不正文字を含む*/
	public static final int AA_INVALID_FIRST_CHAR = 3;
	/**属性名にスペースが含まれる*/
	public static final int AA_HAS_SPACE = 4;
	/**属性名の先頭が"xml"で始まる*/
	public static final int AA_STARTS_WITH_XML = 5;
	/**属性名が未入力の場合*/
	public static final int AA_NO_ATTRIBUTE_NAME = 6;
	/**属性名が既存と同じ*/
	public static final int AA_SAME_ATTRIBUTE_NAME = 7;

	/**属性削除*/
	public static final int CAT_DELETE_ATTRIBUTE = 12;
	/**属性削除処理*/
	/**削除不可*/
	public static final int DA_CANNOT = 0;
	/**属性が存在しない*/
	public static final int DA_NOT_EXIST_ATTRIBUTE = 1;

	/**属性値変更*/
	public static final int CAT_MODIFY_ATTRIBUTE_VALUE = 13;
	/**属性値変更処理*/
	/**変更不可*/
	public static final int MAV_CANNOT = 0;
	/**エレメントが存在しない*/
	public static final int MAV_NO_ELEMENT = 1;
	/**属性が特定されていない*/
	public static final int MAV_NO_ATTRIBUTE = 2;

	/**属性名修正*/
	public static final int CAT_MODIFY_ATTRIBUTE_NAME = 14;
	/**属性名修正処理*/
	/**修正不可*/
	public static final int MAA_CANNOT = 0;
	/**エレメントが特定されていない*/
	public static final int MAA_NO_ELEMENT = 1;
	/**属性名が未入力の場合*/
	public static final int MAA_INVALID_NAME = 2;
	/**属性名に不正文字を含む*/
	public static final int MAA_INVALID_CHAR = 3;
	/**属性名に先頭に不正文字を含む*/
	public static final int MAA_INVALID_FIRST_CHAR = 4;
	/**属性名にスペースが含まれる*/
	public static final int MAA_HAS_SPACE = 5;
	/**属性名の先頭が"xml"で始まる*/
	public static final int MAA_STARTS_WITH_XML = 6;
	/**属性名が同名の既存属性名と同じ*/
	public static final int MAA_SAME_ATTRIBUTE_NAME = 7;

	/**テキスト追加*/
	public static final int CAT_ADD_TEXT = 21;
	/**追加不可*/
	public static final int AT_CANNOT = 0;
	/**エレメントが未選択*/
	public static final int AT_NO_ELEMENT = 1;
	
	/**テキスト削除*/
	public static final int CAT_DELETE_TEXT = 22;
	/**削除不可*/
	public static final int DT_CANNOT = 0;
	/**エレメントが未指定*/
	public static final int DT_NO_ELEMENT = 1;
	/**テキストが未指定*/
	public static final int DT_NO_TEXT = 2;
	
	/**テキスト修正*/
	public static final int CAT_MODIFY_TEXT = 23;
	/**修正不可*/
	public static final int MT_CANNOT = 0;
	/**エレメントが未指定*/
	public static final int MT_NO_ELEMENT = 1;
	/**テキストが未指定*/
	public static final int MT_NO_TEXT = 2;
	

	/**コマンドパラメータの異常*/
	public static final int CAT_CMD_PARAM = 101;
	/**不明なパラメータ*/
	public static final int CP_UNKNOWN_PARAM = 1;
	
	/**ファイル読み込み*/
	public static final int CAT_OPEN_FILE = 102;
	/**読み込み不可*/
	public static final int OF_CANNOT = 0;
	/**ファイルがない*/
	public static final int OF_NOT_FOUND = 1;
	/**ファイルが読み込めない*/
	public static final int OF_CANNOT_READ = 2;

	/**正規表現検索*/
	public static final int CAT_SEARCH_REGEX = 103;
	
	/**ヘルプ*/
	public static final int CAT_HELP = 104;
	/** 初期化できない */
	public static final int HP_INIT = 1;
	
	/**
	 * XMLインポート
	 */
	/**ファイルインポート*/
	public static final int CAT_IMPORT_INI = 8001;
	/**エレメント名が不正*/
	public static final int II_INVALID_ELEMENT_NAME = 1;
	/**設定ファイルがない*/
	public static final int II_NOT_FOUND_FILE = 2;
	/**設定ファイル読み込みエラー*/
	public static final int II_IO_ERROR = 3;
	/**指定が不正*/
	public static final int II_NOT_FOUND_SPECIFIC_ELEMENT_NAME = 4;
	/**指定されたエレメント名が不正*/
	public static final int II_INVALID_SPECIFIC_ELEMENT_NAME = 5;
	/**インポートに失敗した*/
	public static final int II_FAIL_TO_IMPORT_INI = 6;
	

	/**CSVインポート*/
	public static final int CAT_IMPORT_CSV = 8011;
	/**ドキュメントエレメント名が空*/
	public static final int IC_NONE_DOC_ELEMENT_NAME = 1;
	/**ドキュメントエレメント名が不正*/
	public static final int IC_INVALID_DOC_ELEMENT_NAME = 2;
	/**マッピングが指定されていない*/
	public static final int IC_NOT_FOUND_MAPPING = 3;
	/**設定ファイルの読み込みに失敗*/
	public static final int IC_LOAD_SETUP_INF = 4;
	/**設定ファイルの書き込みに失敗*/
	public static final int IC_SAVE_SETUP_INF = 5;
	/**データのダイアログ読み込みに失敗*/
	public static final int IC_LOAD_TO_DLG = 6;
	/** 設定ファイルがない */
	public static final int IC_NOT_FOUND_CONF = 7;
	/** 設定ファイルに読み込みが禁止されている */
	public static final int IC_DISABLE_READ_CONF = 8;

	/**Xsakuファイルのエクスポート*/
	public static final int CAT_EXPORT_INI = 8021;
	/**設定ファイルの作成に失敗（プログラムとしてありえないエラー）*/
	public static final int EI_FAILD = 1;
	/** 設定ファイルに書き込み禁止になっている */
	public static final int EI_DISABLE_WRITE_INI = 2;
	

	/**インポート・エクスポート共通*/
	public static final int CAT_IMP_EXP_CSV = 8031;
	/**taskmap上にエレメント名が不正*/
	public static final int IEC_INVALID_ELEMENT_NAME = 1;
	/**taskmap上の属性名が不正*/
	public static final int IEC_INVALID_ATTR_NAME = 2;
	
	/**CSVエクスポート*/
	public static final int CAT_EXPORT_CSV = 8041;
	/**CSVファイルの作成に失敗*/
	public static final int EC_FAIL_TO_EXPORT_CSV = 1;

	
	/**ユーザー登録*/
	public static final int CAT_USER_REGIST = 9001;
	/**ユーザー名がない*/
	public static final int UR_NO_USER_NAME = 1;
	/**登録キーが間違っている*/
	public static final int UR_REGIST_KEY = 2;
	/**二回目の登録キーが違う*/
	public static final int UR_DIFFERENT_REGIST_KEY = 3;
	/**ユーザー情報の保存に失敗*/
	public static final int UP_FAIL_TO_SAVE = 4;
	
	/**エラーカテゴリ*/
	private int    category_ = 0;
	/**エラー番号*/
	private int    errorNum_ = 0;
	/**コンポーネントパラメータ*/
	private Object[] comp_   = null;
	/**メッセージ
	 * <br>コンストラクタ(category, number)を使うと初期化されない*/
	private String message_ = null;
	
	/**
	 * コンストラクタ
	 */
	public XException() {
		// Leaves the category and error number at 0 and the stored text null, so getMessage looks
		// up the key "0.0" in the error bundle.
		super();
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param category	カテゴリ番号
	 * @param errorNum	エラーカテゴリ内でのエラー番号
	 */
	public XException(int category, int errorNum) {
		// Passes no message parameters. The stored text stays null on this path, so getMessage
		// always resolves through the bundle.
		this(category, errorNum, null);
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param category	カテゴリ番号
	 * @param errorNum	エラーカテゴリ内でのエラー番号
	 * @param comp		コンポーネントパラメータ（nullの場合はない）
	 */
	public XException(int category, int errorNum, Object[] comp) {
		// These fields keep the two key parts and the parameter array for the later lookup in
		// getMessage. The array reference is stored as given, not copied, so later changes to its
		// elements show up in the message.
		category_ = category;
		errorNum_ = errorNum;
		comp_ = comp;
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param category カテゴリ番号
	 * @param message  メッセージ（スロー時にわかっているメッセージを含める）
	 */
	public XException(int category, String message) {
		// The error number stays 0 here. With non-null text, getMessage returns that text and
		// skips the bundle, while getCategory still resolves from the category. If null is passed,
		// the key "category.0" is looked up instead.
		category_ = category;
		message_ = message;
	}
	
	/**
	 * エラーメッセージを取得する
	 * 
	 * @return エラーメッセージ
	 */
	public String getMessage() {
		// Overrides Throwable.getMessage, so generic handlers that call getMessage or toString see
		// the resolved text instead of null.
		String msg = null;
		// A null stored text selects the bundle path. For example, CAT_DELETE_ELEMENT (3) with
		// DE_NOT_FOUND_TARGET (1) builds the key "3.1", and comp_, possibly null, is passed as
		// that entry's parameters.
		if (message_ == null) {
			msg = bundle_.getString(createMessageKey_(category_, errorNum_)
	  			                  , comp_);
		} else {
			msg = message_;
		}
		
		return msg;
	}

	/**
	 * エラーカテゴリを取得する
	 * 
	 * @return エラーカテゴリ
	 */
	public String getCategory() {
		// Looks up the bundle with the bare category number rather than a composed key, so the
		// result depends only on category_ and never on the error number.
		return bundle_.getString(category_);
	}
	
	/**
	 * メッセージ文字列のキーを作成する
	 * 
	 * @param category エラーカテゴリ
	 * @param errorNum エラー番号
	 * 
	 * @return キー
	 */
	private String createMessageKey_(int category, int errorNum) {
		// Joins the category, a dot and the error number in that order, matching the
		// "category.number" form of the error resource keys. For example, (8011, 3) gives
		// "8011.3", and (13, 2) gives "13.2".
		StringBuffer buff = new StringBuffer();
		buff.append(category);
		buff.append(".");
		buff.append(errorNum);
		
		return buff.toString();
	}
	
}
