/*
 * Splits XML source into typed character ranges for highlighting, driven by a small state machine
 * from the fms library. parse() scans left to right, turns the markup token at each position into
 * an event and feeds it to a Stage that starts in sttInText_. The connected Action records ranges
 * in the ParseEvent and sets prglen, which moves the scan past the construct it just measured.
 * Range types are 1 comment, 2 CDATA, 3 tag text, 4 attribute name and 5 attribute value; type 0
 * ranges are dropped. init() must run before parse() so that the states are connected.
 */
package jp.or.obdenix.xsaku.editor.view.source;

import java.util.Iterator;
import java.util.Vector;

import jp.or.obdenix.lib.util.fms.Action;
import jp.or.obdenix.lib.util.fms.Event;
import jp.or.obdenix.lib.util.fms.Stage;
import jp.or.obdenix.lib.util.fms.State;

public class XmlEditorParser
{
	/**
	  *	 FMSのイベント識別番号
	  */

	// コメント開始
	private static final int EVENT_COMMENT_START = 1;
	// コメント終了
	private static final int EVENT_COMMENT_END   = 2;
	// CDATAセクション開始
	private static final int EVENT_CDATA_START = 3;
	// CDATAセクション終了
	private static final int EVENT_CDATA_END   = 4;
	// 要素の開始
	private static final int EVENT_ELEMENT_START  = 5;
	// 要素の開始
	private static final int EVENT_ELEMENT_START2 = 6;
	// 要素の終了
	private static final int EVENT_ELEMENT_END = 7;
	// その他の文字列
	private static final int EVENT_OTHER = 8;


	// ELEMENTパース対象文字列
	private static final String ELEMENT_START  = "<";
	private static final String ELEMENT_START2 = "</";
	private static final String ELEMENT_END    = ">";
	private static final String ELEMENT_END2   = "/>";

	// デバッグ用
	private static boolean debug = false;
	/**
	 * Prints only when the debug flag is set.
	 */
	public static void println(String s)
	{
		if (debug) System.out.println(s);
	}

	/**
	 * Connected in init(); sttInComment_ and sttInCDATA_ receive no connections there.
	 */
	private State sttInComment_ = new State();
	private State sttInText_    = new State();
	private State sttInCDATA_   = new State();
	private State sttInElement_ = new State();

	// コメント範囲 (種別1)
	private Action actStartComment_ = new Action() {
		// Closes any open range at pos, then records one type 1 range from "<!--" through "-->"
		// inclusive, or to the end of the text if it is never closed. Example: for "<!--x-->" at
		// pos 0, idx is 5, the range is [0,8) and prglen becomes 5.
		public int execute(Stage stage)
		{
			ParseEvent event = (ParseEvent)stage.getEvent();
			if (event.now != null)
			{
				event.now.end = event.pos;
				event.result.add(event.now);
			}
			event.now = new ParseResult(1, event.pos);
			// The search starts after "<!--", so the opener's own dashes are never taken for the
			// closer.
			int idx = event.text.indexOf("-->", event.pos + event.prglen);
			if (idx < 0)
			{
				idx = event.textlen;
			}
			event.now.end = Math.min(idx + "-->".length(), event.textlen);
			event.result.add(event.now);
			event.now = null;
			event.prglen = idx - event.pos;
			return 1;
		}
	};
	private Action actEndComment_ = new CommonEndAction();

	// CDATA範囲 (種別2)
	private Action actStartCData_ = new Action() {
		// Works like the comment action but uses the CDATA markers and type 2.
		public int execute(Stage stage)
		{
			ParseEvent event = (ParseEvent)stage.getEvent();
			if (event.now != null)
			{
				event.now.end = event.pos;
				event.result.add(event.now);
			}
			event.now = new ParseResult(2, event.pos);
			int idx = event.text.indexOf("]]>", event.pos + event.prglen);
			if (idx < 0)
			{
				idx = event.textlen;
			}
			event.now.end = Math.min(idx + "]]>".length(), event.textlen);
			event.result.add(event.now);
			event.now = null;
			event.prglen = idx - event.pos;
			return 1;
		}
	};
	private Action actEndCData_ = new CommonEndAction();
	private Action actStartElement_ = new Action() {
		// Splits one tag into typed pieces. Example: "<b x='1'>" yields "<b " as type 3, "x=" as
		// type 4, "'1'" as type 5 and ">" as type 3.
		public int execute(Stage stage)
		{
			ParseEvent event = (ParseEvent)stage.getEvent();
			if (event.now != null)
			{
				event.now.end = event.pos;
				event.result.add(event.now);
			}
			event.now = new ParseResult(3, event.pos);
			int idx = event.text.indexOf(ELEMENT_END, event.pos + event.prglen);
			if (idx < 0) idx = event.textlen;

			//
			// 解析対象文字列にはA=Bといった式が存在しうる。
			// 解析の基準は;
			//	* '="' or "='"
			//	* '=' word
			//	* space word
			// ">" or "/>"で区切られる
			//
			boolean fgSpace = false;
			boolean fgEqual = false;
			boolean fgBreak = false;
			for (int i = event.pos; i < idx; i++)
			{
				char cc = event.text.charAt(i);
				if (cc == ' ')
				{
					// A space ends an attribute value only right after a closing quote, and a type
					// 3 range then starts at that space.
					if (event.now.type == 5)
					{
						if (event.text.charAt(i - 1) == '\"' ||
							event.text.charAt(i - 1) == '\'')
						{
							event.now.end = i;
							event.result.add(event.now);
							event.now = new ParseResult(3, i);
							fgBreak = true;
						}
					}
					fgSpace = true;
				}
				else if (cc == '=')
				{
					fgEqual = true;
				}
				else 
				{
					// The first non-space character after '=' starts a type 5 value.
					if (fgEqual == true)
					{
						// 属性値パターン
						event.now.end = i;
						event.result.add(event.now);
						event.now = new ParseResult(5, i);
						fgBreak = true;
					}
					else
					{
						// After a space, any character but the '/' of "/>" starts an attribute
						// name, unless a value is still open.
						if (fgSpace == true)
						{
							if (cc != '/')
							{
								if (event.now.type != 5)
								{
									// 属性値ではない場合
									event.now.end = i;
									event.result.add(event.now);
									event.now = new ParseResult(4, i);
									fgBreak = true;
								}
							}
						}
					}
					fgSpace = false;
					fgEqual = false;
				}
			}
			// No attribute split was made, so the whole tag through '>' is one type 3 range.
			if (fgBreak == false)
			{
				event.now.end = Math.min(idx + ELEMENT_END.length(), event.textlen);
				event.result.add(event.now);
			}
			else
			{
				// After a split, the closing "/>" or ">" becomes its own type 3 range and the
				// previous piece ends just before it.
				if (event.text.charAt(idx - 1) == '/')
				{
					event.now.end = idx - 1;
					event.result.add(event.now);
					event.now = new ParseResult(3, idx - 1);
					event.now.end = Math.min(idx + ELEMENT_END2.length(), event.textlen);
				}
				else
				{
					event.now.end = idx;
					event.result.add(event.now);
					event.now = new ParseResult(3, idx);
					event.now.end = Math.min(idx + ELEMENT_END.length(), event.textlen);
				}
				event.result.add(event.now);
			}
			event.now = null;
			// The scan next lands on the '>' at idx, whose EVENT_ELEMENT_END returns the stage to
			// sttInText_; CommonEndAction does nothing there because now is null.
			event.prglen = idx - event.pos;
			return 1;
		}
	};

	/**
	 * Records a single type 3 range from pos through the next '>'.
	 */
	private Action actStartElement2_ = new Action() {
		public int execute(Stage stage)
		{
			ParseEvent event = (ParseEvent)stage.getEvent();
			if (event.now != null)
			{
				event.now.end = event.pos;
				event.result.add(event.now);
			}
			event.now = new ParseResult(3, event.pos);
			int idx = event.text.indexOf(ELEMENT_END, event.pos + event.prglen);
			if (idx < 0) idx = event.textlen;

			event.now.end = idx + ELEMENT_END.length();
			event.result.add(event.now);
			event.now = null;
			event.prglen = idx - event.pos;
			return 1;
		}
	};
	private Action actEndElement_ = new CommonEndAction();

	// 属性名のみ
	private Action actStartAttr_ = new CommonStartAction() {
		public int getType()
		{
			return 4;
		}
	};

	/**
	 * Only the text and element states get connections; in the text state, element start is the
	 * one event that changes state.
	 */
	public void init()
	{
		this.sttInText_.connect(EVENT_COMMENT_START,  this.actStartComment_, this.sttInText_);
		this.sttInText_.connect(EVENT_CDATA_START,    this.actStartCData_,   this.sttInText_);
		this.sttInText_.connect(EVENT_ELEMENT_START,  this.actStartElement_, this.sttInElement_);
		this.sttInText_.connect(EVENT_ELEMENT_START2, this.actStartElement2_, this.sttInText_);

		this.sttInElement_.connect(EVENT_ELEMENT_END,   this.actEndElement_,  this.sttInText_);
		this.sttInElement_.connect(EVENT_CDATA_START,   this.actStartCData_,   this.sttInCDATA_);
		this.sttInElement_.connect(EVENT_COMMENT_START, this.actStartComment_, this.sttInComment_);
	}

	public ParseResult[] parse(String text)
	{
		int len = text.length();

		Stage stage = new Stage();
		stage.init(this.sttInText_);

		ParseEvent event = new ParseEvent();
		event.text   = text;
		event.textlen = text.length();

		int idx = 0;
		// i advances by prglen: the length of the matched token, or the larger jump an action
		// stored.
		for (int i = 0; i < len; i += event.prglen)
		{
			int etype = EVENT_OTHER;
			int plen = 1;
			char ch = text.charAt(i);

			// Order matters here: the comment and CDATA openers are tested before '<', and '<'
			// before "</", so end tags also arrive as EVENT_ELEMENT_START.
			if      (text.startsWith("<!--",         i)) {etype = EVENT_COMMENT_START;   plen = "<!--".length();}
			else if (text.startsWith("<![CDATA[",    i)) {etype = EVENT_CDATA_START;     plen = "<![CDATA[".length();}
			else if (text.startsWith(ELEMENT_START,  i)) {etype = EVENT_ELEMENT_START;   plen = ELEMENT_START.length();}
			else if (text.startsWith(ELEMENT_START2, i)) {etype = EVENT_ELEMENT_START2;  plen = ELEMENT_START2.length();}
			else if (text.startsWith("-->",          i)) {etype = EVENT_COMMENT_END;     plen = "-->".length();}
			else if (text.startsWith("]]>",          i)) {etype = EVENT_CDATA_END;       plen = "]]>".length();}
			else if (text.startsWith(ELEMENT_END,    i)) {etype = EVENT_ELEMENT_END;     plen = ELEMENT_END.length();}
			else if (text.startsWith(ELEMENT_END2,   i)) {etype = EVENT_ELEMENT_END;     plen = ELEMENT_END2.length();}

			event.setEventId(etype);
			event.pos    = i;
			event.prglen = plen;
			stage.transit(event);
		}
		// An open range whose end is still negative is closed at the text length.
		if (event.now != null)
		{
			if (event.now.end < 0)
			{
				event.now.end = len;
			}
			event.result.add(event.now);
		}

		ParseResult[] ret = null;
		// Type 0 ranges are removed, and null is returned when nothing remains, which callers
		// treat as having no ranges.
		if (event.result.isEmpty() == false)
		{
			// 種別0の範囲を削除する
			for (Iterator it = event.result.iterator(); it.hasNext();)
			{
				ParseResult result = (ParseResult)it.next();
				if (result.type == 0)
				{
					it.remove();
				}
			}
			if (event.result.isEmpty() == false)
			{
				ret = new ParseResult[event.result.size()];
				event.result.toArray(ret);
			}
		}
		return ret;
	}

	/**
	 * Closes any open range at pos and opens a new one of the subclass's type, left without an
	 * end.
	 */
	private abstract class CommonStartAction implements Action
	{
		public int execute(Stage stage)
		{
			start_((ParseEvent)stage.getEvent(), getType());
			return 1;
		}
		protected void start_(ParseEvent event, int type)
		{
			if (event.now != null)
			{
				event.now.end = event.pos;
				event.result.add(event.now);
			}
			event.now = new ParseResult(type, event.pos);
		}
		public abstract int getType();
	}

	/**
	 * Closes the open range at the end of the current token (pos + prglen).
	 */
	private class CommonEndAction implements Action
	{
		public int execute(Stage stage)
		{
			end_((ParseEvent)stage.getEvent());
			return 1;
		}
		protected void end_(ParseEvent event)
		{
			if (event.now != null)
			{
				event.now.end = event.pos + event.prglen;
				event.result.add(event.now);
				event.now = null;
			}
		}
	}

	/**
	 * Mutable scan state shared by the actions during one parse: pos is the scan position, prglen
	 * the step to the next one, now the open range and result the collected ranges.
	 */
	final class ParseEvent extends Event
	{
		int pos     = 0;
		int prglen  = 0;
		Vector result  = new Vector();
		ParseResult now     = null;
		String text    = null;
		int textlen = 0;
	}
}
