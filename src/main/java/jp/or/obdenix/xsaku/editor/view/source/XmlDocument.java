/*
 * Keeps a parse of its own XML text in step with each edit, so a view can color the ranges, and
 * completes end tags as the user types. insertString may rewrite the inserted string first. Typing
 * '>' after a start tag appends the matching end tag and moves the caret between the two tags.
 * Typing '/' right after '<' fills in the name of the nearest unclosed element, found by walking
 * the parse ranges backward. The parse is then either redone on the whole text or, for inserts
 * free of markup characters, updated by shifting stored offsets. getText(int,int,Segment) hands
 * the shared ParserResultContainer to XmlSegment readers, and the comment and CDATA commands wrap
 * or unwrap text using the current ranges.
 */
package jp.or.obdenix.xsaku.editor.view.source;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;

import jp.or.obdenix.lib.lang.StringUtility;

public class XmlDocument extends PlainDocument
{
	/**
	 * Its states are connected by init() in the constructor, which must happen before any parse()
	 * call.
	 */
	private XmlEditorParser parser_ = null;
	/**
	 * Shared with every XmlSegment filled by getText(int,int,Segment), so views read the ranges as
	 * updated here; its result_ is null before the first parse or when the parser found no ranges.
	 */
	ParserResultContainer result_ = new ParserResultContainer();
	private SourceViewStyleInfo styleInfo_ = null;

	/**
	 * Optional; when set, insertString moves its caret after an auto-completed end tag.
	 */
	private JTextComponent tcomp_ = null;

	public XmlDocument()
	{
		this.parser_ = new XmlEditorParser();
        this.parser_.init();

		this.styleInfo_ = new SourceViewStyleInfo();
	}

	public void setTextComponent(JTextComponent tcomp)
	{
		this.tcomp_ = tcomp;
	}

	public void insertString(int offset, String str, AttributeSet attributes)
		throws BadLocationException
	{
		// Stays -1 unless an end tag is appended, so the caret is moved only in that case.
		int caretPos = -1;
		if (str != null)
		{
			int strLength = str.length();
			int docLength = super.getLength();
			// Read before the insert, so the offsets below index the existing text.
			String text = getText();

			// 要素を追加した時の処理

			// 要素開始タグの終端
			if (strLength == 1 && str.charAt(0) == '>')
			{
				// The scan starts two characters back because the character just before the caret
				// is checked on its own first.
				int i = offset - 2;
				// At least two characters must precede the caret so that offset-1 and offset-2
				// both exist.
				if (offset > 1)
				{
					// 空要素 or コメント終端 or CDATAのときは処理しない
					if (text.charAt(offset - 1) != '/' && text.charAt(offset - 1) != '-' && text.charAt(offset - 1) != ']')
					{
						for ( ;i >= 0; i--)
						{
							// A line break, an earlier '>' or a '/' means the typed '>' does not
							// close a plain start tag on this line.
							if (text.charAt(i) == '\r' || text.charAt(i) == '\n' ||
								text.charAt(i) == '>' || text.charAt(i) == '/')
							{
								// タグ終端に到達, 終了タグの補完なし
								break;
							}
							if (text.charAt(i) == '<' &&
								(text.charAt(i + 1) == '?' || text.charAt(i + 1) == '!'))
							{
								// 宣言の終端, 終了タグの補完なし
								break;
							}
							// Example: for text "<item a='1'" with '>' typed at offset 11, i
							// reaches 0, temp is "item a='1'", tag is "item", "></item>" is
							// inserted and the caret goes to 12.
							if (text.charAt(i) == '<')
							{
								// 要素名の特定
								String temp = text.substring(i + 1, offset);
								String tag = null;

								int j = temp.indexOf((int)' ');
								if (j >= 0)
								{
									tag = temp.substring(0, j);
								}
								else
								{
									tag = temp;
								}
								// 要素終了タグの構築
								StringBuffer sbuf = new StringBuffer();
								sbuf.append("</").append(tag).append(">");
								// 挿入する文字列の末尾に追加する
								str = str + sbuf.toString();
								// One past the typed '>', which puts the caret between the start
								// tag and the end tag appended after it.
								caretPos = offset + 1;

								// 処理後はループを抜けてしまう
								break;
							}
						}
					}
				}
			}

			// 閉要素を追加した時の処理
			else if (strLength == 1 && str.charAt(0) == '/' && offset > 2)
			{
				// 直前の文字が'<'の場合、エレメント名を補完する
				if (text.charAt(offset - 1) == '/')
				{
					;
				}
				// Only a '/' typed directly after '<' triggers name completion.
				if (text.charAt(offset - 1) == '<')
				{
					String element_name = null;
					int element_count = 0;
					if (this.result_ != null && this.result_.result_ != null)
					{
				        // The walk starts at the range just before the '<' that was already typed.
				        int nowIndex = this.result_.search(offset - 2);
						// End tags and self-closing tags raise element_count and each start tag
						// lowers it, so matched pairs cancel; the first start tag met at count
						// zero gives the name. Example: for "<a><b></b>", "</b>" raises the count
						// to 1, "<b>" brings it back to 0, and "<a>" yields "a".
						for (int i = nowIndex; i >= 0; i--)
				        {
							// 要素タグの範囲
							if (this.result_.result_[i].type == 3)
							{
								String work = text.substring(this.result_.result_[i].start, this.result_.result_[i].end).trim();
								if (StringUtility.isEmpty(work))
								{
									// 無視
									continue;
								}

								int wlen = work.length();
								// The lone ">" piece that the parser splits off a tag with
								// attributes lands here and is skipped.
								if (work.length() < 2)
								{
									// 無視
									continue;
								}
								else if (work.startsWith("</") || work.endsWith("/>"))
								{
									// 閉要素発見
									element_count++;
								}
								else
								{
									if (element_count == 0)
									{
										// 開要素発見
										int idx = work.indexOf((int)' ');
										if (idx < 0)
										{
											// "<name>" loses both '<' and '>'; a piece such as
											// "<name", whose attributes were split into other
											// ranges, loses only the '<'.
											if (work.charAt(wlen - 1) == '>')
											{
												element_name = work.substring(1, wlen - 1);
											}
											else
											{
												element_name = work.substring(1);
											}
										}
										else
										{
											element_name = work.substring(1, idx);
										}
									}
									else
									{
										element_count--;
									}
								}
							}
							if (element_name != null)
							{
								break;
							}
						}
						if (element_name != null)
						{
							StringBuffer sbuf = new StringBuffer();
							// The '<' is already in the text, so only "/name>" is inserted in
							// place of the typed '/'.
							sbuf.append('/').append(element_name).append('>');

							str = sbuf.toString();
						}
					}
				}
			}

			// Any inserted character that can open, close or belong to a tag, comment, CDATA
			// marker or attribute (the letters of "CDATA" included) forces a full reparse, as does
			// having no ranges yet.
			if (this.result_.result_ == null || 
				str.indexOf((int)'<') >= 0 || str.indexOf((int)'>') >= 0 || str.indexOf((int)'!') >= 0 ||
				str.indexOf((int)'-') >= 0 || str.indexOf((int)'[') >= 0 || str.indexOf((int)'C') >= 0 ||
				str.indexOf((int)'D') >= 0 || str.indexOf((int)'A') >= 0 || str.indexOf((int)'T') >= 0 ||
				str.indexOf((int)'/') >= 0 || str.indexOf((int)' ') >= 0 || str.indexOf((int)'\'') >= 0 ||
				str.indexOf((int)'\"') >= 0 || str.indexOf((int)'=') >= 0)
			{
				// The reparse needs the text after the insert, but super.insertString has not run
				// yet, so that text is built here.
				StringBuffer sbuf = new StringBuffer(getText());
				sbuf.insert(offset, str);
				this.result_.result_ = this.parser_.parse(sbuf.toString());
			}
			else
			{
		        if (this.result_.result_ != null)
		        {
					// Otherwise only offsets move. Ranges that start after the insert shift, a
					// range that spans it grows, and an element range that starts exactly there
					// shifts instead of growing. Example: inserting "ab" at 5 turns [3,8) into
					// [3,10) and [9,12) into [11,14).
					if (offset != docLength)
					{
						// 予約文字を含まない挿入のため、範囲の位置のみをずらす
						for (int i = this.result_.search(offset); i < this.result_.result_.length; i++)
						{
							if (this.result_.result_[i].type == 3 &&
								this.result_.result_[i].start == offset)
							{
								// 要素範囲に対する挿入
								this.result_.result_[i].start += strLength;
								this.result_.result_[i].end   += strLength;
							}
							else if (this.result_.result_[i].start > offset)
							{
								this.result_.result_[i].start += strLength;
								this.result_.result_[i].end   += strLength;
							}
							else if (this.result_.result_[i].start <= offset && this.result_.result_[i].end > offset)
							{
								// 範囲内検出
								this.result_.result_[i].end += strLength;
							}
						}
					}
					else
					{
						// When appending at the end, the last range grows only if it reaches the
						// end, is not type 0 and the text does not already end in '>', so a closed
						// tag stays closed.
						ParseResult last = this.result_.result_[this.result_.result_.length - 1];
						if (last.end == docLength &&
							last.type != 0 &&
							text.charAt(offset - 1) != '>')
						{
							last.end += strLength;
						}
					}
		        }
			}
		}

		// Inserts the string as rewritten above, possibly with an end tag or an element name
		// added.
		super.insertString(offset, str, attributes);

		// キャレットの位置を補正する
		if (this.tcomp_ != null && caretPos >= 0)
		{
			// Runs after the insert, so that the target position exists in the document.
			this.tcomp_.setCaretPosition(caretPos);
		}
	}

	public void remove(int offs, int len) throws BadLocationException
	{
		// A removal always reparses the whole text whenever at least one character went away.
		super.remove(offs, len);
		if (len > 0)
		{
			rebuildSytleInfo();
		}
	}

	public void getText(int offset, int length, Segment txt) throws BadLocationException
	{
		super.getText(offset, length, txt);
		// Only XmlSegment readers receive the shared container; plain Segments are filled as
		// usual.
		if (txt instanceof XmlSegment)
		{
			((XmlSegment)txt).result = this.result_;
		}
	}

	public String getText()
	{
		String ret = null;
		try
		{
			// Returns null if the read throws, because the exception is caught and ignored.
			ret = getText(0, super.getLength());
		}
		catch (Exception ignore)
		{}
		return ret;
	}

	/**
	 *  スタイル情報の再構築処理
	 */
	public void rebuildSytleInfo()
	{
		// Full reparse; result_ becomes null when the parser finds no ranges.
		this.result_.result_ = this.parser_.parse(getText());
	}

	public SourceViewStyleInfo getSourceViewStyleInfo()
	{
		// The constructor already sets this field, so the shared default is used only after it has
		// been set to null.
		if (this.styleInfo_ == null)
		{
			this.styleInfo_ = SourceViewStyleInfo.getDefaultStyleInfo();
		}
		return this.styleInfo_;
	}

	/**
	 *  スタイル情報を設定する。
	 *
	 *  @param	styleInfo	スタイル情報
	 */
	public void setSourceViewStyleInfo(SourceViewStyleInfo styleInfo)
	{
		this.styleInfo_ = styleInfo;
		// The "tabSize" document property is what Swing plain views read to place tab stops.
		setTabSize_(styleInfo.getTabSize());
	}

	/**
	 * 非公開
	 * パース結果を戻す
	 */
	ParseResult[] getParseResult()
	{
		// Reparses only when ranges already exist; otherwise null is returned as is.
		if (this.result_.result_ != null)
		{
			rebuildSytleInfo();
		}
		return this.result_.result_;
	}

	protected void setTabSize_(int size)
	{
		putProperty("tabSize", new Integer(size));
	}

	/**
	 * Type 1 with the comment markers; the branches of transTag_ decide whether to wrap afresh or
	 * merge.
	 */
	public void transComment(int start, int end) throws BadLocationException
	{
		transTag_(start, end, 1, "<!--", "-->");
	}

	public void transCDataSection(int start, int end) throws BadLocationException
	{
		transTag_(start, end, 2, "<![CDATA[", "]]>");
	}

	private void transTag_(int start, int end, int type, String pre_tag, String post_tag)
		throws BadLocationException
	{
		// With no ranges, the raw text from start to end is simply wrapped.
		if (this.result_ == null || this.result_.result_ == null)
		{
			// パース種別なしの場合
			String str = getText(start, end - start);
			StringBuffer sbuf = new StringBuffer();
			sbuf.append(pre_tag);
			sbuf.append(str);
			sbuf.append(post_tag);

			super.replace(start, end - start, sbuf.toString(), null);
			return;
		}

        int startIndex = this.result_.search(start);
        int endIndex   = this.result_.search(end);
		// startからendの範囲の中にコメント、CDataがあるかを判定する。
		// 判定項目
		// * startの位置がタグかどうか
		// * endの位置がタグ内部かどうか
		// * startからendの間にタグがあるかどうか

		// startの位置がタグ有りかどうか？
		boolean fgStartInTag = false;
		// True when start lies inside a range of the requested type.
		if (this.result_.result_[startIndex].type == type &&
			this.result_.result_[startIndex].start <= start &&
			this.result_.result_[startIndex].end > start)
		{
			fgStartInTag = true;
		}
		// endの位置がタグ有りかどうか？
		boolean fgEndInTag = false;
		if (this.result_.result_[endIndex].type == type &&
			this.result_.result_[endIndex].start <= end &&
			this.result_.result_[endIndex].end > end)
		{
			fgEndInTag = true;
		}
		// startからendの間にstartづらの開始から一致するタグがあるかどうか
		boolean fgStartmidInTag = false;
		int i = startIndex;
		// The range that holds start is skipped, so only a range of the type that lies strictly
		// between start and end counts.
		if (fgStartInTag == true) i++;
		for ( ;i < endIndex && i < this.result_.result_.length; i++)
		{
			if (this.result_.result_[i].type == type)
			{
				fgStartmidInTag = true;
				break;
			}
		}

		// 取り出し範囲の調整
		if (fgStartInTag == true)
		{
			// A range cut by the selection widens it to cover the whole range.
			start = this.result_.result_[startIndex].start;
		}
		if (fgEndInTag == true)
		{
			end = this.result_.result_[endIndex].end;
		}

		// 制限事項：タグの開始終了が不一致の場合に対応できない。
		String str = getText(start, end - start);

		StringBuffer sbuf = new StringBuffer();
		String trans = null;

		// コメントアウトする
		if (fgStartInTag == false && fgEndInTag == false && fgStartmidInTag == false)
		{
			// No range of the type was touched, so the text is wrapped as it is.
			sbuf.append(pre_tag);
			sbuf.append(str);
			sbuf.append(post_tag);
			trans = sbuf.toString();
		}
		// コメントアウトをはずす
		else
		{
			// Every marker inside is stripped and one pair wraps the whole span; in this branch
			// "<!--a-->b" becomes "<!--ab-->".
			sbuf.append(pre_tag);
			sbuf.append(removeTag_(str, pre_tag, post_tag));
			sbuf.append(post_tag);
			trans = sbuf.toString();
		}

		super.replace(start, end - start, trans, null);
	}

	/**
	 * コメントアウトを解除する。
	 */
	public void cancelComment(int start, int end) throws BadLocationException
	{
		removeTag_(start, end, 1, "<!--", "-->");
	}

	public void cancelCDataSection(int start, int end) throws BadLocationException
	{
		removeTag_(start, end, 2, "<![CDATA[", "]]>");
	}

	private void removeTag_(int start, int end, int type, String pre_tag, String post_tag)
		throws BadLocationException
	{
		// Nothing can be unwrapped without ranges.
		if (this.result_ == null || this.result_.result_ == null)
		{
			return;
		}
        int startIndex = this.result_.search(start);
        int endIndex   = this.result_.search(end);
		// endまでにコメントが含まれるかを判定する。
		// start以前にコメント開始文字列が含まれているか判定する。
		// 解除範囲内にコメント終了文字列が含まれているか判定する。
		//	・固有範囲の開始位置と一致、他の終了位置と一致、内部存在
		//
		// 判定項目
		// * startのタグが当該タグかどうか
		// * endのタグが当該タグかどうか
		// * startからendの間に当該タグがあるかどうか

		// startの位置がコメント、CDataかどうか？
		boolean fgStartMatch = false;
		// Unlike transTag_, a match here requires start to sit exactly on a range boundary.
		if (this.result_.result_[startIndex].type == type &&
			this.result_.result_[startIndex].start == start)
		{
			fgStartMatch = true;
		}
		// endの位置がコメント、CDataかどうか？
		boolean fgEndMatch = false;
		if (this.result_.result_[endIndex].type == type &&
			this.result_.result_[endIndex].end == end)
		{
			fgEndMatch = true;
		}
		// startからendの間にstartづらの開始から一致するコメント、CDataがあるかどうか
		boolean fgStartmidMatch = false;
		int i = startIndex;
		if (fgStartMatch == true) i++;
		int c = endIndex;
		if (fgEndMatch == true) c--;
		for ( ;i < c; i++)
		{
			if (this.result_.result_[i].type == type &&
				this.result_.result_[i].start >= start &&
				this.result_.result_[i].end <= end)
			{
				fgStartmidMatch = true;
				break;
			}
		}

		// 処理
		// * start開始でend終了の場合
		// * start一致でend終了
		// * start開始でend一致の場合
		// * start以降に一致するコメントが存在する
		if ((fgStartMatch == true && fgEndMatch == true) ||
			(fgStartMatch == false && fgEndMatch == true && fgStartmidMatch == false) ||
			(fgStartMatch == true && fgEndMatch == false && fgStartmidMatch == false) ||
			fgStartmidMatch == true)
		{
			// Runs when both ends align with ranges, when one end aligns and no whole range of the
			// type lies inside, or when such a whole range lies inside.
			String str = getText(start, end - start);

			StringBuffer sbuf = new StringBuffer();
			// Every marker from start to end is removed, not only the matched pair; for example
			// "x<!--y-->" becomes "xy".
			String trans = removeTag_(str, pre_tag, post_tag);

			super.replace(start, end - start, trans, null);
		}
	}

	/**
	 * Strips every pre_tag first and then every post_tag, repeating until indexOf finds none; for
	 * example "<!--a--><!--b-->" becomes "ab".
	 */
	private String removeTag_(String str, String pre_tag, String post_tag)
	{
		// 開始タグを削除
		for ( ;str.indexOf(pre_tag) >= 0; )
		{
			str = StringUtility.replace(str, pre_tag, "");
		}
		// 終了タグを削除
		for ( ;str.indexOf(post_tag) >= 0; )
		{
			str = StringUtility.replace(str, post_tag, "");
		}
		return str;
	}
}
