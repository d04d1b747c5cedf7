/*
 * Quote-kind constants compared by identity, plus lookups that turn a kind into its quote text and
 * wrap a value in it. NONE is null, and the private constructor leaves SINGLE_QUOTE and
 * DOUBLE_QUOTE as the only instances, so null gives the empty string.
 */
package jp.or.obdenix.xsaku.impexp.csv;

/** 囲み文字の種別を表す.
 *
 */
public class Enclosed {
    public static final Enclosed NONE = null;
    public static final Enclosed SINGLE_QUOTE = new Enclosed();
    public static final Enclosed DOUBLE_QUOTE = new Enclosed();
    private final static String ENCLOSED_STR_NONE_ = "";
    private final static String ENCLOSED_STR_SQ_ = "'";
    private final static String ENCLOSED_STR_DQ_ = "\"";

    /** EnclosedをString型で返す.
     * @param _enclosed Enclosedクラスのstatic定数
     *  <UL>
     *  <LI>Enclosed.NONE</LI>
     *  <LI>Enclosed.SINGLE_QUOTE</LI>
     *  <LI>Enclosed.DOUBLE_QUOTE</LI>
     *  </UL>
     * @return Enclosedに応じたString型を返す.
     */
    public static String getEnclosedString(Enclosed _enclosed) {
        String retString = ENCLOSED_STR_NONE_;
        if (_enclosed == SINGLE_QUOTE) {
            retString = ENCLOSED_STR_SQ_;
        } else if (_enclosed == DOUBLE_QUOTE) {
            retString = ENCLOSED_STR_DQ_;
        }
        return retString;
    }

    /** Enclosedに応じたStringを両端に追加して返す.
     * @param _enclosed Enclosedクラスのstatic定数
     *  <UL>
     *  <LI>Enclosed.NONE</LI>
     *  <LI>Enclosed.SINGLE_QUOTE</LI>
     *  <LI>Enclosed.DOUBLE_QUOTE</LI>
     *  </UL>
     * @param _s String型文字列
     * @return Enclose情報の追加後のString
     */
    public static String enclose(Enclosed _enclosed, String _s) {
        StringBuffer retStr = new StringBuffer();

        String encloseStr = Enclosed.getEnclosedString(_enclosed);

        // An empty quote string means NONE, so the value is returned unchanged; with DOUBLE_QUOTE,
        // ab becomes "ab". Quote characters already inside the value are left as they are.
        if (encloseStr.length() > 0) {
            retStr.append(encloseStr);
            retStr.append(_s);
            retStr.append(encloseStr);
        } else {
            retStr.append(_s);
        }

        return retStr.toString();
    }

    private Enclosed() {};
}
