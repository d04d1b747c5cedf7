/*
 * Holds the items of one record in order and writes them out as a single delimited line. Items are
 * added or replaced by index, and getCsvData (also used by toString) joins them with a comma or a
 * tab and ends the line with a CR. The delimiter is read only when the line is written, so
 * setDelimiter changes all later output.
 */
package jp.or.obdenix.lib.util.csv;

import java.util.Iterator;
import java.util.Vector;

public class CsvLine {

    /**
     * getCsvData writes a tab for any delimiter value other than DELIM_COMMA, not only for
     * DELIM_TAB.
     */
    public static final int DELIM_COMMA = 1;
    public static final int DELIM_TAB   = 2;

    private Vector items_ = new Vector();
    private int delim_ = DELIM_COMMA;

    public CsvLine() {
        super();
    }

    public CsvLine(int delim) {
        super();
        delim_ = delim;
    }

    public String getItem(int idx) {
        return (String)items_.get(idx);
    }

    public void setItem(int idx, String item) {
        items_.set(idx, item);
    }

    public void addItem(String item) {
        items_.add(item);
    }

    public int size() {
        return items_.size();
    }

    public Iterator iterator() {
        return items_.iterator();
    }

    /**
     * An item is quoted only when it holds the delimiter or a CR, and each quote inside it is then
     * doubled. With a comma, a,"b is written as "a,""b". An item such as x"y or one holding only a
     * LF is written as is. A null item throws at indexOf.
     */
    public String getCsvData() {
        StringBuffer buf = new StringBuffer();
        char quote = (char)'"';
        char cr = (char)'\r';
        char delim;
        if (delim_ == DELIM_COMMA) {
            delim = ',';
        } else {
            delim = '\t';
        }

        boolean firstItem = true;
        Iterator ite = items_.iterator();
        while (ite.hasNext()) {
            String item = (String)ite.next();

            if (!firstItem) {
                buf.append(delim);
            }

            int idxD = item.indexOf(delim);
            int idxR = item.indexOf(cr);
            if (idxD >= 0 || idxR >= 0) {
                buf.append(quote);
                int count = item.length();
                for (int i = 0; i < count; i++) {
                    char ch = item.charAt(i);
                    if (ch == quote) {
                        buf.append(quote);
                    }
                    buf.append(ch);
                }
                buf.append(quote);
            } else {
                buf.append(item);
            }
            firstItem = false;
        }

        // Each line ends with a single CR, never CRLF; a line with no items comes out as just
        // "\r".
        buf.append(cr);
        return buf.toString();
    }

    public String toString() {
        return getCsvData();
    }

    public void setDelimiter(int delim) {
        delim_ = delim;
    }

}
