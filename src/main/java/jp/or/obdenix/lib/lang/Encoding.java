package jp.or.obdenix.lib.lang;

/**
 * サポートしているエンコード情報を保持するクラスです。<br>
 */
public final class Encoding {

    /**
     * These indexes select entries of ENCODE_NAME_LIST, so the two must stay in the same order.
     */
    public static final int IDX_UTF8      = 0 ;
    public static final int IDX_SHIFT_JIS = 1 ;
    public static final int IDX_EUC_JP    = 2 ;

    /** UTF-8 文字コードセットです。特指無き場合に利用されます。null で表します。 */
    public static final Encoding UTF8 = null ;
    /** Shift_JIS 文字コードセットです。 */
    public static final Encoding SHIFT_JIS = new Encoding(IDX_SHIFT_JIS) ;
    /** EUC-JP 文字コードセットです。 */
    public static final Encoding EUC_JP = new Encoding(IDX_EUC_JP) ;

    /** サポートしているエンコードリストです。 */
    public static final Encoding[] SUPPORT_ENCODE_LIST = {
            UTF8
            ,SHIFT_JIS
            ,EUC_JP
        } ;

    private static final String ENC_STR_UTF8 = "UTF-8" ;

    /** サポートしてるエンコードに対応する文字列のリストです。 */
    private static final String[] ENCODE_NAME_LIST = {
        "UTF-8"
        ,"Shift_JIS"
        ,"EUC-JP"
    } ;

    /** インデックスです。 */
    private int num_ = 0;

    /**
     * UTF8 is null, so a null argument is the UTF-8 case and must be handled before any instance
     * call.
     */
    public static String toEncString(Encoding encoding) {

        if(encoding == null) return ENC_STR_UTF8 ;
        return encoding.toEncString() ;

    } // toEncString

    /**
     * 指定したエンコード情報に対応する改行コードを返します。<br>
     *
     * @param encoding エンコード情報です。
     * @return 指定したエンコードに対する改行コードを返します。
     */
    public static String getLineSeparator(Encoding encoding) {

        String result = null ;
        // Comparing with UTF8 means comparing with null. UTF-8 gets a lone CR, Shift_JIS and EUC-JP
        // get the platform separator.
        if(encoding == UTF8) {
            byte[] tmp = {0x0D};
            result = new String(tmp) ;
        } else {
            result = System.getProperty("line.separator");
        } // if
        return result ;

    } // getLineSeparator

    /**
     * 引数の文字列に対応するエンコード情報を返します。<br>
     *
     * @param encode エンコード名です。
     * @return エンコード情報を返します。
     */
    public static Encoding getEncoding(String encode) {

        // Matching is exact and case-sensitive. Unknown names, and "UTF-8" itself, return null,
        // which is the UTF8 constant.
        Encoding result = null ;
        if(encode == null) {
            // 何も指定されていない場合は UTF-8 を返す。
            result = UTF8 ;
        } else if(encode.equals(SHIFT_JIS.toEncString())) {
            result = SHIFT_JIS ;
        } else if(encode.equals(EUC_JP.toEncString())) {
            result = EUC_JP ;
        } // if
        return result ;

    } // getEncoding

    private Encoding(int num) {

        this.num_ = num ;

    } // Encoding

    private String toEncString() {

        String result = null ;
        try {
            // Only indexes 1 and 2 are constructed, and any index outside the list falls back to
            // the UTF-8 name.
            result = ENCODE_NAME_LIST[num_] ;
        } catch(ArrayIndexOutOfBoundsException ex) {
            // 認識できない場合は UTF-8 を返す。
            result = ENC_STR_UTF8 ;
        } // try
        return result ;

    } // toEncString

} // Encoding
