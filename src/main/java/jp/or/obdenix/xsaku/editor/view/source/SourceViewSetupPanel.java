/*
 * Builds the panel for editing source view styles: a read-only preview of sample XML on the left,
 * font family and size controls and six color buttons on the right, and a checkbox for writing
 * empty elements as tag pairs. The preview document's SourceViewStyleInfo is the live working
 * copy: setSetupInfo keeps a clone as the reset baseline and loads the given info into the
 * controls and the document, each control's listener then edits the document's info and repaints,
 * and getSetupInfo reads that info back. setSetupInfo must run before ResetSetup_, which clones
 * the stored baseline.
 */
package jp.or.obdenix.xsaku.editor.view.source;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.or.obdenix.xsaku.view.FontComboBox;
import jp.or.obdenix.xsaku.view.FontSizeSpinnerModel;

/**
 * ソースビューのスタイル設定を行うためのパネルクラス
 */
public class SourceViewSetupPanel extends JPanel {
	
	/* ----------------------------------------------------------------------- */
	// 定数
	
	/** 
	 * 色選択ボタンの数
	 */
	private static final int COLOR_BTN_CNT	= 6;
	
	// ラベル文字列と超場頭文字の対応
	private static final String[] STYLE_LABEL = 
										{	"要素タグ(E)", 
											"属性名(A)", 
											"属性値(V)", 
											"コメント(C)", 
											"CDATAセクション(I)", 
											"テキスト、その他(T)" };
	private static final char[] STYLE_LABEL_MNEMONIC = { 'E', 'A', 'V', 'C', 'I', 'T' };
	
	// ボタンの配列のインデックス
	private static final int IDX_ELEMENT = 0;
	private static final int IDX_ATTR_NAME = 1;
	private static final int IDX_ATTR_VAL = 2;
	private static final int IDX_COMMENT = 3;
	private static final int IDX_CDATA = 4;
	private static final int IDX_TEXT = 5;
	
	/* ----------------------------------------------------------------------- */
	// 内部コンポーネント
	
	/**
	 * フォントリスト
	 */
	private FontComboBox cbbFont_	= new FontComboBox();
	
	/** フォントサイズ */
	private JSpinner spnSize_ 	= null;
	
	/**
	 * 色選択ボタン（0:要素タグ/1:属性名/2:属性値/3:コメント/4:CDATA/5:テキスト、その他）
	 */
	private JButton[] btColor_ = new JButton[COLOR_BTN_CNT];
	
	/** プレビューのペイン */	
	private PreviewPane svpPreview_ 	= null;
	
	/** リセットボタン */
	private JButton btReset_ 	= null;
	
	/** 初期値ボタン */
	private JButton btDefault_ 	= null;
	
	/** 設定変更前の設定内容 */
	private SourceViewStyleInfo initStyleInfo_	= null;
	
	/** 空要素をタグペアにするかどうかのチェックボックス */
	private JCheckBox cbEmptyTag_ 	= null;
	
	
	/* ----------------------------------------------------------------------- */
	// 構築

	/**
	 * デフォルトコンストラクタ
	 */
	public SourceViewSetupPanel() {
		setLayout( new GridBagLayout() );
		
		GridBagConstraints gbc = new GridBagConstraints();

		// プレビューのペイン
		gbc.gridx = 0;
		// The preview sits in column 0 and spans two rows, so it stands beside both the font panel
		// (row 0) and the color panel (row 1) in column 1.
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		// The preview panel is built first so svpPreview_ exists before any control listener that
		// reads its document can fire.
		add( createPreviewPanel_(), gbc );
		
		// フォント設定
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add( createFontPanel_(), gbc );

		// スタイル設定
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add( createStylePanel_(), gbc );
		
		// 空要素をタグペア表現にするかどうか
		cbEmptyTag_ = new JCheckBox( "空要素は開始タグ終了タグの対とする。" );
		// Only the preview text changes here; the pair-tag flag reaches the style info only when
		// getSetupInfo copies the checkbox state.
		cbEmptyTag_.addItemListener( new ItemListener() {
			public void itemStateChanged( ItemEvent e ) {
				JCheckBox sender = (JCheckBox)e.getSource();
				
				// プレビュー
				setPreviewText_( sender.isSelected() );
			}
		});
		// The checkbox goes in row 2, under the preview and the two settings panels.
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add( cbEmptyTag_, gbc );
	}
	
	
	/* ----------------------------------------------------------------------- */
	/* インターフェース */
	
	/**
	 * 設定情報をパネルに設定する。
	 * 
	 * @param styleInfo スタイル設定情報
	 */
	public void setSetupInfo( final SourceViewStyleInfo styleInfo ) {
		// 設定変更前の設定内容を保持する。
		initStyleInfo_ = (SourceViewStyleInfo)styleInfo.clone();
		
		// 設定
		setSetupInfoToComp_( styleInfo );
		
		// The clone taken above stays untouched as the ResetSetup_ baseline, while styleInfo
		// itself was handed to the preview document by setSetupInfoToComp_.
		repaint();
	}
	
	/**
	 * 設定情報を取得する。
	 * 
	 * @return 設定情報
	 */
	public SourceViewStyleInfo getSetupInfo() {
		// The document's current style info carries every color, font and size edit made so far;
		// the checkbox state is written into it just before it is returned.
		SourceViewStyleInfo styleInfo = ((XmlDocument)svpPreview_.getDocument()).getSourceViewStyleInfo();
		styleInfo.setEmptyTagPairStyle( cbEmptyTag_.isSelected() );
		return styleInfo;
	}

	/**
	 * パネルの全コンポーネントに設定値を設定する。
	 * 
	 * @param styleInfo スタイル設定情報
	 */
	private void setSetupInfoToComp_( SourceViewStyleInfo styleInfo ) {
		cbbFont_.setSelectedFontFamily( styleInfo.getFontFamily() );
		// The size spinner holds strings, so the int is converted here and parsed back in
		// changeFontSize_. A changed value notifies changeFontSize_, which still writes into the
		// document's previous info, because styleInfo is attached only at the end of this method.
		spnSize_.setValue( Integer.toString( styleInfo.getFontSize() ) );
		// Each button shows its color as its background, and the button index is mapped to the
		// style-info kind constant because the two numberings differ.
		btColor_[ IDX_ELEMENT ].setBackground( styleInfo.getColor( SourceViewStyleInfo.ELEMENT ) );
		btColor_[ IDX_ATTR_NAME ].setBackground( styleInfo.getColor( SourceViewStyleInfo.ATTR_NAME ) );
		btColor_[ IDX_ATTR_VAL ].setBackground( styleInfo.getColor( SourceViewStyleInfo.ATTR_VALUE ) );
		btColor_[ IDX_COMMENT ].setBackground( styleInfo.getColor( SourceViewStyleInfo.COMMENT ) );
		btColor_[ IDX_CDATA ].setBackground( styleInfo.getColor( SourceViewStyleInfo.CDATA ) );
		btColor_[ IDX_TEXT ].setBackground( styleInfo.getColor( SourceViewStyleInfo.TEXT ) );
		// The checkbox listener fires only when the state actually changes; it then rebuilds the
		// preview text in the matching empty-tag form.
		cbEmptyTag_.setSelected( styleInfo.isEmptyTagPairStyle() );
		
		((XmlDocument)svpPreview_.getDocument()).setSourceViewStyleInfo( styleInfo );
	}
	
	
	/* ----------------------------------------------------------------------- */
	/* GUI */

	/** 
	 * フォント設定GUIを構築して返却する。
	 * 
	 * @return フォント設定GUI
	 */
	private JPanel createFontPanel_() {
		JPanel p = new JPanel();
		p.setBorder( new TitledBorder( "フォント設定" ) );
		p.setLayout( new GridBagLayout() );
		
		// ------------------------------------------------------------------- //
		// フォント設定
		
		// ラベル
		JLabel label = new JLabel( "フォント(F)" );
		label.setDisplayedMnemonic( 'F' );
		// The label's mnemonic moves focus to the font combo box.
		label.setLabelFor( cbbFont_ );
		
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		p.add( label, gbc );
		
		cbbFont_.addItemListener( new ItemListener() {
			public void itemStateChanged( ItemEvent e ) {
				changeFont_();
			}
		});
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		p.add( cbbFont_, gbc );
		
		
		// ------------------------------------------------------------------- //
		// サイズ設定
		
		// ラベル
		label = new JLabel( "サイズ(S)" );
		label.setDisplayedMnemonic( 'S' );
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		p.add( label, gbc );
		
		// The spinner's editor reads its value back as a String in changeFontSize_.
		SpinnerModel spnModel = new FontSizeSpinnerModel();
		spnSize_ = new JSpinner( spnModel );
		label.setLabelFor( spnSize_ );
		spnSize_.addChangeListener( new ChangeListener() {
			public void stateChanged( ChangeEvent e ) {
				changeFontSize_();
			}
		});

		// スピナーの編集用コンポーネントの横幅を修正（M...のJLabel、数値幅分）
		JComponent editor = spnSize_.getEditor();
		FontMetrics fm = editor.getFontMetrics( editor.getFont() );
		// Only the width is overridden, set to the width of three 'M' characters in the editor's
		// font, so the field fits a three-digit size; the preferred height is kept.
		int width = SwingUtilities.computeStringWidth( fm, "MMM" );
		
		Dimension d = editor.getPreferredSize();
		d.width = width;

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		editor.setPreferredSize( d );

		p.add( spnSize_, gbc );
		
		return p;
	}


	/** 
	 * スタイル設定GUIを構築して返却する。
	 * 
	 * @return スタイル設定GUI
	 */
	private JPanel createStylePanel_() {
		JPanel p = new JPanel();
		p.setBorder( new TitledBorder( "色設定" ) );
		p.setLayout( new GridBagLayout() );
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// These insets and the NORTHWEST anchor hold for every label and button added below.
		gbc.insets = new Insets( 2, 4, 2, 2 );
		
		// ------------------------------------------------------------------- //
		// アクションリスナー
		
		ActionListener styleLis = new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				int idx = -1;
				Object sender = e.getSource();
				for (int i = 0; i < btColor_.length; i++) {
					if (sender == btColor_[i]) {
						idx = i;
						break;
					}
				}
				
				changedColor_( idx );
			}
		};
		
		// ------------------------------------------------------------------- //
		// ラベル＋「色」ボタンの追加
		
		for (int i = 0; i < COLOR_BTN_CNT; i++) {
			JLabel label = new JLabel( STYLE_LABEL[i] );
			label.setDisplayedMnemonic( STYLE_LABEL_MNEMONIC[i] );
			
			gbc.gridx = 0;
			gbc.gridy = i;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			
			p.add( label, gbc );
			
			// The one-space text keeps the button small while leaving its background visible as a
			// color swatch.
			btColor_[i] = new JButton( " " );
			btColor_[i].setMnemonic( STYLE_LABEL_MNEMONIC[i] );
			label.setLabelFor( btColor_[i] );
			
			btColor_[i].addActionListener( styleLis );
			
			gbc.gridx = 1;
			gbc.gridy = i;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			
			p.add( btColor_[i], gbc );
		}
		
		// ------------------------------------------------------------------- //
		// リセットボタン
		gbc.gridx = 2;
		gbc.gridy = 4;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		
		btReset_ = new JButton( "リセット(R)" );
		btReset_.setMnemonic( 'R' );
		btReset_.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				ResetSetup_();
			}
		});
		p.add( btReset_, gbc );

		// ------------------------------------------------------------------- //
		// 初期値ボタン
		gbc.gridx = 2;
		gbc.gridy = 5;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		
		btDefault_ = new JButton( "初期値(D)" );
		btDefault_.setMnemonic( 'D' );
		btDefault_.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				defaultSetup_();
			}
		});
		p.add( btDefault_, gbc );
		
		return p;
	}
	

	/** 
	 * プレビューGUIを構築して返却する。
	 * 
	 * @return プレビューGUI
	 */
	private JPanel createPreviewPanel_() {
		JPanel p = new JPanel();
		// A 1x1 grid makes the scroll pane fill the whole titled area.
		p.setLayout( new GridLayout(1, 1) );
		p.setBorder( new TitledBorder( "プレビュー" ) );
		
		svpPreview_ = new PreviewPane(this);
		svpPreview_.setEditorKit( new XmlEditorKit() );
		svpPreview_.setSelectionColor( new Color(SourceViewStyleInfo.DEF_SELECTION_COLOR) );
		
		// 表示
		setPreviewText_( false );

		// The pane is read-only, and PreviewPane turns mouse input into repaints only.
		svpPreview_.setEditable( false );
		
		JScrollPane scPreview = new JScrollPane( svpPreview_ );
		p.add( scPreview );
		
		// 取り敢えずサイズを設定
		p.setPreferredSize( p.getPreferredSize() );
		
		return p;
	}

	/**
	 * プレビューにテキストを設定する。
	 * 
	 * @param bPairTagStyle 空要素を対とするかどうか
	 */
	private void setPreviewText_( boolean bPairTagStyle ) {
		StringBuffer buf = new StringBuffer();
		
		// The two samples differ only in the empty element line: `<element attr2="val"></element>`
		// versus `<element attr2="val" />`. Both contain an element, attribute name and value,
		// comment, CDATA section and text, so every color category shows.
		if (bPairTagStyle) {
			buf.append( "<element attr1=\"val\">\n" );
			buf.append( "  <!-- コメント -->\n" );
			buf.append( "  <![CDATA[ CDATAセクション ]]>\n" );
			buf.append( "  テキスト\n" );
			buf.append( "    <element attr2=\"val\"></element>\n" );
			buf.append( "    <element>テキスト</element>\n" );
			buf.append( "</element>\n" );
		} else {
			buf.append( "<element attr1=\"val\">\n" );
			buf.append( "  <!-- コメント -->\n" );
			buf.append( "  <![CDATA[ CDATAセクション ]]>\n" );
			buf.append( "  テキスト\n" );
			buf.append( "    <element attr2=\"val\" />\n" );
			buf.append( "    <element>テキスト</element>\n" );
			buf.append( "</element>\n" );
		}
		
		// Replacing the text rebuilds the document content. Colors still come from the document's
		// style info.
		svpPreview_.setText( buf.toString() );
		svpPreview_.repaint();
	}
	
	/* ----------------------------------------------------------------------- */
	/* アクション */

	/**
	 * フォント名が変更された場合、コンポーネントの関連する部分を修正する。
	 */
	private void changeFont_() {
		// フォントファミリ名の取得/反映
		SourceViewStyleInfo styleInfo = ((XmlDocument)svpPreview_.getDocument()).getSourceViewStyleInfo();
		// When the document has no style info yet, neither the info nor the preview font changes.
		if (styleInfo == null) {
			return;
		}
		
		Font fontSel = cbbFont_.getSelectedFont();
		styleInfo.setFontFamily( fontSel.getFamily() );
		
		Font fontCur = svpPreview_.getFont();
		// Only the family is replaced; the preview's current style and size are kept.
		Font font = new Font( fontSel.getFamily(), fontCur.getStyle(), fontCur.getSize() );
		svpPreview_.setFont( font );
		repaint();
	}

	/**
	 * フォントサイズが変更された場合、コンポーネントの関連する部分を修正する。
	 */
	private void changeFontSize_() {
		// フォントサイズの取得/反映
		SourceViewStyleInfo styleInfo = ((XmlDocument)svpPreview_.getDocument()).getSourceViewStyleInfo();
		if (styleInfo == null) {
			return;
		}
		
		// The value -1 survives a failed parse, so the size check below rejects unparsable text.
		// For example "12" applies size 12, while "abc" or "0" change nothing.
		int size = -1;
		
		try {
			size = Integer.parseInt( (String)spnSize_.getValue() );
		} catch (NumberFormatException e) {
			// Ignore.
		}
		
		if (size > 0) {
			styleInfo.setFontSize( size );
			// Unlike changeFont_, this also resets the style to PLAIN; the int size is widened to
			// the float that deriveFont takes.
			Font font = svpPreview_.getFont().deriveFont( Font.PLAIN, size );
			svpPreview_.setFont(font);
		}
	}

	/**
	 * 色が変更された場合、コンポーネントの関連する部分を修正する。
	 * 
	 * @param idx  ボタンのインデックス
	 */
	private void changedColor_( int idx ) {
		SourceViewStyleInfo styleInfo = ((XmlDocument)svpPreview_.getDocument()).getSourceViewStyleInfo();
		if (styleInfo == null) {
			return;
		}

		// 種別の取得
		Color color = null;
		int style = 0;
		// Maps the button index to the style-info kind. For example, button 0 (IDX_ELEMENT) maps
		// to ELEMENT, whose value is 3. If no case matches, style stays 0, which is TEXT.
		switch (idx) {
			case IDX_TEXT:
				style = SourceViewStyleInfo.TEXT;
				break;
			case IDX_COMMENT:
				style = SourceViewStyleInfo.COMMENT;
				break;
			case IDX_CDATA:
				style = SourceViewStyleInfo.CDATA;
				break;
			case IDX_ELEMENT:
				style = SourceViewStyleInfo.ELEMENT;
				break;
			case IDX_ATTR_NAME:
				style = SourceViewStyleInfo.ATTR_NAME;
				break;
			case IDX_ATTR_VAL:
				style = SourceViewStyleInfo.ATTR_VALUE;
				break;
		}
		
		// 既存の色を取得
		color = styleInfo.getColor( style );
		
		// 新たな色を選択してもらう。
		color = JColorChooser.showDialog( this, "色の選択", color);
		
		// 変更
		if (color != null) {
			// The document's info is edited in place, and repainting shows the new color in the
			// preview.
			styleInfo.setColor( style, color );
			repaint();
			
			btColor_[idx].setBackground( color );
		}
	}
	
	/**
	 * 設定状態を復元する。
	 */
	public void ResetSetup_() {
		// The baseline is cloned again, so edits made after this reset cannot alter it and a later
		// reset restores the same state.
		SourceViewStyleInfo styleInfo = (SourceViewStyleInfo)initStyleInfo_.clone();
		
		// 設定
		setSetupInfoToComp_( styleInfo );
		
		// プレビュー
		((XmlDocument)svpPreview_.getDocument()).setSourceViewStyleInfo( styleInfo );
		
		repaint();
		svpPreview_.repaint();
	}
	
	/**
	 * 設定状態を初期状態にする。
	 */
	public void defaultSetup_() {
		// A fresh default set is built on each call. Its pair-tag flag is false, so loading it
		// clears the checkbox.
		SourceViewStyleInfo styleInfo = SourceViewStyleInfo.getDefaultStyleInfo();
		
		// 設定
		setSetupInfoToComp_( styleInfo );
		
		// プレビュー
		((XmlDocument)svpPreview_.getDocument()).setSourceViewStyleInfo( styleInfo );
		
		repaint();
		svpPreview_.repaint();
	}
	
	
	/* ----------------------------------------------------------------------- */
	// ソースビューペイン
	
	/**
	 * プレビュー用ソースビューペインクラス<br>
	 * FIXME: ダミークラス、単に、repaint()を実行するだけである。
	 */
	static class PreviewPane extends SourceViewPane {
		
		private final SourceViewSetupPanel owner;

		/**
		 * @param owner
		 */
		PreviewPane(SourceViewSetupPanel owner) {
			// The overrides below do not call the superclass, so mouse listeners registered on
			// this pane get no events; each press, click, move or drag only repaints it.
			super();
			this.owner = owner;
		}

		/* (non-Javadoc)
		 * @see java.awt.Component#processMouseEvent(java.awt.event.MouseEvent)
		 */
		protected void processMouseEvent(MouseEvent e) {
			// 画面再表示
			repaint();
		}
		/**
		 * {@inheritDoc}
		 */
		protected void processMouseMotionEvent(MouseEvent e) {
			// 画面再表示
			repaint();
		}
	}

}
