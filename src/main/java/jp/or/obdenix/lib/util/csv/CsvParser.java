/*
 * Splits text into CsvLine records using a three-state machine from the fms package; each subclass
 * supplies the separator character. parse wires the transitions and sorts each character into an
 * event id. A Stage then dispatches the event, and the transition actions fill a per-call
 * ParseEvent that holds the current item, the current line and the finished lines. Text left over
 * after the last character is flushed as a final record.
 */
package jp.or.obdenix.lib.util.csv;

import java.util.Vector;

import jp.or.obdenix.lib.lang.LineSeparator;
import jp.or.obdenix.lib.util.fms.Action;
import jp.or.obdenix.lib.util.fms.Event;
import jp.or.obdenix.lib.util.fms.Stage;
import jp.or.obdenix.lib.util.fms.State;

public abstract class CsvParser {

    private static final int EVENT_SEPARATOR      = 1;
    private static final int EVENT_D_QUOTE        = 2;
    private static final int EVENT_LINE_SEPARATER = 3;
    private static final int EVENT_OTHER          = 4;

    /**
     * These states are static and shared by all parsers. Each call to parse reconnects their
     * transitions, replacing the table entries with actions of the calling instance.
     */
    static private State sttOutOfDQ = new State();
    static private State sttInOfDQ  = new State();
    static private State sttNextDQ  = new State();

    protected abstract char getSeparator_();

    /**
     * Ends the current item by moving the buffer text into the current line and then emptying the
     * buffer. It returns 1, and tstate and fstate are the same for these transitions.
     */
    private Action actGetItem = new Action() {
        public int execute(Stage stage) {
            ParseEvent event = (ParseEvent) stage.getEvent();

            event.nowLine_.addItem(event.itemBuf_.toString());
            event.itemBuf_.replace(0, event.itemBuf_.length(), "");

            return 1;
        }
    };

    /**
     * Ends both the item and the record. Each new CsvLine is made with its default comma
     * delimiter, whatever separator is being parsed.
     */
    private Action actEndOfRecord = new Action() {
        public int execute(Stage stage) {
            ParseEvent event = (ParseEvent) stage.getEvent();

            event.nowLine_.addItem(event.itemBuf_.toString());
            event.lines_.add(event.nowLine_);
            event.nowLine_ = new CsvLine();
            event.itemBuf_.replace(0, event.itemBuf_.length(), "");

            return 1;
        }
    };

    private Action actAppendBuf = new Action() {
        public int execute(Stage stage) {
            ParseEvent event = (ParseEvent) stage.getEvent();

            event.itemBuf_.append(event.c_);

            return 1;
        }
    };

    /**
     * Outside quotes, a quote opens a quoted part without being stored. Inside quotes, the
     * separator and line breaks are kept as text. A quote there moves to sttNextDQ, where a second
     * quote stores one quote and reopens the part. sttNextDQ has no EVENT_OTHER entry, so such a
     * character goes to onDefault and is dropped while the state stays sttNextDQ. For example,
     * "ab"c,d gives the items ab and d, and a"b,c gives the single item ab,c.
     */
    public CsvLine [] parse(String text) {
        sttOutOfDQ.connect(EVENT_SEPARATOR, actGetItem, sttOutOfDQ);
        sttOutOfDQ.connect(EVENT_D_QUOTE,   Action.NO_ACTION, sttInOfDQ);
        sttOutOfDQ.connect(EVENT_LINE_SEPARATER, actEndOfRecord, sttOutOfDQ);
        sttOutOfDQ.connect(EVENT_OTHER, actAppendBuf, sttOutOfDQ);

        sttInOfDQ.connect(EVENT_SEPARATOR, actAppendBuf, sttInOfDQ);
        sttInOfDQ.connect(EVENT_D_QUOTE,   Action.NO_ACTION, sttNextDQ);
        sttInOfDQ.connect(EVENT_LINE_SEPARATER, actAppendBuf, sttInOfDQ);
        sttInOfDQ.connect(EVENT_OTHER, actAppendBuf, sttInOfDQ);

        sttNextDQ.connect(EVENT_SEPARATOR, actGetItem, sttOutOfDQ);
        sttNextDQ.connect(EVENT_D_QUOTE,   actAppendBuf, sttInOfDQ);
        sttNextDQ.connect(EVENT_LINE_SEPARATER, actEndOfRecord, sttOutOfDQ);

        Stage stage = new Stage();
        stage.init(sttOutOfDQ);
        ParseEvent event = new ParseEvent();

        int count = text.length();
        char separator = getSeparator_();
        for (int i = 0; i < count; i++) {

            char c = text.charAt(i);
            int evid = 0;
            if (c == separator) {
                evid = EVENT_SEPARATOR;
            } else if (c == '\"') {
                evid = EVENT_D_QUOTE;
            } else if (c == '\n' || c == '\r') {
                // When the CR_LF code starts at i, the next character is skipped, so the pair
                // counts as one separator. Only the first character reaches the actions, so inside
                // quotes a CRLF is stored as a lone CR. A lone CR or LF is also one separator.
                String crlf = LineSeparator.getCode(LineSeparator.CR_LF);
                if (text.startsWith(crlf, i)) {
                    i++;
                }
                evid = EVENT_LINE_SEPARATER;
            } else {
                evid = EVENT_OTHER;
            }

            event.setEventId(evid);
            event.c_ = c;
            stage.transit(event);
        }

        // A last record with no line separator after it is kept, even when its last item is
        // empty, e.g. "a,b" gives [a,b] and "a," gives [a,].
        if (event.itemBuf_.length() > 0
                || (count > 0 && text.charAt(count - 1) != '\n' && text.charAt(count - 1) != '\r')) {
            // Empty text adds nothing. Text that ends in a line break adds no extra record,
            // because actEndOfRecord has already stored that record. The exception is text still
            // inside an unclosed quote, whose buffer is not empty.
            event.nowLine_.addItem(event.itemBuf_.toString());
            event.lines_.add(event.nowLine_);
        }

        CsvLine [] lineArray = new CsvLine[event.lines_.size()];
        event.lines_.toArray(lineArray);

        return lineArray;
    }

    /**
     * The Stage carries this object as its event, so the actions reach the parse state through
     * stage.getEvent(). One instance is reused for every character, and its id and c_ are
     * overwritten before each transit.
     */
    final class ParseEvent extends Event {

        Vector lines_ = new Vector();
        CsvLine nowLine_ = new CsvLine();
        StringBuffer itemBuf_ = new StringBuffer();
        char c_;

    };

}
