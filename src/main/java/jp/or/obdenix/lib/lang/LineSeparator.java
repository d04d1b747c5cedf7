package jp.or.obdenix.lib.lang;

/**
 * サポートしている改行コード情報を保持するクラスです。<br>
 */
public final class LineSeparator {

    /**
     * These indexes must line up with NAME_LIST, LINE_SEPARATOR_LIST and SUPPORT_LINE_SEPARATOR.
     * CR_LF is null, so index 0 is reached only through the fallbacks.
     */
    public static final int IDX_CR_LF = 0 ;
    public static final int IDX_LF    = 1 ;
    public static final int IDX_CR    = 2 ;

    /** CR + LF 改行コードです。null で表します。 */
    public static final LineSeparator CR_LF = null ;
    /** LF 改行コードです。 */
    public static final LineSeparator LF = new LineSeparator(IDX_LF) ;
    /** CR 改行コードです。 */
    public static final LineSeparator CR = new LineSeparator(IDX_CR) ;

    /** サポートしている改行リストです。 */
    public static final LineSeparator[] SUPPORT_LINE_SEPARATOR = {
            CR_LF
            ,LF
            ,CR
        } ;

    /** CR + LF。 */
    public static final String CR_LF_NAME = "CR+LF";
    /** LF。 */
    public static final String LF_NAME   = "LF";
    /** CR。 */
    public static final String CR_NAME   = "CR";

    /** サポートしている改行コードの名称リストです。 */
    public static final String[] NAME_LIST = {
            CR_LF_NAME
            ,LF_NAME
            ,CR_NAME
        } ;

    /** CR + LF 改行コード。 */
    private static final String CR_LF_CODE = new String(new byte[]{0x0d, 0x0a}) ;
    /** LF 改行コード。 */
    private static final String LF_CODE   = new String(new byte[]{0x0a}) ;
    /** CR 改行コード。 */
    private static final String CR_CODE   = new String(new byte[]{0x0d}) ;

    /** サポートしている改行コードの文字列リストです。 */
    private static final String[] LINE_SEPARATOR_LIST = {
            CR_LF_CODE
            ,LF_CODE
            ,CR_CODE
        } ;

    /**
     * 指定した改行コード情報に対応する名称を返します。<br>
     *
     * @param lineSeparator 改行コードです。
     * @return String 指定した改行コードに対する名称を返します。
     * @see #getName()
     * @see #NAME_LIST
     * @see #SUPPORT_LINE_SEPARATOR
     */
    public static String getName(LineSeparator lineSeparator) {

        String result = null ;
        // Null is the CR_LF constant itself, not an unset value.
        if(lineSeparator == null) {
            // 何も指定されていない場合は CR+LFを返す。
            result = CR_LF_NAME ;
        } else {
            result = lineSeparator.getName() ;
        } // if
        return result ;

    } // getName

    /**
     * 指定した改行コード情報に対応する改行コードの文字列を返します。<br>
     *
     * @param lineSeparator 改行コードです。
     * @return String 指定した改行コードに対する改行コード文字列を返します。
     * @see #NAME_LIST
     * @see #SUPPORT_LINE_SEPARATOR
     */
    public static String getCode(LineSeparator lineSeparator) {

        String result = null ;
        if(lineSeparator == null) {
            // 何も指定されていない場合は CR+LFを返す。
            result = CR_LF_CODE ;
        } else {
            result = lineSeparator.getCode() ;
        } // if
        return result ;

    } // getCode

    /**
     * 引数の文字列に対応する改行コード情報を返します。<br>
     *
     * @param name 名称です。
     * @return LineSeparator 改行コードです。
     * @see #getName()
     * @see #NAME_LIST
     * @see #SUPPORT_LINE_SEPARATOR
     */
    public static LineSeparator getLineSeparator(String name) {

        // Names match exactly and case-sensitively. "CR+LF", an unknown name and null all return
        // null, which getName and getCode then treat as CR+LF.
        LineSeparator result = null ;
        for(int i = 0; i < NAME_LIST.length; i++) {
            if(NAME_LIST[i].equals(name)) {
                result = SUPPORT_LINE_SEPARATOR[i] ;
                break ;
            } // if
        } // for
        return result ;

    } // getLineSeparator

    /**
     * コンストラクタです。<br>
     *
     * @param idx インデックスです。
     */
    private LineSeparator(int idx) {

        // The field initializer for index_ runs before this body, so its later position in the
        // class does not overwrite the index.
        this.index_ = idx;

    } // LineSeparator

    /** インデックスです。 */
    private int index_ = 0;

    /**
     * 名称を返します。<br>
     *
     * @return String 名称を返します。
     * @see #NAME_LIST
     * @see #SUPPORT_LINE_SEPARATOR
     */
    public String getName() {

        String result = null ;
        try {
            // An index outside the lists falls back to CR+LF, matching the null case of the static
            // methods.
            result =  NAME_LIST[index_] ;
        } catch(Exception ex) {
            // 範囲外の場合は CR+LF を返す。
            result =  CR_LF_NAME ;
        } // try
        return result ;

    } // getName


    /**
     * 改行コード文字列を返します。<br>
     *
     * @return String 改行コード文字列を返します。
     * @see #NAME_LIST
     * @see #SUPPORT_LINE_SEPARATOR
     */
    public String getCode() {

        String result = null ;
        try {
            // The lookup uses the same index as getName, so name and code always describe the same
            // separator.
            result =  LINE_SEPARATOR_LIST[index_] ;
        } catch(Exception ex) {
            // 範囲外の場合は CR+LF を返す。
            result =  CR_LF_CODE ;
        } // try
        return result ;

    } // getCode

} // LineSeparator
