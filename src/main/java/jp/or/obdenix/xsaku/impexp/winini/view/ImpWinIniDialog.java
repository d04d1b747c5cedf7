/*
 * Shows a fixed-size dialog that collects the settings for importing an ini file: the source ini
 * path, a destination path, whether to import comments, and how to treat an element whose name
 * already exists. The panel is built from a view definition by PanelBuilder, and components are
 * found under the name constants. Edits of the source and specific-element fields and changes of
 * the radio buttons recompute whether OK is enabled; the radio buttons also enable the
 * specific-element field only for method 3. The two browse buttons fill their fields from choosers
 * fetched lazily from the XView, and callers read the results through the getters.
 */
package jp.or.obdenix.xsaku.impexp.winini.view;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

import jp.or.obdenix.lib.view.swing.BaseDialog;
import jp.or.obdenix.lib.view.swing.GenericFileFilter;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.resource.ViewDefineResource;
import jp.or.obdenix.xsaku.util.IOUtility;
import jp.or.obdenix.xsaku.view.PanelBuilder;

public class ImpWinIniDialog extends BaseDialog {

	/** インポートするiniファイル定義名 */
	public static final String IMPORT_FILE = "tfImpFile";
	/** インポートするiniファイル選択ボタン定義名 */
	public static final String IMPORT_FILE_BUTTON = "btImpFile";
	/** エクスポート先ファイル定義名 */
	public static final String EXPORT_FILE = "tfExpFile";
	/** エクスポート先ファイル選択ボタン定義名 */
	public static final String EXPORT_FILE_BUTTON = "btExpFile";
	
	/** iniファイルのコメントをインポートするcheck box定義名 */
	public static final String IMPORT_COMMENT = "cbImpComment";
	
	/** 定数の要素のインポートを行わない定数定義名 */
	public static final String NOT_INPORT = "rbNotImport";
	/** 同名定数が存在するとエラーになる定数定義名 */
	public static final String ERROR = "rbError";
	/** 同名の定数は別の定数で設定する定数定義名 */
	public static final String SPECIFY = "rbSpecify";
	/** 指定要素のテキストフィールド定義名 */
	public static final String SPECIFY_ELEMENT = "tfSpecificElement";
	/** ＯＫボタン定義名 */
	public static final String OK_BUTTON = "btOK";
	/** キャンセルボタン定義名 */
	public static final String CANCEL_BUTTON = "btCancel";

	/** OKボタン オブジェクト */
	private JButton btOK_ = null;
	/** インポートするiniファイルのテキストフィールド */
	private JTextField tfImpFile_ = null;
	/** エクスポート先ファイルのテキストフィールド */
	private JTextField tfExpFile_ = null;
	/** プロファイルを開くためのFileChooser */
	private JFileChooser fcImp_ = null;
	/** プロファイルを開くためのFileChooser */
	private JFileChooser fcExp_ = null;
	/** iniファイルのコメントをインポートするcheck box */
	private JCheckBox cbImpComment_ = null;
	/** 同一要素のインポートをグルーピングするRadioButtonGroup */
	private ButtonGroup bgImpMethods_ = null;
	/** 同一要素にのインポートの指定要素のテキストフィールド　*/
	private JTextField tfSpecificElement_ = null;

	/** iniファイルインポート画面の要素 */
	private PanelBuilder pbImp_ = null;
	
	/** XViewへの参照 */
	private XView view_ = null;

	/**
	 * コンストラクター
	 * @param owner 親フレーム
	 * @param title ダイアログのタイトル
	 * @param modal モーダル/モードレス／true:モーダル
	 */
	public ImpWinIniDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		// If building the screen fails, the error is only printed and the constructor returns
		// early, so the dialog is neither packed nor made non-resizable.
		try {
			// 画面を初期化
			initComp_();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			return;
		}
		// 画面サイズを調整
		this.pack();
		// リサイズ不可
		this.setResizable(false);
	}

	/**
	 * 画面のコンポーネントをセットアップする。
	 * @throws Exception 例外
	 */
	private void initComp_() throws Exception {
		// PanelBuilderの生成
		pbImp_ = new PanelBuilder();
		// ビュー定義ファイルからビルドを行う。
		ViewDefineResource resource = ViewDefineResource.getInstance();
		// The lookups below depend on the view definition loaded here giving its components the
		// names held in the constants of this class.
		pbImp_.build(resource.getResourceURL(ViewDefineResource.IMP_WININI_DIALOG));
		// コンテンツパースに追加
		this.getContentPane().add(pbImp_.getPanel());

		// インポートするiniファイルのテキストフィールドを保持
		tfImpFile_ = (JTextField)pbImp_.getComponent(IMPORT_FILE);
		// DocumentListenerをインポートするiniファイルのフィールドへ設定する。
		tfImpFile_.getDocument().addDocumentListener(new DocumentListener() {
			// Each document change of the source path recomputes the OK state, including the
			// setText done by the browse button.
			public void changedUpdate(DocumentEvent e) {
				enabledOkButton_();
			}
			public void insertUpdate(DocumentEvent e) {
				enabledOkButton_();
			}
			public void removeUpdate(DocumentEvent e) {
				enabledOkButton_();
			}
		});

		// ファイル参照ボタンリスナーの設定
		JButton btImp = (JButton)pbImp_.getComponent(IMPORT_FILE_BUTTON);
		// ニーモニックを設定
		btImp.setMnemonic('R');
		// The ini chooser comes from view_ on the first press and is cached in fcImp_, so setXView
		// must be called before this button is used.
		btImp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// FileChooserの生成
				if (fcImp_ == null) {
					fcImp_ = view_.getIniFileChooser();
				}
				// FileDialogの生成
				int state = fcImp_.showOpenDialog(ImpWinIniDialog.this);
				// ＯＫボタンが押下された時のみ処理する
				if (state == JFileChooser.APPROVE_OPTION) {
					// プロファイル格納ファイルの取得
					File fpaku = fcImp_.getSelectedFile();
					// ファイル名を取得
					String strPath = fpaku.getAbsolutePath();
					// フィルターを取得
					FileFilter ffSelected = fcImp_.getFileFilter();
					// 選択されたフィルターが標準定義の拡張子の場合は、拡張子を付加する
					if (ffSelected instanceof GenericFileFilter) {
						// フィルターの拡張子を取得
						String[] exts = ((GenericFileFilter)ffSelected).getExtensions();
						// The path goes through IOUtility.appendExtension only when the chosen
						// filter has exactly one extension equal to "ini" ignoring case, e.g.
						// {"INI"} but not {"ini", "txt"}; otherwise the absolute path is used as
						// selected.
						if (exts.length == 1 && "ini".compareToIgnoreCase(exts[0]) == 0) {
							strPath = IOUtility.appendExtension(fpaku, "ini");
						}
					}
					// プロファイルのパスを設定する。
					tfImpFile_.setText(strPath);
				}
			}
		});	

		// エクスポート先ファイルのテキストフィールドを保持
		tfExpFile_ = (JTextField)pbImp_.getComponent(EXPORT_FILE);

		// ファイル参照ボタンリスナーの設定
		JButton btExp = (JButton)pbImp_.getComponent(EXPORT_FILE_BUTTON);
		// The destination browse uses a separate chooser from getOpenFileChooser, cached in
		// fcExp_; only a filter whose single extension is "xml" in any case makes the path go
		// through IOUtility.appendExtension. The destination field has no listener, so it never
		// affects the OK button.
		btExp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// FileChooserの生成
				if (fcExp_ == null) {
					fcExp_ = view_.getOpenFileChooser();
				}
				// FileDialogの生成
				int state = fcExp_.showOpenDialog(ImpWinIniDialog.this);
				// ＯＫボタンが押下された時のみ処理する
				if (state == JFileChooser.APPROVE_OPTION) {
					// プロファイル格納ファイルの取得
					File fpaku = fcExp_.getSelectedFile();
					// ファイル名を取得
					String strPath = fpaku.getAbsolutePath();
					// フィルターを取得
					FileFilter ffSelected = fcExp_.getFileFilter();
					// 選択されたフィルターが標準定義の拡張子の場合は、拡張子を付加する
					if (ffSelected instanceof GenericFileFilter) {
						// フィルターの拡張子を取得
						String[] exts = ((GenericFileFilter)ffSelected).getExtensions();
						if (exts.length == 1 && "xml".compareToIgnoreCase(exts[0]) == 0) {
							strPath = IOUtility.appendExtension(fpaku, "xml");
						}
					}
					// プロファイルのパスを設定する。
					tfExpFile_.setText(strPath);
				}
			}
		});
		
		// コメントをインポートするcheck boxを保持
		cbImpComment_ = (JCheckBox)pbImp_.getComponent(IMPORT_COMMENT);

		// リスナーを生成
		ImpMethodItemListener impListener = new ImpMethodItemListener();
		// 同一要素のインポートラジオボタンのグルーピング
		bgImpMethods_ = new ButtonGroup();
		// 同一要素のインポート方法を保持
		JRadioButton rbNotImport = (JRadioButton)pbImp_.getComponent(NOT_INPORT);
		// One listener instance serves all three radio buttons. It is registered before the
		// default selection below, so that selection can already fire it while tfSpecificElement_
		// and btOK_ are still null; the null checks in the two update methods cover that.
		rbNotImport.addItemListener(impListener);
		bgImpMethods_.add(rbNotImport);
		// デフォルトで行わないが選択されているようにする。
		bgImpMethods_.setSelected(rbNotImport.getModel(), true);
		// エラーのラジオボタン
		JRadioButton rbError = (JRadioButton)pbImp_.getComponent(ERROR);
		// The first button was selected before the others join the group, so the group always has
		// a selection, which getImportElementMethod relies on when it reads the selected model's
		// action command.
		rbError.addItemListener(impListener);
		bgImpMethods_.add(rbError);
		// 別名で指定するラジオボタン
		JRadioButton rbSpecify = (JRadioButton)pbImp_.getComponent(SPECIFY);
		rbSpecify.addItemListener(impListener);
		bgImpMethods_.add(rbSpecify);
		// 指定要素定数のテキストフィールド保持
		tfSpecificElement_ = (JTextField)pbImp_.getComponent(SPECIFY_ELEMENT);
		// 指定要素定数テキストフィールドにDocumentListenerを設定
		tfSpecificElement_.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				enabledOkButton_();
			}
			public void insertUpdate(DocumentEvent e) {
				enabledOkButton_();
			}
			public void removeUpdate(DocumentEvent e) {
				enabledOkButton_();
			}
		});
		
		// ＯＫボタンの設定
		btOK_ = (JButton)pbImp_.getComponent(OK_BUTTON);
		// The base dialog is handed the OK button, and the reference is also kept so
		// enabledOkButton_ can switch it.
		super.setOKButton(btOK_);
		// キャンセルボタンの設定
		super.setCancelButton((JButton)pbImp_.getComponent(CANCEL_BUTTON));

		// 特定要素のインポートテキストフィールドの使用可否を設定する。
		enabledTfSpecifcElement_();

		// ＯＫボタンの使用可否設定
		enabledOkButton_();
	}
	
	/** 
	 * 同一要素のインポート方法ラジオボタン用Listener
	 */
	class ImpMethodItemListener implements ItemListener {
		/**
		 * ＜code＞itemStateChanged＜/code＞メソッドをオーバーライドします。<br>
		 * ラジオボタンの選択状態に合わせて、各種テキストフィールドの
		 * 使用可否を設定します。
		 */
		public void itemStateChanged(ItemEvent e) {
			// 特定要素のインポートテキストフィールドの使用可否を設定する。
			enabledTfSpecifcElement_();
			// ＯＫボタンの使用可否を設定する。
			enabledOkButton_();
			
		}
	}

	/**
	 * インポートするiniファイルを取得
	 * @return インポートするiniファイル
	 */
	public String getImportFile() {
		// Returns the field text as typed, with no trimming; it is empty when nothing was chosen
		// or entered.
		return tfImpFile_.getText();
	}

	/**
	 * エクスポート先のファイルを取得
	 * @return エクスポート先ファイル
	 */
	public String getExportFile() {
		return tfExpFile_.getText();
	}
	
	/**
	 * コメントをインポートするか否かを取得
	 * @return コメントをインポートするかのフラグ[true] or [false]
	 */
	public boolean isImportComment() {
		return cbImpComment_.isSelected();
	}
	
	/**
	 * 同一要素インポート方法を取得
	 * @return 同一要素インポート方法
	 */
	public int getImportElementMethod() {
		// 選択されているモデルを取得
		ButtonModel modelSelected = bgImpMethods_.getSelection();
		// アクションコマンドを取得
		String strMethod = modelSelected.getActionCommand();
		// 数値化して取得
		return Integer.parseInt(strMethod);
	}

	/**
	 * 定数名の指定要素に入力された定数名を取得する。
	 * @return 指定要素に入力された定数名
	 */
	public String getSpecificElementName() {
		return tfSpecificElement_.getText();
	}

	/**
	 * 特定要素のインポートテキストフィールドの使用可否を設定する。
	 * インポートの方法が別名の場合のみ使用可能になる。
	 */
	private void enabledTfSpecifcElement_() {
		// インポート方法を取得
		int method = getImportElementMethod();
		// 使用可否フラグを格納
		boolean isEnabled = false;
		// インポート方法より使用可否を判定
		switch (method) {
		// 3:別の要素名として登録する
		case 3:
			// 別の要素名として登録する場合は、使用可能にする。
			isEnabled = true;
			// The field is enabled only when the selected button's action command parses to 3; any
			// other value disables it. A command that is not a decimal integer makes
			// Integer.parseInt throw NumberFormatException.
			break;
		default:
			// それ以外の場合は使用不可にする。
			isEnabled = false;
		}
		// テキストフィールドが存在する場合に
		// 使用可否を設定する。
		if (tfSpecificElement_ != null) {
			// Enabled and editable are switched together, so for other methods the field is greyed
			// out and cannot be typed into; its text is kept, and getSpecificElementName still
			// returns it.
			tfSpecificElement_.setEnabled(isEnabled);
			tfSpecificElement_.setEditable(isEnabled);
		}
	}

	/**
	 * OKボタンの使用可否を設定する
	 */
	private void enabledOkButton_() {
		// インポート方法を取得
		int method = getImportElementMethod();
		// インポートファイル名の文字長を取得
		int importLength = tfImpFile_.getDocument().getLength();
		
		// ＯＫボタンの実行可能フラグ
		boolean isEnabled = false;
		// インポート方法により、使用可能かを判定
		switch (method) {
		// 3:別の要素名として登録する
		case 3:
			// 指定定数名の文字長を取得
			int elementLength = tfSpecificElement_.getDocument().getLength();
			// 定数名が設定されている場合
			isEnabled = (elementLength > 0);
			// 使用可能フラグに最終チェック
			isEnabled = (isEnabled && (importLength > 0));
			// Example: method 3 with source "a.ini" and an empty element name gives elementLength
			// 0, so OK stays disabled; typing "X" makes both lengths positive and enables it.
			break;
		// For every other method only the source path must be non-empty; the destination field and
		// the comment check box are not consulted.
		default:
			// それ以外の場合は、インポートファイル名のチェックのみ
			isEnabled = (importLength > 0);
		}
		// ＯＫボタンが存在する場合に
		// 使用可否を設定する。
		if (btOK_ != null) {
			// This runs from the radio listener during initComp_, before btOK_ is assigned, so the
			// null check skips the update until then.
			btOK_.setEnabled(isEnabled);
		}
	}
	
	/**
	 * XViewを保持する
	 * @param view XViewへの参照
	 */
	public void setXView(XView view) {
		view_ = view;
	}
}
