/*
 * Paints each line of text with colors chosen by parse range. Both draw methods read the text into
 * an XmlSegment, which XmlDocument fills with its shared ranges. drawTabbedText_ then groups
 * characters into runs of one range type. It draws each run with the normal or selected color when
 * the type changes, at a tab or line break, and at the end. Tabs advance x through the view's
 * TabExpander.
 */
package jp.or.obdenix.xsaku.editor.view.source;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.TabExpander;

public class XmlEditorView extends PlainView
{
	public XmlEditorView(Element elem)
	{
		super(elem);
	}

	/*
	 *  未選択領域の描画処理
	 */
	protected int drawUnselectedText(Graphics g, int x, int y,
									 int p0, int p1)
										 throws BadLocationException
	{
		XmlDocument doc = (XmlDocument)getDocument();
		XmlSegment s = new XmlSegment();
		// XmlDocument's getText override attaches its parse ranges to s.result.
		doc.getText(p0, p1 - p0, s);
		return drawTabbedText_(s, x, y, g, this, p0, doc, false);
	}

	/*
	 * 選択領域の描画処理
	 */
	protected int drawSelectedText(Graphics g, int x, int y,
	                               int p0, int p1) 
	                                 throws BadLocationException
	{
		XmlDocument doc = (XmlDocument)getDocument();
		XmlSegment s = new XmlSegment();
		doc.getText(p0, p1 - p0, s);
		return drawTabbedText_(s, x, y, g, this, p0, doc, true);
	}

	private int drawTabbedText_(XmlSegment code, int x, int y,
								Graphics g, TabExpander e, int startOffset, XmlDocument doc,
								boolean selected)
	{
		// Graphオブジェクトからフォントメトリクスを取得します。
		FontMetrics fontMetrics = g.getFontMetrics();
		int nextX = x;

		// 描画する文字列の文字列配列、オフセット、描画長さを取得します。
		char[] chars = code.array;
		int chOff = code.offset;
		int chLen  = 0;
		int chOff0 = code.offset;
		// Exclusive end index within the array.
		int chArrEnd = code.offset + code.count;

		SourceViewStyleInfo styleInfo = doc.getSourceViewStyleInfo();
		ParserResultContainer container = code.result;
		int rangeType = 0;
		// The first character's range type picks the starting color.
		if (container != null && container.result_ != null)
		{
			rangeType = getNowRangeType_(container, startOffset);
		}

		// 文字列を描画していきます。
		for (int i = chOff; i < chArrEnd; i++)
		{
			char ch = chars[i];

			if (ch == '\t') 
			{
				// タブ文字の前までの文字列を描画します。
				if (chLen > 0) 
				{
					g.setColor((selected == true) ? styleInfo.getSelectedColor(rangeType):
													styleInfo.getColor(rangeType));
					g.drawChars(chars, chOff0, chLen, x, y);
					chLen = 0;
				}
				chOff0 = i + 1;

				// x軸の位置を算出します。
				if (e != null) {
					// The tab's document offset is startOffset + (i - chOff).
					nextX = (int) e.nextTabStop(nextX, startOffset + i - chOff);
				} 
				else 
				{
					// タブエキスパンダ未設定時はスペース1個分幅を使用します。
					nextX += fontMetrics.charWidth( ' ');
				}
				x = nextX;
			} 
			else if (ch == '\n' || ch == '\r') 
			{
				// 改行文字の前までの文字列を描画します。
				if (chLen > 0) 
				{
					g.setColor((selected == true) ? styleInfo.getSelectedColor(rangeType):
													styleInfo.getColor(rangeType));
					g.drawChars(chars, chOff0, chLen, x, y);
					chLen = 0;
				}
				chOff0 = i + 1;

				x = nextX;
			} 
			else 
			{
				// 文字位置の範囲種別を判定します。
				if (container != null && container.result_ != null)
				{
					// Each character is looked up by its document offset, startOffset + (i -
					// chOff).
					int nowRangeType = getNowRangeType_(container, startOffset + i - chOff);
					// 同一のトークンでなければ、
					if (nowRangeType != rangeType)
					{
						// これまでのバッファを描画します。
						if (chLen > 0)
						{
							g.setColor((selected == true) ? styleInfo.getSelectedColor(rangeType):
															styleInfo.getColor(rangeType));
							g.drawChars(chars, chOff0, chLen, x, y);
						}
						// バッファの更新
						chOff0 = i;
						chLen = 1;
						// x marks where the new run starts and nextX the pen position after this
						// character; for example, after the run "ab", a change at 'c' moves x to
						// the end of "ab".
						x = nextX;
						nextX += fontMetrics.charWidth(chars[i]);

						// 範囲を変更する。
						rangeType = nowRangeType;
					}
					else
					{
						nextX += fontMetrics.charWidth(chars[i]);
						chLen++;
					}
				}
				else
				{
					nextX += fontMetrics.charWidth(chars[i]);
					chLen++;
				}
			}
		}

		// 残りの文字列を表示します。
		if (chLen > 0) 
		{
			g.setColor((selected == true) ? styleInfo.getSelectedColor(rangeType):
											styleInfo.getColor(rangeType));
			g.drawChars(chars, chOff0, chLen, x, y );
		}

		// The x just past the last character drawn.
		return nextX;
	}

	/**
	 * Returns 0 when pos lies outside the range that search picks, for example plain text between
	 * tags.
	 */
	private int getNowRangeType_(ParserResultContainer container, int pos)
	{
		int rangeType = 0;
		int nowIndex = container.search(pos);
		if (container.result_[nowIndex].start <= pos && container.result_[nowIndex].end > pos)
		{
			rangeType = container.result_[nowIndex].type;
		}
		return rangeType;
	}
	
}
