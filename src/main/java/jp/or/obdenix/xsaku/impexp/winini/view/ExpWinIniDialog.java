/*
 * Shows a fixed-size dialog for choosing where and how to export, built from a view definition by
 * PanelBuilder and wired up by looking components up under the name constants below. Every edit of
 * the destination or comment-character field, and every toggle of the comment check box, calls
 * enabledOkButton_, so the OK button follows the current input. The browse button fills the
 * destination field from a file chooser fetched lazily from the XView, so setXView must be called
 * before that button is first pressed. getCondition reads the three inputs back as one
 * ExportCondition.
 */
package jp.or.obdenix.xsaku.impexp.winini.view;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

import jp.or.obdenix.lib.view.swing.BaseDialog;
import jp.or.obdenix.lib.view.swing.GenericFileFilter;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.impexp.winini.ExportCondition;
import jp.or.obdenix.xsaku.resource.ViewDefineResource;
import jp.or.obdenix.xsaku.util.IOUtility;
import jp.or.obdenix.xsaku.view.LimitLengthDocument;
import jp.or.obdenix.xsaku.view.PanelBuilder;

public class ExpWinIniDialog extends BaseDialog {
	/** ＯＫボタン定義名 */
	public static final String OK_BUTTON = "btOK";
	/** キャンセルボタン定義名 */
	public static final String CANCEL_BUTTON = "btCancel";
	/** エクスポート先テキストfield定義名 */
	public static final String DESTINATION = "tfDest";
	/** セクションのコメントをエクスポートするcheck box定義名 */
	public static final String EXP_COMMENT = "cbExpComment";
	/** コメント記号定義名 */
	public static final String COMMENT_CHAR = "tfCommentChar";
	/** 参照ボタン定義名 */
	public static final String REF = "btRef";

	/** エクスポート画面の要素 */
	private PanelBuilder bpExp_ = null;
	/** エクスポート先テキストフィールドのオブジェクト */
	private JTextField tfDest_ = null;
	/** コメントエクスポートフラグのオブジェクト */
	private JCheckBox cbExpComment_ = null;
	/** コメント文字テキストフィールドのオブジェクト */
	private JTextField tfCommentStr_ = null;

	/** OKボタン オブジェクト */
	private JButton btOK_ = null;
	/** プロファイルを開くためのFileChooser */
	private JFileChooser fcExp_ = null;

	/** XViewへの参照 */
	private XView view_ = null;
	
	/**
	 * コンストラクター
	 * @param owner 親フレーム
	 * @param title ダイアログのタイトル
	 * @param modal モーダル/モードレス／true:モーダル
	 */
	public ExpWinIniDialog(Frame owner, String title, boolean modal) {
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
		bpExp_ = new PanelBuilder();
		// ビュー定義ファイルからビルドを行う。
		ViewDefineResource resource = ViewDefineResource.getInstance();
		// The lookups below find components by the name constants of this class, so those names
		// must match the components in the view definition loaded here.
		bpExp_.build(resource.getResourceURL(ViewDefineResource.EXP_WININI_DIALOG));
		// コンテンツパースに追加
		this.getContentPane().add(bpExp_.getPanel());
		
		// エクスポート先のテキストフィールドを保持
		tfDest_ = (JTextField)bpExp_.getComponent(DESTINATION);
		// DocumentListenerをエクスポート先フィールドへ設定する。
		tfDest_.getDocument().addDocumentListener(new DocumentListener() {
			// All three callbacks just recompute the OK state, so typing, deleting and a setText
			// from the browse button all update it.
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
		JButton btRef = (JButton)bpExp_.getComponent(REF);
		btRef.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// FileChooserの生成
				if (fcExp_ == null) {
					// The chooser is fetched on first use and kept in fcExp_, so later presses
					// reuse the same chooser; view_ must already have been set through setXView.
					fcExp_ = view_.getIniFileChooser();
				}
				// FileDialogの生成
				int state = fcExp_.showOpenDialog(ExpWinIniDialog.this);
				// ＯＫボタン以外が押下された時、メソッドを終了
				if (state != JFileChooser.APPROVE_OPTION) {
					// Cancel or an error in the chooser leaves the destination field unchanged.
					return;
				}
				// プロファイル格納ファイルの取得
				File fExport = fcExp_.getSelectedFile();
				// ファイル名を取得
				String strPath = fExport.getAbsolutePath();
				// フィルターを取得
				FileFilter ffSelected = fcExp_.getFileFilter();
				// 選択されたフィルターが標準定義の拡張子の場合は、拡張子を付加する
				if (ffSelected instanceof GenericFileFilter) {
					// フィルターの拡張子を取得
					String[] exts = ((GenericFileFilter)ffSelected).getExtensions();
					// The path goes through IOUtility.appendExtension only when the chosen filter
					// has exactly one extension equal to "ini" ignoring case: {"INI"} qualifies,
					// {"ini", "txt"} does not, and any other filter keeps the absolute path as
					// selected.
					if (exts.length == 1 && "ini".compareToIgnoreCase(exts[0]) == 0) {
						strPath = IOUtility.appendExtension(fExport, "ini");
					}
				}
				// プロファイルのパスを設定する。
				tfDest_.setText(strPath);
			}
		});
		
		// セクションのコメントをエクスポートするcheck box
		cbExpComment_ = (JCheckBox)bpExp_.getComponent(EXP_COMMENT);
		// セクションのコメントをエクスポートするcheck boxへ、
		// ItemListenerを登録する
		cbExpComment_.addItemListener(new ItemListener() {
			// Toggling the box changes whether a comment character is required, so the OK state is
			// recomputed.
			public void itemStateChanged(ItemEvent e) {
				enabledOkButton_();				
			}
		});
		
		// コメント文字テキストフィールド
		tfCommentStr_ = (JTextField)bpExp_.getComponent(COMMENT_CHAR);
		// 1文字以外の入力を行えなくする
		tfCommentStr_.setDocument(new LimitLengthDocument(1));
		
		// DocumentListenerをコメント文字フィールドへ設定する。
		tfCommentStr_.getDocument().addDocumentListener(new DocumentListener() {
			// The listener goes on the document installed by setDocument just above; added before
			// that call, it would sit on the replaced document and never be notified.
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
		btOK_ = (JButton)bpExp_.getComponent(OK_BUTTON);
		// The base dialog is handed the OK button, and the reference is also kept so
		// enabledOkButton_ can enable or disable it.
		super.setOKButton(btOK_);
		// キャンセルボタンの設定
		super.setCancelButton((JButton)bpExp_.getComponent(CANCEL_BUTTON));
	
		// ＯＫボタンの使用可否設定
		enabledOkButton_();
	}
	
	/**
	 * プロファイルのエクスポート条件を取得する
	 * @return WinIniエクスポート条件
	 */
	public ExportCondition getCondition() {
		// コメント文字を取得
		String strComment = tfCommentStr_.getText();
		// コメント文字の文字長をチェック
		Character chComment = null;
		// Only text of exactly one character becomes the comment character, whatever the check box
		// says: "#" gives '#', while an empty field gives null.
		if (strComment != null && strComment.length() == 1) {
			chComment = new Character(strComment.charAt(0));
		}
		
		// ExportConditionを生成し返す
		return new ExportCondition(
			tfDest_.getText(),
			cbExpComment_.isSelected(),
			chComment
		);
	}

	/**
	 * OKボタンの使用可否を設定する
	 */
	private void enabledOkButton_() {
		// エクスポートパスが入力されている否かを取得する。
		boolean hasPath = (tfDest_.getDocument().getLength() > 0);
		
		// Example: destination "out.ini", box checked, empty comment field gives hasPath true and
		// hasComment false, so OK stays disabled; unchecking the box makes hasComment true and
		// enables it.
		boolean hasComment = false;
		// セクションのコメントをエクスポートするが選択されている時
		if (cbExpComment_.isSelected()) {
			// コメント文字が設定されているかをチェックする。
			hasComment = (tfCommentStr_.getDocument().getLength() == 1);
			
		} else {
			// セクションのコメントをエクスポートしない場合は、コメント文字は空でもＯＫ
			hasComment = true;
		}
		
		// OKボタンが実行可能かフラグを格納
		boolean isEnabled = (hasPath && hasComment);
		// OKボタンへ設定
		if (btOK_ != null) {
			// btOK_ is null until initComp_ assigns it, so any call before that skips the update.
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
