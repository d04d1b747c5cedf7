/*
 * Holds the source view's style settings: six colors keyed by int kind constants, the font family
 * and size, the selection color, the empty-element pair flag and the tab width.
 * getDefaultStyleInfo builds the default set, getColor and setColor route a kind to its field (any
 * kind not listed falls back to the text color), and clone and equals cover every field. The
 * default font family is chosen once, in a static initializer, from the os.name system property.
 */
package jp.or.obdenix.xsaku.editor.view.source;

import java.awt.Color;

import jp.or.obdenix.lib.lang.StringUtility;

/**
 * ソースビューのスタイル設定です。
 */
public class SourceViewStyleInfo {

	/* ----------------------------------------------------------------------- */
	// 定数
	
	/** 色の種別：要素名 */
	public static final int ELEMENT		= 3;
	
	/** 色の種別：CDATAセクション */
	public static final int CDATA		= 2;
	
	/** 色の種別：コメント */
	public static final int COMMENT		= 1;
	
	/** 色の種別：属性名 */
	public static final int ATTR_NAME	= 4;

	/** 色の種別：属性値 */
	public static final int ATTR_VALUE	= 5;
	
	/** 色の種別：その他（要素内テキスト等） */
	public static final int TEXT		= 0;


	/** 初期の色：要素名 */
	public static final int DEF_CLR_ELEMENT		= 0xFF0000CC;
	
	/** 初期の色：CDATAセクション */
	public static final int DEF_CLR_CDATA		= 0xFF990000;
	
	/** 初期の色：コメント */
	public static final int DEF_CLR_COMMENT		= 0xFF666666;
	
	/** 初期の色：属性名 */
	public static final int DEF_CLR_ATTR_NAME	= 0xFF990099;

	/** 初期の色：属性値 */
	public static final int DEF_CLR_ATTR_VALUE	= 0xFFCC0000;

	/** 初期の色：その他（要素内テキスト等） */
	public static final int DEF_CLR_TEXT		= 0xFF000000;

	/** 初期の選択色 */
	public static final int DEF_SELECTION_COLOR	= 0xFF003399;

	/** 初期のフォントファミリー */
	public static  String DEFAULT_FONT_FAMILY	= "monospaced";

	static {
		// Windowsの場合は、ＭＳ ゴシック
		String osName = System.getProperty("os.name");
		// Only these three exact os.name values select the other family; any other value keeps
		// "monospaced".
		if (   osName.equals( "Windows XP" ) 
		    || osName.equals( "Windows NT" ) 
		    || osName.equals( "Windows 2000" )) {
		    
			DEFAULT_FONT_FAMILY = "ＭＳ ゴシック";
			
		} else {
			DEFAULT_FONT_FAMILY	= "monospaced";
		}
	}

	/** 初期のフォントサイズ */
	public static final int DEFAULT_FONT_SIZE	= 12;

	
	
	/* ----------------------------------------------------------------------- */
	// 静的メソッド
	
	/**
	 * 初期設定のスタイル情報を取得する。
	 * 
	 * @return スタイル情報
	 */
	public static SourceViewStyleInfo getDefaultStyleInfo() {
		// Each of the six colors, the font and the selection color is set explicitly; the pair
		// flag (false) and tab width (4) come from the field initializers. Color(int) uses only
		// the low 24 bits as RGB.
		SourceViewStyleInfo info = new SourceViewStyleInfo();
		
		info.setColor( ELEMENT, new Color(DEF_CLR_ELEMENT) );
		info.setColor( CDATA, new Color(DEF_CLR_CDATA) );
		info.setColor( COMMENT, new Color(DEF_CLR_COMMENT) );
		info.setColor( TEXT, new Color(DEF_CLR_TEXT) );
		info.setColor( ATTR_NAME, new Color(DEF_CLR_ATTR_NAME) );
		info.setColor( ATTR_VALUE, new Color(DEF_CLR_ATTR_VALUE) );
		info.setFontFamily( DEFAULT_FONT_FAMILY );
		info.setFontSize( DEFAULT_FONT_SIZE );
		info.setSelectionColor( new Color(DEF_SELECTION_COLOR) );
		
		return info;
	}

	
	/* ----------------------------------------------------------------------- */
	// 要素

	/** コメント色 */
	private Color commentColor_ = null;

	/** テキスト色 */
	private Color textColor_ = null;

	/** CDATAセグメント色 */
	private Color cdataColor_ = null;

	/** 要素色 */
	private Color elementColor_ = null;

	/** 属性色 */
	private Color attrColor_ = null;
	
	/** 属性値色 */
	private Color attrValueColor_ = null;
	
	/** フォントファミリ名 */
	private String fontFamily_ = null;
	
	/** フォントサイズ */
	private int fontSize_ = DEFAULT_FONT_SIZE;
	
	/** 選択色 */
	private Color selectionColor_ = null;
	
	/** 空要素をタグペアにするかどうか */
	private boolean bPairTagStyle_ = false;
	
	/** TABの表示上の幅 */
	private int tabSize_ = 4;


	/* ----------------------------------------------------------------------- */
	// Accessor
	
	/**
	 * 色を取得する。
	 * 
	 * @param style 色の種別
	 * @return 色
	 */
	public Color getColor( int style ) {
		// Starting from textColor_ means TEXT and any unrecognised kind both return the text
		// color. For example, getColor(0) and getColor(9) both return textColor_. This matches
		// setColor's default branch. A color never set returns null.
		Color color = textColor_;

		switch (style) {
			case ELEMENT:
				color = elementColor_;
				break;
			case CDATA:
				color = cdataColor_;
				break;
			case COMMENT:
				color = commentColor_;
				break;
			case ATTR_NAME:
				color = attrColor_;
				break;
			case ATTR_VALUE:
				color = attrValueColor_;
				break;

		}

		return color;
	}
	
	/**
	 * 選択色を取得する。
	 * 
	 * @param style 色の種別
	 * @return 色
	 */
	public Color getSelectedColor( int style ) {
		// The style argument is ignored; white is returned for every kind.
		return Color.white;
	}
	
	
	/**
	 * 色を設定する。
	 * 
	 * @param style 色の種別
	 * @param color 色
	 */
	public void setColor( int style, Color color ) {
		// Any kind not listed, TEXT included, writes textColor_.
		switch (style) {
			case ELEMENT:
				elementColor_ = color;
				break;
			case CDATA:
				cdataColor_ = color;
				break;
			case COMMENT:
				commentColor_ = color;
				break;
			case ATTR_NAME:
				attrColor_ = color;
				break;
			case ATTR_VALUE:
				attrValueColor_ = color;
				break;
			default:
				textColor_ = color;
				break;
		}
	}
	
	
	//Javadoc省略
	public Object clone() {
		SourceViewStyleInfo newObj = new SourceViewStyleInfo();
		
		// All six colors and the font family must be non-null here, since each is dereferenced.
		// Each color is rebuilt from its RGB value, while the selection color below is copied by
		// reference.
		newObj.commentColor_ 	= new Color( commentColor_.getRGB() );
		newObj.textColor_ 		= new Color( textColor_.getRGB() );
		newObj.cdataColor_ 		= new Color( cdataColor_.getRGB() );
		newObj.elementColor_ 	= new Color( elementColor_.getRGB() );
		newObj.attrColor_ 		= new Color( attrColor_.getRGB() );
		newObj.attrValueColor_ 	= new Color( attrValueColor_.getRGB() );
		newObj.fontFamily_ 		= new String(fontFamily_);
		newObj.fontSize_		= fontSize_;
		newObj.selectionColor_	= selectionColor_;
		newObj.bPairTagStyle_	= bPairTagStyle_;
		newObj.tabSize_			= tabSize_;
		
		return newObj;
	}
	

	//Javadoc省略
	public boolean equals( Object obj ) {
		boolean b = false;
		
		if (obj instanceof SourceViewStyleInfo) {
			SourceViewStyleInfo info = (SourceViewStyleInfo)obj;
			
			// The six colors, font family, size, selection color, pair-tag style and tab size are
			// compared. The six colors must be non-null on this side.
			boolean a1 = commentColor_.equals( info.commentColor_ );
			boolean a2 = textColor_.equals( info.textColor_ );
			boolean a3 = cdataColor_.equals( info.cdataColor_ );
			boolean a4 = elementColor_.equals( info.elementColor_ );
			boolean a5 = attrColor_.equals( info.attrColor_ );
			boolean a6 = attrValueColor_.equals( info.attrValueColor_ );
			boolean a7 = StringUtility.isEqual( fontFamily_, info.fontFamily_ );
			boolean a8 = (fontSize_ == info.fontSize_);
			// Unlike the six colors, the selection color may be null on either side.
			boolean a9 = (selectionColor_ == null) ? (info.selectionColor_ == null)
			                                       : selectionColor_.equals( info.selectionColor_ );
			boolean a10 = (bPairTagStyle_ == info.bPairTagStyle_);
			boolean a11 = (tabSize_ == info.tabSize_);
			b = (a1 && a2 && a3 && a4 && a5 && a6 && a7 && a8 && a9 && a10 && a11); 
		}
		
		return b;
	}

	/**
	 * フォントファミリ名を取得する。
	 * 
	 * @return フォントファミリ名
	 */
	public String getFontFamily() {
		return fontFamily_;
	}

	/**
	 * フォントファミリ名を設定する。
	 * 
	 * @param fontFamily フォントファミリ
	 */
	public void setFontFamily( String fontFamily ) {
		fontFamily_ = fontFamily;
	}

	/**
	 * フォントサイズを得る。
	 * 
	 * @return フォントサイズ
	 */
	public int getFontSize() {
		return fontSize_;
	}

	/**
	 * フォントサイズを設定する。
	 * 
	 * @param fontSize フォントサイズ
	 */
	public void setFontSize( int fontSize ) {
		// No range check is made here; the setup panel passes only sizes greater than zero.
		fontSize_ = fontSize;
	}

	/**
	 * 選択色を設定する。
	 * 
	 * @param selectionColor 選択色
	 */
	public void setSelectionColor( Color selectionColor ) {
		selectionColor_ = selectionColor;
	}

	/**
	 * 選択色を取得する。
	 * 
	 * @return 選択色
	 */
	public Color getSelectionColor() {
		return selectionColor_;
	}

	/**
	 * 空要素をタグペアにするかどうか設定する。
	 * 
	 * @param bPairStyle
	 */
	public void setEmptyTagPairStyle( final boolean bPairStyle ) {
		bPairTagStyle_ = bPairStyle;
	}

	/**
	 * 空要素をタグペアにするかどうか
	 * 
	 * @return
	 */
	public boolean isEmptyTagPairStyle() {
		return bPairTagStyle_;
	}

	/**
	 * TABの表示上の幅を設定する。
	 * 
	 * @param tabSize 表示上の幅
	 */
	public void setTabSize( final int tabSize ) {
		// The value is stored as given, with no range check; the default is 4.
		tabSize_ = tabSize;
	}

	/**
	 * TABの表示上の幅を取得する。
	 * 
	 * @return
	 */
	public int getTabSize() {
		return tabSize_;
	}

}
