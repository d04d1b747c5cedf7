/*
 * Runs the editor as one process-wide instance created in main. main checks the Java version,
 * builds the instance and calls boot_. boot_ parses the arguments, loads the user profile, search
 * histories, registration data and window layout from the per-user configuration folder, then
 * opens the first document. Every opened XDocument is kept in documentList_. Closing the last one
 * through closeDocument calls finalizeApp, which writes the same configuration files back and ends
 * the JVM. Startup failures and a too-old Java version end the process with a nonzero exit code.
 * In between, the instance serves profile settings, search histories, registration data and
 * resource strings to the rest of the program.
 */
package jp.or.obdenix.xsaku;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.util.ResourceBundle;
import jp.or.obdenix.lib.view.WindowLocater;
import jp.or.obdenix.lib.view.swing.event.DialogEvent;
import jp.or.obdenix.lib.view.swing.event.DialogListener;
import jp.or.obdenix.xsaku.model.search.SearchHistory;
import jp.or.obdenix.xsaku.model.search.SourceSearchCondition;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;
import jp.or.obdenix.xsaku.util.XsakuUtil;
import jp.or.obdenix.xsaku.view.UserRegistDialog;

import org.w3c.dom.Document;

/**
 * Xsakuアプリケーション基本処理クラス
 * <br>Singlton	
 */
public class Xsaku {
	/*=========================================================================
	 * クラス変数
	 *=======================================================================*/
	/**ソリューション本体*/
	private static Xsaku app_ = null;
	/**メッセージリソース*/
	private static ResourceBundle messageRsc_ = null;
	/**デバッグモードフラグ*/
	private static boolean debug_ = true;	
	
	/**アプリケーションリソースファイル名*/
	private static final String APP_RSC = 
			"jp.or.obdenix.xsaku.Application";
	
	/**リソースアプリケーション名キー*/
	private static final String APP_NAME_KEY_ = "name";
	/**リソースバージョンキー*/
	private static final String APP_VERSION_KEY_ = "version";
	/**リソースビルド番号キー*/
	private static final String APP_BUILD_NO_KEY_ = "buildno";
	/**リソースコピーライトキー*/
	private static final String APP_COPY_RIGHT_ = "copyright";
	/**リソースURLキー*/
	private static final String APP_URL_ = "url";

	/**メッセージリソース*/
	private static final String MESSAGE_RSC_ = 
			"jp.or.obdenix.xsaku.resource.MessageRsc";
	/**ディレクトリ*/
	private static final String CONF_DIR = "conf";
	/**ユーザプロファイル名*/
	private static final String USER_PROFILE_NAME = "userprofile.xml";
	/**ソース検索履歴*/
	private static final String SOURCE_SEARCH_HISTORY = "ss.his";
	/**ドキュメント検索履歴*/
	private static final String DOC_SEARCH_HISTORY = "ds.his";
	
	/*=========================================================================
	 * [コマンドライン引数定義]
	 *=======================================================================*/
	/**デバッグモード*/
	private static final String CMD_PARAM_DEBUG = "-debug";
	
	/*=========================================================================
	 * [その他往復]
	 *=======================================================================*/
	/**登録ファイル名*/
	private static final String REGIST_FILE = "xsaku.config";
	
	/*=========================================================================
	 * [コンポーネントパーシステンス情報設定ファイル]
	 *=======================================================================*/
	/**コンポーネントパーシステンス情報設定ファイル名*/
	private static final String COMPO_FILE_NAME = "component.xml";
	
	/*=========================================================================
	 * 変数定義
	 *=======================================================================*/
	/**アプリケーションリソースバンドル クラス初期化時にセット*/
	private ResourceBundle appRsc_ = null;
	
	/**ソース検索履歴*/
	private SearchHistory sourceSearchHistory = null;
	
	/**ドキュメント検索履歴*/
	private SearchHistory docSearchHistory = null;
	
	/***ユーザープロファイル*/
	private UserProfile userProfile_ = new UserProfile();

	/*=========================================================================
	 * [その他]
	 *=======================================================================*/
	/**ユーザー登録*/
	Register userRegist_ = null;

	/*=========================================================================
	 * [そのほか関連]
	 *=======================================================================*/
	/**オープンモード種類＜読み込み専用＞*/
	public static final int OPEN_READ_ONLY = 0;
	
	/*=========================================================================
	 * [Listソリューション参照]
	 *=======================================================================*/
	/**編集中のドキュメント一覧*/
	private Vector documentList_ = new Vector();
	
	/*=========================================================================
	 * 静的メソッド群
	 *=======================================================================*/
	/**
	 * メイン
	 * <br>！！それぞれのリソース文字列設定は各ソリューションに合わせる
	 * 
	 * @param args	コマンドパラメータ
	 */
	public static void main(String[] args) {
		
		/*===================================================================*
		 * [バージョンチェック]
		 *===================================================================*/
		
		/*-------------------------------------------------------------------*
		 * 稼動バージョンがJava2 1.4より小さかったら:JOptionPane
		 *-------------------------------------------------------------------*/
		String spec = System.getProperty("java.specification.version");
		// The specification version is compared as a string, lexicographically, so a value such as
		// "1.3" sorts below "1.4" and stops the program. The message resource is read through the
		// static getter because no instance exists yet.
		if (spec.compareTo("1.4") < 0) {
			OptionPaneUtility.showMessageDialog(null, 
						getMessageResource().getString("InvalidJavaVersionChaeck"
												  , new Object[] {spec})
					  , "");
			// Exit code -2 marks the version failure, distinct from the -1 used for startup
			// errors.
			System.exit(-2);
		}
		
		/*===================================================================*
		 * [本体インスタンス作成]
		 *===================================================================*/
		
		/*-------------------------------------------------------------------*
		 * Xsakuインスタンス
		 *-------------------------------------------------------------------*/
		app_ = new Xsaku();
		
		/*===================================================================*
		 * [起動処理]
		 *===================================================================*/
		try {
			// app_ is assigned before booting, so getInstance already returns the instance while
			// boot_ runs. An XException escaping boot_ is shown and ends the process with -1.
			app_.boot_(args);
		} catch (XException iae) {
			ErrorUtility.showErrorMessageBox(iae, null);
			
			/*===============================================================*
			 * 終了
			 *===============================================================*/
			System.exit(-1);
		}
	}
	
	/*=========================================================================
	 * [インスタンス取得]
	 *=======================================================================*/
	/**
	 * Xsakuインスタンスを取得する
	 * 
	 * @return Xsakuインスタンス
	 */
	public static Xsaku getInstance() {
		// Returns null until main has created the instance.
		return app_;
	}
	
	/*=========================================================================
	 * [リソース取得関連]
	 *=======================================================================*/
	/**
	 * メッセージリソースを取得する
	 * 
	 * @return メッセージリソース
	 */
	public static ResourceBundle getMessageResource() {
		// Created on the first call and reused afterwards, which lets main use it before the
		// instance exists.
		if (messageRsc_ == null) {
			messageRsc_ = new ResourceBundle(MESSAGE_RSC_);
		}
		return messageRsc_;
	}
	
	/*=========================================================================
	 * ログ有無設定
	 *=======================================================================*/
	/**
	 * ログを出力する
	 * 
	 * @param log	ログメッセージ
	 */
	public static void putLog(String log) {
		// debug_ starts as true, so messages logged before boot_ are printed. boot_ then replaces
		// it with the command-line setting, which is false unless -debug was given.
		if (debug_) {
			System.out.println(log);
		}
	}
	
	/*=========================================================================
	 * [ログ有無設定]
	 *=======================================================================*/
	/**
	 * デバッグモードかどうかを取得する（デフォルトはあり）
	 * 
	 * @return true : デバッグモード
	 */
	public static boolean isDebug() {
		return debug_;
	}
	
	/*=========================================================================
	 * コンストラクタ
	 *=======================================================================*/
	/**
	 * コンストラクタ
	 * <br>Singltonなので外部からのnewは禁止
	 *
	 */
	private Xsaku() {
		/*===================================================================*
		 * リソース作成
		 *===================================================================*/
		appRsc_ = new ResourceBundle(APP_RSC);
	}

	/*=========================================================================
	 * [基本情報取得メソッド]
	 *=======================================================================*/
	/**
	 * アプリケーション名を取得する
	 * 
	 * @return アプリケーション名
	 */
	public String getApplicationName() {
		// All five information getters read fixed keys from the application bundle loaded in the
		// constructor.
		return appRsc_.getString(APP_NAME_KEY_);
	}

	/**
	 * アプリケーションバージョンを取得する
	 * 
	 * @return アプリケーションバージョン
	 */
	public String getVersion() {
		return appRsc_.getString(APP_VERSION_KEY_);
	}

	/**
	 * アプリケーションのビルド番号を取得する
	 * 
	 * @return アプリケーションのビルド番号
	 */
	public String getBuildNumber() {
		return appRsc_.getString(APP_BUILD_NO_KEY_);	
	}

	/**
	 * アプリケーションコピーライトを取得する
	 * 
	 * @return アプリケーションコピーライト
	 */
	public String getCopyright() {
		return appRsc_.getString(APP_COPY_RIGHT_);	
	}
	
	/**
	 * アプリケーションURLを取得する
	 * 
	 * @return アプリケーションURL
	 */
	public String getApplicationURL() {
		return appRsc_.getString(APP_URL_);
	}
	
	/*=========================================================================
	 * [ファイル参照]
	 *=======================================================================*/
	/**
	 * OS名を取得する
	 * 
	 * @return OS名
	 */
	public String getOSName() {
		String osName = System.getProperty("os.name");
		return osName;
	}
	
	/**
	 * 構成管理/ユーザー登録情報フォルダ名を取得する
	 * 
	 * @return フォルダ名
	 */
	public String getConfDir() {
		String userName = null;
		
		/*-------------------------------------------------------------------*
		 * OS毎のフォルダ名作成
		 *-------------------------------------------------------------------*/
		String configFileNameBase = null;
		// On an os.name starting with "Windows", the folder is conf/<user.name> under the working
		// directory. On any other OS it is .xsaku under user.home. Both branches create missing
		// folders and return a path ending in a separator, so callers can append a file name
		// directly.
		if (getOSName().startsWith("Windows")) {
			/*---------------------------------------------------------------*
			 * Windowsの場合（conf配下にユーザー名のフォルダを作成する）
			 *---------------------------------------------------------------*/
			File folder = new File(CONF_DIR);
			// conf has to exist before the user folder is made, because mkdir creates only the
			// last path element.
			if (!folder.exists()) {
				folder.mkdir();	
			}
			userName = System.getProperty("user.name");
			File userNameDir = new File(folder.getAbsolutePath()
					                    + File.separator
					                    + userName);
			if (!userNameDir.exists()) {
				userNameDir.mkdir();
			}
			
			// For example, working directory W and user name U give W/conf/U/, and the caller
			// appends names such as userprofile.xml.
			configFileNameBase = userNameDir.getAbsolutePath() + File.separator;
		} else {
			/*---------------------------------------------------------------*
			 * Windows以外の場合（ホーム配下に.xsakuフォルダを作成する）
			 *---------------------------------------------------------------*/
			String home = System.getProperty("user.home");
			// Only .xsaku itself is created; user.home is not created here.
			String appName = home + File.separator + ".xsaku";
			File appNameDir = new File(appName);
			if (!appNameDir.exists()) {
				appNameDir.mkdir();
			}
			configFileNameBase = appName + File.separator;
		}
		
		return configFileNameBase;
	}

	/**
	 * ユーザー登録ファイルのフルパスを取得する
	 * 
	 * @return ユーザー登録ファイルのフルパス
	 */
	final String getRegistFile_() {
		String registFile = null;
		/*OSの出しわけ*/
		String os = getOSName();
		// Only these three exact os.name values keep the registration file as a relative name in
		// the working directory. Every other system, including other Windows versions, puts it
		// under getConfDir(), which also creates that folder as a side effect.
		if (os.equals("Windows XP")
			|| os.equals("Windows NT")
			|| os.equals("Windows 2000")) {
			/**カレントフォルダ*/
			registFile = REGIST_FILE;
		} else {
			/**conf配下*/
			registFile = getConfDir() + REGIST_FILE;
		}
		return registFile;
	}
	
	
	/*=========================================================================
	 * [UserProfile取得更新メソッド]
	 *=======================================================================*/	
	
	/**
	 * 最後に開いたファイルを取得する
	 * 
	 * @return	最後に開いたファイル
	 */
	public File getLastOpenFile() {
		return userProfile_.getLastOpenFile();
	}

	/**
	 * 最後に開いたファイルを設定する
	 * 
	 * @param file	設定するファイル
	 */
	public void setLastOpenFile(File file) {
		userProfile_.setLastOpenFile(file);
	}

	/**
	 * 新規作成時のデフォルトエレメント名を取得する
	 * @return デフォルトエレメント名
	 */
	public String getDefaultElementName() {
		return userProfile_.getDefaultElementName();
	}

	/**
	 * 新規作成時のデフォルトエレメント名を設定する
	 * @param elementName 新規作成時のデフォルトエレメント名
	 */
	public void setDefaultElementName(String elementName) {
		userProfile_.setDefaultElementName(elementName);
	}

	/**
	 * 新規作成エレメントのデフォルト属性名を取得する
	 * @return デフォルト属性名
	 */
	public String getDefaultAttributeName() {
		return userProfile_.getDefaultAttributeName();
	}

	/**
	 * 新規作成エレメントのデフォルト属性名を設定する
	 * @param attributeName 新規作成エレメントのデフォルト属性名
	 */
	public void setDefaultAttributeName(String attributeName) {
		userProfile_.setDefaultAttributeName(attributeName);
	}
	
	/**
	 * 印刷アプリケーションを設定する
	 * 
	 * @param printApp
	 */
	public void setPrintApp(String printApp) {
		userProfile_.setPrintApp(printApp);
	}
	
	/**
	 * 印刷アプリケーションを取得する
	 * 
	 * @return 印刷アプリケーション
	 */
	public String getPrintApp() {
		return userProfile_.getPrintApp();
	}
	
	/*=========================================================================
	 * [Documentリスト取得メソッド]
	 *=======================================================================*/	
	/**
	 * ドキュメントリストを取得する
	 * 
	 * @return ドキュメントリスト
	 */
	public XDocument[] getDocumentList() {
		// Copies the current documents into a new array, so later opens or closes do not change
		// the array the caller holds.
		XDocument[] result = new XDocument[documentList_.size()];
		documentList_.toArray(result);
		return result;
	}
	
	/*=========================================================================
	 * [起動処理]
	 *=======================================================================*/
	/**
	 * 起動処理を行う
	 * 
	 * @param args	起動引数
	 * @throws XException起動失敗
	 */
	private void boot_(String[] args) throws XException{
		/*===================================================================*
		 * [コマンドパラメータ分析]
		 *===================================================================*/
		CmdParamAnalizer params = new CmdParamAnalizer();
		// Arguments are analysed before any configuration is read, so the debug flag taken from
		// them controls the logging of every later load failure.
		params.analize(args);
		
		/*-------------------------------------------------------------------*
		 * デバッグモード有無
		 *-------------------------------------------------------------------*/
		debug_ = params.isDebugMode();
		
		/*-------------------------------------------------------------------*
		 * Open処理対象ファイル
		 *-------------------------------------------------------------------*/
		String openFile = params.getOpenFile();

		/*===================================================================*
		 * [UserProfile読み込み]
		 *===================================================================*/
		try {
			// A fresh profile replaces the field before loading. If load throws, the exception is
			// only logged and this default profile stays in use.
			userProfile_ = new UserProfile();
			String filePath = getConfDir() + USER_PROFILE_NAME;
			userProfile_.load(filePath);
		} catch (Exception e) {
			/*無視*/
			putLog(e.getMessage());
		}
		
		/*===================================================================*
		 * [検索履歴読み込み]
		 *===================================================================*/
		sourceSearchHistory = new SearchHistory();
		// Both histories are created before loading, so they are non-null for the rest of the run
		// even when their files are missing. Each load has its own try, so a failure in one does
		// not skip the other.
		docSearchHistory = new SearchHistory();
		try {
			sourceSearchHistory.load(getConfDir() + SOURCE_SEARCH_HISTORY);
		} catch (IOException ioe) {
			putLog(ioe.getMessage());
		}
		try {
			docSearchHistory.load(getConfDir() + DOC_SEARCH_HISTORY);
		} catch (IOException ioe) {
			putLog(ioe.getMessage());
		}

		/*===================================================================*
		 * [ユーザー登録処理]
		 *===================================================================*/
		try {
			// If loading throws, userRegist_ keeps its initial null, and the next block creates
			// and saves a new Register.
			userRegist_ = Register.load(getRegistFile_());
		} catch (XException xe) {
		}
		
		try {
			// Ensures userRegist_ is non-null after boot, which the registration action depends on
			// when it calls regist. The object is assigned before the save, so it is kept even if
			// saving fails.
			if (userRegist_ == null) {
				userRegist_ = new Register();
				Register.save(userRegist_, getRegistFile_());
			}
		} catch (XException e) {
		}
		
		/*===================================================================*
		 * [コンポーネント配置設定読み込み]
		 *===================================================================*/
		WindowLayouter.initilize(getConfDir() + COMPO_FILE_NAME);

		/*===================================================================*
		 * [オープン処理]
		 *===================================================================*/
		try {
			/*---------------------------------------------------------------*
			 * 指定ファイルがあれば読み込む
			 * （ただし、ファイルがあって、ファイル一覧がなく、読み込もうとしているドキュメントが０バイトなら空ドキュメントとして開く）
			 *---------------------------------------------------------------*/
			boolean isEmptyFile = false;
			// The argument opens as a new empty document only when no document is open yet and the
			// path is an existing regular file of length 0. Every other case, including a null
			// argument, goes through newDocument.
			File openFileObj = null;
			if (openFile != null) {
				openFileObj = new File(openFile);
				if (documentList_.isEmpty() && openFileObj.exists()
					&& openFileObj.isFile() && openFileObj.length() == 0) {
					isEmptyFile = true;
				}
			}
			
			if (isEmptyFile) {
				/*ドキュメントを作成してオープンする*/
				XDocument doc = new XDocument();
				// Here the document is added to the list before it is opened, and it is opened
				// without a file, so nothing is read from the zero-byte file. setEditingFile then
				// ties the document to that path, and the frame title is refreshed to show it.
				documentList_.add(doc);
				doc.openDocument(this, (File) null, false);
				
				/*ドキュメントに編集ファイルを設定*/
				doc.setEditingFile(openFileObj);
				
				/*ファイル名設定を行う*/
				doc.getView().resetMainFrameTitle();
			} else {
				/*ドキュメントを作成してオープンする*/
				newDocument(openFile);
			}
		} catch (XException iae) {
			/*---------------------------------------------------------------*
			 * エラーメッセージ表示
			 *---------------------------------------------------------------*/
			ErrorUtility.showErrorMessageBox(iae, null);
			
			// After the error box, an existing startup file is also handed to the profile's editor
			// application, when one is configured, as a command array for Runtime.exec. A launch
			// failure is only logged, and the process exits with -1 in every case.
			if (openFile != null) {
				File file = new File(openFile);
				if (file.exists()) {
					String editorApp = userProfile_.getEditorApp();
					if (!StringUtility.isEmpty(editorApp)) {
						String[] execArray = XsakuUtil.makeCommandArray(editorApp, openFile);
						
						/*---------------------------------------------------------------*
						 *  テキストエディタで開く
						 *---------------------------------------------------------------*/							
						try {
							Runtime.getRuntime().exec(execArray);
						} catch (Exception e) {
							putLog(e.getMessage());
						}
					}
				}
			}
			
			/*---------------------------------------------------------------*
			 * 終了
			 *---------------------------------------------------------------*/
			System.exit(-1);
		}
	}
	
	/*=========================================================================
	 * [ファイル操作]
	 *=======================================================================*/
	/**
	 * ファイルを新規で開く
	 * 
	 * @param filePath ファイルパス
	 * @throws XException ドキュメントが開けなかったとき
	 */
	public void newDocument(String filePath) throws XException {
		// A null path is passed through as a null File instead of calling new File(null), which
		// would throw NullPointerException.
		File file = (filePath == null) ? null : new File(filePath);
		newDocument(file);
	}
	
	/**
	 * ファイルを新規で開く
	 * 
	 * @param file ファイル
	 * @throws XException ドキュメントが開けなかったとき
	 */
	public void newDocument(File file) throws XException {
		/*---------------------------------------------------------------*
		 * すでにオープンされていれば上書き禁止で開くか訊く
		 *---------------------------------------------------------------*/
		boolean isOpenReadOnly = false;
		// When another open document already edits the same absolute path, the user is asked
		// first. Any answer other than OK returns without creating a document; OK opens the second
		// copy read-only.
		if (getOpenSameDocument(file)) {
			int operation = getOpenSaveDocumentOperation(file);
			if (operation != JOptionPane.OK_OPTION) {
				return;
			} else {
				isOpenReadOnly = true;
			}
		}
		
		/*ドキュメントを作成してオープンする*/
		XDocument doc = new XDocument();
		// The document is opened before it is added, so one whose opening throws XException never
		// enters the list.
		doc.openDocument(this, file, isOpenReadOnly);
		documentList_.add(doc);
	}
	
	/**
	 * 対象のドキュメントオブジェクトからファイルオブジェクトを
	 * 生成し，新規でファイルを編集状態として新規ドキュメントを開く
	 * 
	 * @param file   ファイル
	 * @param docObj ドキュメントオブジェクト
	 * @throws XException ドキュメントが開けなかったとき
	 */
	public void newDocument(File file, Document docObj) throws XException {
		/*ドキュメントを作成してオープンする*/
		XDocument doc = new XDocument();
		// Unlike the File-only overload, this path does no duplicate check and never opens
		// read-only. A document that fails to open is likewise not added.
		try {
			doc.openDocument(this, file, docObj);
		} catch (XException xe) {
			throw xe;
		}
		documentList_.add(doc);
	}

	/**
	 * ファイルがすでにオープンされているかどうかを調べる
	 * 
	 * @param file	ファイルオブジェクト
	 * 
	 * @return ファイルがすでにオープンされているかどうかを調べる
	 */
	public boolean getOpenSameDocument(File file) {
		// A null file stands for no file on disk and never counts as already open.
		if (file == null) {
			return false;
		}
		
		boolean result = false;            //返り値
		
		for (int i = 0; i < documentList_.size(); i++) {
			XDocument doc = (XDocument) documentList_.elementAt(i);
			if (doc.hasEditingFileName()) {
				// Matches on the exact absolute path string, so spellings such as a/../b.xml and
				// b.xml are not treated as the same file.
				if (doc.getEditingFile().getAbsolutePath().equals(
					                  file.getAbsolutePath())) {
					result = true;
					break;
				}
			}
		}
		
		return result;
	}

	/**
	 * ファイルがすでにオープンされている場合の
	 * ファイルオープン方法を得る
	 *   
	 * @param file	オープン対象ファイル
	 * 
	 * @return ファイルオープン方法
	 */
	public int getOpenSaveDocumentOperation(File file) {
		/*---------------------------------------------------------------*
		 * メッセージを作成
		 *---------------------------------------------------------------*/
		String fileName = file.getName();
		// file must be non-null here. newDocument only calls this after getOpenSameDocument
		// returned true, which requires a non-null file.
		String message = fileName
                         + "は既に他のＸ作で開いています。\n上書き禁止で開きますか？";

		/*-------------------------------------------------------------------*
		 * 確認ダイアログを表示する
		 *-------------------------------------------------------------------*/
		return OptionPaneUtility.showConfirmDialog(null, message
												 , getApplicationName()
		           										 , JOptionPane.OK_CANCEL_OPTION);
	}

	/**
	 * 対象のドキュメントを削除し，
	 * ドキュメント一覧から対象ドキュメントを取り外す
	 * 
	 * @param doc 対象ドキュメント
	 */
	public void closeDocument(XDocument doc) {
		// The document is closed before it leaves the list. When that empties the list,
		// finalizeApp saves settings and exits the JVM, so this call does not return in that case.
		doc.closeDocument();
		documentList_.remove(doc);
		
		if (documentList_.isEmpty()) {
			finalizeApp();
		}
	}
	
	/*=========================================================================
	 * [終了処理]
	 *=======================================================================*/
	/**
	 * 設定を保存して終了する
	 * 
	 */
	public void finalizeApp() {
		/*===================================================================*
		 * [コンポーネント配置設定保存]
		 *===================================================================*/
		WindowLayouter.terminate(getConfDir() + COMPO_FILE_NAME);
		
		/*===================================================================*
		 * [検索履歴保存]
		 *===================================================================*/
		try {
			// Each save has its own try and failures are only logged, so an I/O error in one step
			// does not stop the profile save or the final System.exit(0). getConfDir recreates the
			// folders if they were removed during the run.
			sourceSearchHistory.save(getConfDir() + SOURCE_SEARCH_HISTORY);
		} catch (IOException ioe) {
			putLog(ioe.getMessage());
		}
		try {
			docSearchHistory.save(getConfDir() + DOC_SEARCH_HISTORY);
		} catch (IOException ioe) {
			putLog(ioe.getMessage());
		}

		/*===================================================================*
		 * [UserProfile保存]
		 *===================================================================*/
		try {
			String filePath = getConfDir() + USER_PROFILE_NAME;
			userProfile_.save(filePath);
		} catch (Exception e) {
			putLog(e.getMessage());
		}
		
		/*===================================================================*
		 * JVMを強制終了
		 *===================================================================*/
		System.exit(0);
	}
	
	/*=========================================================================
	 * [プライベートクラス：コマンドライン引数解析クラス]
	 *=======================================================================*/
	/**
	 * コマンドライン引数解析クラス
	 */
	class CmdParamAnalizer {
		/**デバッグモードかどうかフラグ*/
		private boolean isDebugMode_ = false;
		
		/**開くファイル*/
		private String openFile_ = null;
		
		/**
		 * コマンドラインを解析する
		 * 
		 * @param params コマンドラインパラメータ
		 * @throws XException 不正な引数だったとき
		 */
		void analize(String[] params) throws XException {
			// Every argument other than -debug is taken as the file to open, and a later one
			// replaces an earlier one. For example, ["a.xml", "-debug", "b.xml"] gives debug mode
			// and b.xml. No argument raises the declared XException.
			if (params == null || params.length == 0) {
				return;
			} else {
				for (int i = 0; i < params.length; i++) {
					if (CMD_PARAM_DEBUG.equals(params[i])) {
						isDebugMode_ = true;
					} else {
						openFile_ = params[i];
					}
				}
			}
		}
		
		/**
		 * デバッグモードかどうかを取得する
		 * 
		 * @return true : デバッグモード
		 */
		boolean isDebugMode() {
			return isDebugMode_;
		}

		/**
		 * 開くファイルを取得する
		 * 
		 * @return 開くファイルを取得する
		 */
		String getOpenFile() {
			return openFile_;
		}
	}
	
	/*=========================================================================
	 * [ソース検索条件関連]
	 *=======================================================================*/
	/**
	 * 前回のソース検索条件を取得する
	 * 
	 * @return ソース検索条件
	 */
	public SourceSearchCondition getLastSourceSearchCondition() {
		return userProfile_.getLastSourceSearchCondition();
	}
	
	/**
	 * 前回のソース検索条件を保持する
	 * 
	 * @param lastSearchCriteria 前回のソース検索条件
	 */
	public void setLastSourceSearchCondition(SourceSearchCondition lastSearchCriteria) {
		userProfile_.setLastSourceSearchCondition(lastSearchCriteria);
	}
	
	/**
	 * ソース検索履歴を取得する
	 * 
	 * @return ソース検索履歴
	 */
	public SearchHistory getSourceSearchHistory() {
		return sourceSearchHistory;
	}
	
	/**
	 * ソース検索文字列をヒストリーに追加する
	 * 
	 * @param searchText ソース検索文字列
	 */
	public void addSourceSearchHistory(String searchText) {
		// sourceSearchHistory is only created in boot_, so this must not be called before booting.
		sourceSearchHistory.add(searchText);
	}
	
	/**
	 * ドキュメント検索ヒストリーを取得する
	 * 
	 * @return ドキュメント検索ヒストリー
	 */
	public String[] getDocSearchHistory() {
		return docSearchHistory.getHistory();
	}
	
	/*=========================================================================
	 * [ドキュメント検索オブジェクト関連]
	 *=======================================================================*/
	/**
	 * ドキュメント検索ヒストリーに文字列を追加する
	 * 
	 * @param searchText ドキュメント検索文字列
	 */
	public void addDocSearchHistory(String searchText) {
		docSearchHistory.add(searchText);
	}
	
	/*=========================================================================
	 * [UserProfile取得更新メソッド]
	 *=======================================================================*/	

	/**
	 * ユーザープロファイルを取得する
	 * 
	 * @return ユーザープロファイル
	 */
	public UserProfile getUserProfile() {
		return userProfile_;
	}
	
	/**
	 * ユーザプロファイルを設定する
	 * 
	 * @param userProfile ユーザプロファイル
	 */
	public void setUserProfile(UserProfile userProfile) {
		userProfile_ = userProfile;
		/*ソースのスタイル情報を更新する*/
		for (int i = 0; i < documentList_.size(); i++) {
			XDocument doc = (XDocument) documentList_.elementAt(i);
			// The new profile's source-view style is pushed to every open document's view, so
			// style changes apply without reopening.
			doc.getView().setSourceViewStyleInfo(userProfile_.getSourceViewStyleInfo());
			
		}
	}
	
	/*=========================================================================
	 * [ユーザー登録関連処理]
	 *=======================================================================*/	

	/**
	 * ユーザー登録情報を取得する
	 * 
	 * @return ユーザー登録情報
	 */
	public Register getRegister() {
		return userRegist_;
	}
	
	
	/**
	 * ユーザー登録アクション作成
	 * 
	 * @param mainFrame	親フレーム
	 * @param dialog 	親ダイアログ
	 * 
	 * @return ユーザー登録アクション
	 */
	public Action getUserRegistAction(JFrame mainFrame, JDialog dialog) {
		// Builds a new action per call, bound to this instance and to the given frame and dialog.
		return new UserRegistAction(this, mainFrame, dialog);
	}
	
	/**
	 * ユーザー登録アクション
	 */
	static class UserRegistAction extends AbstractAction {
		JFrame mainFrame_ = null;
		private JDialog owner_ = null;
		final Xsaku xsaku;
		
		UserRegistAction(Xsaku xsaku, JFrame mainFrame, JDialog owner) {
			this.xsaku = xsaku;
			mainFrame_ = mainFrame;
			owner_ = owner;
		}
		/* (非 Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			/*-----------------------------------------------------------*
			 * 親ダイアログを閉じる
			 *-----------------------------------------------------------*/
			owner_.setVisible(false);
			
			/*-----------------------------------------------------------*
			 * ユーザー登録ダイアログ作成
			 *-----------------------------------------------------------*/
			final UserRegistDialog dialog = 
																			new UserRegistDialog(mainFrame_, true, xsaku.getApplicationName());
			// The listener keeps the dialog open when registration fails and hides it on success
			// or cancel. Both closing paths also repaint the main frame.
			dialog.addListener(new DialogListener() {
			
				public void pressCancelButton(DialogEvent e) {
					UserRegistDialog dialog = 
											(UserRegistDialog) e.getSource();
					close_(dialog);
				}

				public void pressOKButton(DialogEvent e) {
					UserRegistDialog dialog = 
											(UserRegistDialog) e.getSource();
					
					/*-----------------------------------------------------------*
					 * 登録動作
					 *-----------------------------------------------------------*/
					String name = dialog.getUserName();
					String key  = dialog.getRegistKey();
					try {
						// regist runs before save, so an input rejected by regist is never written
						// to the file. Any exception from either step is shown over the dialog,
						// and the return leaves the dialog open so the user can correct the input.
						xsaku.userRegist_.regist(name, key);
						Register.save(xsaku.userRegist_, xsaku.getRegistFile_());
					} catch (Exception ex) {
						OptionPaneUtility.showMessageDialog(dialog
												          , ex.getMessage()
												          , xsaku.getApplicationName());
						return;
					}
					
					/*-----------------------------------------------------------*
					 * ダイアログを閉じる
					 *-----------------------------------------------------------*/
					close_(dialog);
				}
				
				private void close_(UserRegistDialog dialog) {
					dialog.setVisible(false);
					mainFrame_.repaint();
				}
			});
			
			// The dialog is positioned relative to owner_ before it is shown. owner_ was already
			// hidden at the start of actionPerformed and must be non-null for that call.
			WindowLocater l = new WindowLocater(owner_, dialog);
			l.locate();
			dialog.setVisible(true);
		}
		
		/**
		 * Only the NAME key gets a fixed label, which Swing buttons and menu items built from this
		 * action show as their text. Every other key falls back to the values stored in
		 * AbstractAction.
		 */
		public Object getValue(String key) {
			if (Action.NAME.equals(key)) {
				return "ユーザ登録...(R)";
			} else {
				return super.getValue(key);
			}
		}
	}
}
