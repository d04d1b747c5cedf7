/*
 * Parses quoted CSV with a two-state machine, outside and inside quotes. Each character is
 * classified as delimiter, quote, line break, escape or other, stored in a ParseEvent and passed
 * to a Stage, whose current state picks the action and the next state. The actions share the
 * ParseEvent to build items, records and the result list. parse reads the file into one string,
 * and parse_ walks it once, adds any unfinished last line and trims the result to the limit.
 */
package jp.or.obdenix.xsaku.impexp.csv;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import jp.or.obdenix.lib.lang.LineSeparator;
import jp.or.obdenix.lib.util.fms.Action;
import jp.or.obdenix.lib.util.fms.Event;
import jp.or.obdenix.lib.util.fms.Stage;
import jp.or.obdenix.lib.util.fms.State;
import jp.or.obdenix.xsaku.util.IOUtility;

public class EnclosedCsvParser extends CsvParserFactory.BaseCsvParser {

    /** ParseEvent 構文解析イベントのフィールド変数 */
    final class ParseEvent extends Event {
        /**
         * lines_ holds finished records, nowLine_ the record being built and itemBuf_ the current
         * item; each action that closes an item empties itemBuf_.
         */
        Vector lines_ = new Vector();
        CsvLine nowLine_ = new CsvLine();
        StringBuffer itemBuf_ = new StringBuffer();
        /**
         * c_ is the character for the action, which after an escape is the character that follows
         * it; s_ is the line-break text, a lone LF for CRLF; pos_ is the index where the event
         * began, which actEncInEnc uses to look one character ahead in csvData_.
         */
        char  c_;
        String s_;
        String csvData_;
        int pos_;
        char delimiter_;
    }

    final private static int EVENT_SEPARATOR = 1;

    final private static int EVENT_ENCLOSED = 2;

    final private static int EVENT_LINE_SEPARATER = 3;

    final private static int EVENT_ESCAPE = 4;

    final private static int EVENT_OTHER = 5;
    /**
     * Both states are static, so every instance's constructor adds its transitions to the same two
     * shared objects.
     */
    private static State sttOutOfEnc  = new State();
    private static State sttInOfEnc  = new State();

    protected Enclosed enclosed_ = null;
    protected Character escaped_ = null;

    public void setEnclosed(Enclosed _enclosed) {
        enclosed_ = _enclosed;
    }

    public void setEscapedChar(Character _escaped) {
        escaped_ = _escaped;
    }

    public EnclosedCsvParser() {
        // Field initializers run before the constructor body, so the Action fields declared below
        // are already set when connect is called.
        sttOutOfEnc.connect(EVENT_SEPARATOR, actGetItem, sttOutOfEnc);
        sttOutOfEnc.connect(EVENT_ENCLOSED, Action.NO_ACTION, sttInOfEnc);
        sttOutOfEnc.connect(EVENT_LINE_SEPARATER, actEndOfRecord, sttOutOfEnc);
        // Outside quotes, an escape and the character after it, which parse_ consumes, are both
        // dropped.
        sttOutOfEnc.connect(EVENT_ESCAPE, Action.NO_ACTION, sttOutOfEnc); // 未対応
        sttOutOfEnc.connect(EVENT_OTHER, actAppendBuf, sttOutOfEnc);

        sttInOfEnc.connect(EVENT_SEPARATOR, actAppendBuf, sttInOfEnc);
        // Two target states are given here; actEncInEnc returns 1 when the quote closes the item
        // and 0 when the quote is kept as data.
        sttInOfEnc.connect(EVENT_ENCLOSED, actEncInEnc, sttOutOfEnc, sttInOfEnc);
        // A line break inside quotes becomes part of the item, and CRLF is stored as LF alone.
        sttInOfEnc.connect(EVENT_LINE_SEPARATER, actAppendString, sttInOfEnc);
        sttInOfEnc.connect(EVENT_ESCAPE, actAppendBuf, sttInOfEnc);
        sttInOfEnc.connect(EVENT_OTHER, actAppendBuf, sttInOfEnc);
    }

    private Action actGetItem = new Action(){
        public int execute(Stage _stage){
            ParseEvent event = (ParseEvent) _stage.getEvent();
            event.nowLine_.add(event.itemBuf_.toString());

            // バッファの初期化
            event.itemBuf_.replace(0, event.itemBuf_.length(), ""); // 初期化
            return 1;
        }
    };

    /**
     * Closes the item and the record together, so "a," followed by a line break gives a and an
     * empty item.
     */
    private Action actEndOfRecord = new Action(){
        public int execute(Stage _stage){
            ParseEvent event = (ParseEvent) _stage.getEvent();
            event.nowLine_.add(event.itemBuf_.toString());
            event.lines_.add(event.nowLine_);
            event.nowLine_ = new CsvLine();

            // バッファの初期化
            event.itemBuf_.replace(0, event.itemBuf_.length(), ""); // 初期化
            return 1;
        }
    };

    private Action actAppendBuf = new Action(){
        public int execute(Stage _stage){
            ParseEvent event = (ParseEvent) _stage.getEvent();
            event.itemBuf_.append(event.c_);
            return 1;
        }
    };

    private Action actAppendString = new Action(){
        public int execute(Stage _stage){
            ParseEvent event = (ParseEvent) _stage.getEvent();
            event.itemBuf_.append(event.s_);
            return 1;
        }
    };

    private Action actEncInEnc = new Action(){
        public int execute(Stage _stage){
            ParseEvent event = (ParseEvent) _stage.getEvent();

            // 囲み文字の直後が区切り文字・改行・データ末尾なら囲みの終わりとする
            if(event.pos_ < event.csvData_.length() - 1){
                char nextChar = event.csvData_.charAt(event.pos_+1);
                if(nextChar == event.delimiter_){
                    return  1;
                }else if(nextChar == '\n'||nextChar == '\r'){
                    return 1;
                }
            }else if(event.pos_ == event.csvData_.length() - 1){
                return 1;
            }
            event.itemBuf_.append(event.c_);
            return  0;
        }
    };

    public CsvLine[] parse(File _file, int _limit) throws IOException{
        FileInputStream fis = null;
        String strBuf = null;
        byte[] buf;
        try {
            fis = new FileInputStream(_file);
            buf = new byte[fis.available()];
            fis.read(buf);
            strBuf = new String(buf);
        } catch (IOException ioe) {
            throw ioe;
        } finally {
            IOUtility.close(fis);
        }
        if (strBuf == null) {
            return null;
        }
        return parse_(strBuf, _limit);
    }

    /** 文字列を指定してパースする.
    * @param _strBuf データ文字列
    * @param _limit 上限レコード数の指定
    * @return CSVの各行（CsvLine）を返す
    */
    protected CsvLine[] parse_(String _strBuf, int _limit) {
        CsvLine[] retLines;

        Stage stage = new Stage();
        stage.init(sttOutOfEnc);

        ParseEvent event = new ParseEvent();

        char c;
        int len = _strBuf.length();

        char delimterChar  = Delimiter.getDelimiterChar(delimiter_);
        event.delimiter_ = delimterChar;
        event.csvData_ = _strBuf;
        int curNum = 0;
        for (int i = 0; i < len; i++) {
            c = _strBuf.charAt(i);
            curNum = 0;
            event.pos_  = i;
            if (c == delimterChar) {
                curNum = EVENT_SEPARATOR;
            } else if (enclosed_ != Enclosed.NONE && Enclosed.getEnclosedString(enclosed_).charAt(0) == c) {
                curNum = EVENT_ENCLOSED;
            } else if (c == '\n'||c == '\r') {
                // For CRLF the index moves to the LF, so the pair makes one event and s_ holds
                // only the LF.
                if (_strBuf.startsWith(LineSeparator.getCode(LineSeparator.CR_LF), i)) {
                    i++;
                    event.s_=_strBuf.substring(i,i+1);
                } else {
                    event.s_ =_strBuf.substring(i,i+1);
                }
                curNum = EVENT_LINE_SEPARATER;
            } else {
                if(escaped_ != null && c == escaped_.charValue()){ // エスケープの文字だったら
                    curNum = EVENT_ESCAPE;
                    // The character after the escape is consumed here and passed as c_; an escape
                    // that is the last character is passed itself. Inside quotes with escape \,
                    // the text \" adds a plain quote without ending the item.
                    if(i + 1 < len){ // エスケープ文字が最後の1文字ではないので
                        i++; //次を参照して作成する
                        c=_strBuf.charAt(i); //エスケープの次の文字
                    }
                }else{
                    curNum = EVENT_OTHER;
                }
            }
            event.setEventId(curNum);
            event.c_=c;

            stage.transit(event);

            if (0 < _limit
                && _limit < event.lines_.size()) {
                break;
            }
        }

        // Data that does not end with a line break still yields its last line, even when the
        // pending item buffer is empty.
        if (event.itemBuf_.length() > 0
            || (len > 0 && _strBuf.charAt(len - 1) != '\n' && _strBuf.charAt(len - 1) != '\r')) {
            event.nowLine_.add(event.itemBuf_.toString());
            event.lines_.add(event.nowLine_);
        }

        retLines = new CsvLine[event.lines_.size()];
        event.lines_.toArray(retLines);

        // With _limit 2 and five records, the loop stops after the third record closes, and this
        // step keeps the first two, which also drops any line added by the tail step.
        if (0 < _limit
            && _limit < retLines.length) {
            CsvLine[] sliceLines = new CsvLine[_limit];
            System.arraycopy(retLines, 0, sliceLines, 0, sliceLines.length);
            retLines = sliceLines;
        }
        return retLines;
    }
}
