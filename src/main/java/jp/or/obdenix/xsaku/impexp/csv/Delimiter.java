/*
 * Two delimiter constants compared by identity. The private constructor leaves TAB as the only
 * instance, and COMMA is null, so both lookups return the comma for any argument other than TAB,
 * null included.
 */
package jp.or.obdenix.xsaku.impexp.csv;

/** 区切り文字の種別を表す.
 *
 */
public class Delimiter {

    public static final Delimiter COMMA = null;
    public static final Delimiter TAB = new Delimiter();

    private final static String COMMA_STR = ",";
    private final static String TAB_STR = "\t";

    private final static char COMMA_CHAR = ',';
    private final static char TAB_CHAR = '\t';

    /** DelimiterをString型で返す.
     * @param _d DELIMITER_TYPE.
     * @return Delimiterに応じたString型を返す.
     */
    public static String getDelimterString(Delimiter _d) {
        String delString = COMMA_STR;
        if (_d == TAB) {
            delString = TAB_STR;
        }

        return delString;
    }

    /** DelimiterをChar型で返す.
     * @param _d DELIMITER_TYPE.
     * @return Delimiterに応じたChar型を返す.
     */
    public static char getDelimiterChar(Delimiter _d) {
        char ch = COMMA_CHAR;
        if (_d == TAB) {
            ch = TAB_CHAR;
        }
        return ch;
    }
    private Delimiter() {};
}
