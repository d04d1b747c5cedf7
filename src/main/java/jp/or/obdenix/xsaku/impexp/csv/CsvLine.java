/*
 * Holds one CSV record as an ordered list of item strings and renders it through toString, using
 * its own delimiter and quote kind. CsvSaver writes each line this way, and the parsers build
 * lines with add.
 */
package jp.or.obdenix.xsaku.impexp.csv;

import java.util.Iterator;
import java.util.Vector;

import jp.or.obdenix.lib.lang.StringUtility;

/** CSVの一行（レコード）を表す.
 *
 */
public class CsvLine {
    /** 各項目の文字列を保持する */
    private Vector vItems_ = new Vector();

    /** 区切り文字 */
    private Delimiter delim_ = Delimiter.COMMA;

    /** 囲み文字 */
    private Enclosed enclosed_ = Enclosed.NONE;

    /** 任意の位置から文字列を取り出す.
     * @param _column 0から始まるカラムの位置.
     * @return 任意の位置の文字列を返す.
     */
    public String get(int _column) {
        // Throws for a column outside 0 to count-1, as Vector.get does; a slot padded by set
        // returns null.
        return (String) vItems_.get(_column);
    }

    /** CsvLineにデータを追加する.
     * @param _item 追加する項目.
     */
    public void add(String _item) {
        vItems_.add(_item);
    }

    /**
     * 任意の場所に文字を設定する。
     * @param _column 文字列設定開始位置。0開始
     * @param _item
     */
    public void set(int _column, String _item) {
    	// サイズが足りなければ拡張してから設定する
        if (_column >= vItems_.size()) {
            // Pads with nulls so Vector.set does not throw; set(2, "x") on an empty line gives
            // null, null, x.
            vItems_.setSize(_column + 1);
        }
        vItems_.set(_column, _item);
    }

    /** CsvLineの内容を文字列にダンプする.
     */
    public String toString() {
        StringBuffer tmpDump = new StringBuffer();

        String str;
        Iterator itr = vItems_.iterator();

        boolean bFirst = true;
        // delim_ and enclosed_ default to COMMA and NONE, both null, which give "," and no quotes.
        String delStr = Delimiter.getDelimterString(delim_);

        // Null items render as empty text; with TAB and DOUBLE_QUOTE, items a, null, b give "a",
        // then "", then "b", separated by tabs.
        while (itr.hasNext()) {
            // The delimiter goes before every item but the first, so there is no leading or
            // trailing delimiter, and a line with no items renders as empty text.
            if (!bFirst) {
                tmpDump.append(delStr);
            }

            str = (String) itr.next();
            str = StringUtility.nullToEmpty(str);
            tmpDump.append(Enclosed.enclose(enclosed_, str));

            if (bFirst) {
                bFirst = false;
            }
        }

        return tmpDump.toString();
    }

    /**
     * 区切り文字を設定する。
     * @param _d
     */
    public void setDelimiter(Delimiter _d) {
	    delim_ = _d;
    }

    /**
     * 囲み文字を設定する。
     * @param _enclose
     */
    public void setEnclosed(Enclosed _enclose) {
	    enclosed_  = _enclose;
    }

    /** 現在保持しているカラム数を返す.
     * @return 保持しているカラム数.
     */
    public int getColumnCount() {
        return vItems_.size();
    }


}
