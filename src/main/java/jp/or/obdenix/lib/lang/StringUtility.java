package jp.or.obdenix.lib.lang;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * String を操作するユーティリティクラスです。<br>
 */
public final class StringUtility {

    /**
     * Set only by the static initializer, and it controls whether toJIS and toCp932 convert
     * anything.
     */
    private static boolean isCp932 = false ;

    /** コンストラクタカモフラージュ */
    private StringUtility() {
    } // StringUtility

    public static void main(String[] args) {

        System.out.println(hasSpace("aaa")) ;
        System.exit(0) ;

    } // main

    /**
     * Row 0 holds small half-width kana and row 1 their full-size forms in the same column, so the
     * columns must stay paired.
     */
    private static final char[][] SMALL_TO_LARGE_TABLE = {
        {'ｧ', 'ｨ', 'ｩ', 'ｪ', 'ｫ', 'ｯ', 'ｬ', 'ｭ', 'ｮ'},
        {'ｱ', 'ｲ', 'ｳ', 'ｴ', 'ｵ', 'ﾂ', 'ﾔ', 'ﾕ', 'ﾖ'},
    } ;

    static {

        // 特殊文字処理
        String isCp932Str = System.getProperty("iscp932") ;
        String OS        = System.getProperty("os.name");

        Locale defLocale = Locale.getDefault();
        // Conversion is enabled only for a Japanese default locale.
        if(defLocale.getLanguage().equals("ja")) {

            // Boolean.valueOf is true only for "true" ignoring case. Otherwise os.name must equal
            // "Windows 95" or "Windows NT" exactly.
            if(isCp932Str != null && Boolean.valueOf(isCp932Str).booleanValue()) {
                isCp932 = true ;
            } else if(OS != null
                        && (OS.equals("Windows 95") || OS.equals("Windows NT")) ) {
                isCp932 = true ;
            } // if

        } // if

    } // static

    /**
     * 日本語小文字カナから同じ意味の日本語大文字カナへ変換します。<br>
     *
     * @param  str 文字列です。
     * @return 変換済の文字列を返します。
     */
    public static String convSmallHalfKanaToLargeHalfKana(String str) {

        String result = null ;
        if(str != null) {

            result = str ;
            // Replacements are done one table column at a time, e.g. "ｯ" becomes "ﾂ". A null input
            // returns null.
            for(int i = 0; i < SMALL_TO_LARGE_TABLE[0].length; i++) {
                result = result.replace(
                                SMALL_TO_LARGE_TABLE[0][i]
                                ,SMALL_TO_LARGE_TABLE[1][i]) ;
            } // for

            return result ;

        } // if
        return result ;

    } // convSmallHalfKanaToLargeHalfKana

    /**
     * 引数の指定した文字列に対し、ターゲットレングスに満たない文字列を
     * 指定された引数（ｐａｄＣｈａｒ）で埋めます。
     * また、ターゲットレングスを超えている文字列は切り捨てます。<br>
     *
     * @param  str     文字列です。
     * @param  padChar 埋める引数です。
     * @param  targetLength ターゲットレングスです。
     * @return 加工済の文字列を返します。
     */
    public static String convFixLengthString(String str, char padChar,
                                                     int targetLength) {

        // str must not be null and targetLength must not be negative. For example ("ab", '*', 4)
        // gives "ab**" and ("abcdef", '*', 4) gives "abcd".
        int length = str.length() ;
        StringBuffer buf = new StringBuffer(length) ;
        String result = null ;

        if( length < targetLength ) {
            buf.append(str) ;
            for(int i = 0 ; i < (targetLength - length) ; i++) {
                buf.append(padChar) ;
            } // for
            result = buf.toString() ;
        } else if( length > targetLength ) {
            result = str.substring(0, targetLength) ;
        } else {
            result = str ;
        } // if

        return result ;

    } // convFixLengthString

    /**
     * 引数の指定した文字列に対し、0-9の組み合わせかどうか、を判断します。<br>
     *
     * @param  str 判定する文字列です。
     * @return 判定結果を返します。
     */
    public static boolean isDigits(String str) {

        boolean result = false ;
        char[] data = null ;

        // Null or empty input is false. Character.isDigit also accepts non-ASCII digits such as
        // full-width '１', unlike isHalfDigits.
        if(str != null && str.length() > 0) {
            data = str.toCharArray() ;
            for(int i = 0; i < data.length; i++) {
                result = Character.isDigit(data[i]) ;
                if(result == false) break ;
            } // for
        } // if
        return result ;

    } // isDigits

    /**
     * 引数の指定した文字列に対し、全てが半角数字かどうか、を判断します。<br>
     *
     * @param  str 判定する文字列です。
     * @return 判定結果を返します。
     */
    public static boolean isHalfDigits(String str) {

        boolean result = false ;

        // The test runs on Shift_JIS bytes, so full-width digits fail. An empty string gives an
        // empty array and returns true, while null returns false.
        byte[] data = toSJIS(str) ;
        if(data != null) {
            result = true ;
            for(int i = 0; i < data.length; i++) {
                result = isHalfDigitsByte(data[i]) ;
                if(result == false) break ;
            } // for
        } // if
        return result ;

    } // isHalfDigits

    /**
     * 引数の指定した文字列に対し、全てが英字（大文字小文字）かどうか、を
     * 判断します。<br>
     *
     * @param  str 判定する文字列です。
     * @return 判定結果を返します。
     */
    public static boolean isHalfAlphabets(String str) {

        boolean result = false ;
        // An empty string returns true and null returns false, as in isHalfDigits.
        byte[] data = toSJIS(str) ;
        if(data != null) {
            result = true ;
            for(int i = 0; i < data.length; i++) {
                result = isHalfAlphabetsByte(data[i]);
                if(result == false) break ;
            } // for
        } // if
        return result ;

    } // isHalfAlphabets

    /**
     * 引数の指定した文字列に対し、全てが半角数字または英字（大文字小文字）
     * かどうか、を判断します。<br>
     *
     * @param  str 判定する文字列です。
     * @return 判定結果を返します。
     */
    public static boolean isHalfAlphaDigits(String str) {

        boolean result = false ;
        // Each byte may be either a digit or a letter, so "a1B2" passes and "a-1" fails.
        byte[] data = toSJIS(str) ;
        if(data != null) {
            result = true ;
            for(int i = 0; i < data.length; i++) {
                result = isHalfDigitsByte(data[i])
                            || isHalfAlphabetsByte(data[i]) ;
                if(result == false) break ;
            } // for
        } // if
        return result ;

    } // isHalfAlphaDigits

    /**
     * バイト配列へ変換します。<br>
     *
     * @param str 文字列です。
     * @return バイト配列です。
     */
    public static byte[] toSJIS(String str) {

        byte[] result = null ;
        if(str != null) {
            try {
                // If the SJIS charset is unavailable, null is returned, which the byte checks
                // treat as false and getByteLength treats as 0.
                result = str.getBytes("SJIS") ;
            } catch(UnsupportedEncodingException ex) {
            } // try
        } // if

        return result ;
    } // toSJIS

    /**
     * 半角数字を表すバイトかどうか、を判断します。<br>
     *
     * @param data 判定するバイトです。
     * @return boolean
     */
    private static boolean isHalfDigitsByte(byte data) {

        // Java bytes are signed, so bytes at or above 0x80 are negative and can never fall in this
        // range.
        return data >= 0x30 && data <= 0x39 ;

    } // isHalfDigitsByte

    /**
     * 半角英字を表すバイトかどうか、を判断します。<br>
     *
     * @param data 判定するバイトです。
     * @return boolean
     */
    private static boolean isHalfAlphabetsByte(byte data) {

        // This covers ASCII A–Z (0x41–0x5A) and a–z (0x61–0x7A) only.
        return (data >= 0x41 && data <= 0x5a)
                || (data >= 0x61 && data <= 0x7a) ;

    } // isHalfAlphabetsByte

    /**
     * 全角英字を表すバイトかどうか、を判断します。<br>
     *
     * @param data 判定するバイト配列です。
     * @return boolean
     */
    private static boolean isHalfAlphabetsByte(byte[] data) {

        boolean result = false ;

        if(data != null && data.length >= 2) {
            result = data[0] == 0xff
                        && data[1] >= 0x66 && data[1] <= 9.0F ;
        } // if
        return result ;

    } // isHalfAlphabetsByte

    /**
     * 文字列が null の場合は空文字 「""」に交換します。<br>
     *
     * @param str 文字列です。
     * @return String
     * @see #emptyToNull(String)
     * @see #spaceToNull(String)
     */
    public static String nullToEmpty(String str) {

        if(str == null) {
            return "" ;
        } else {
            return str ;
        } // if

    } // nullToEmpty

    /**
     * 文字列が null または空文字の場合は全角スペースに交換します。<br>
     *
     * @param str 文字列です。
     * @return String
     * @see #isEmpty(String)
     * @see #nullToEmpty(String)
     * @see #emptyToNull(String)
     * @see #spaceToNull(String)
     */
    public static String emptyToFullSpace(String str) {

        if(isEmpty(str)) {
            // The replacement is a single full-width space, not an ASCII space.
            return "　" ;
        } else {
            return str ;
        } // if

    } // emptyToFullSpace

    /**
     * 文字列が空文字の場合は null に交換します。<br>
     *
     * @param str 文字列です。
     * @return String
     * @see #nullToEmpty(String)
     * @see #spaceToNull(String)
     */
    public static String emptyToNull(String str) {

        if(str != null && str.length() == 0) str = null ;
        return str ;

    } // emptyToNull

    /**
     * 文字列がスペースのみの場合は null に交換します。<br>
     *
     * @param str 文字列です。
     * @return String
     * @see #nullToEmpty(String)
     * @see #emptyToNull(String)
     */
    public static String spaceToNull(String str) {

        // trim removes only characters up to U+0020, so a string holding a full-width space is not
        // turned into null.
        if(str != null) str = emptyToNull(str.trim()) ;
        return str ;

    } // spaceToNull

    /**
     *　引数の指定した数値を桁数に合わせ 0 埋めした文字列へ変換します。<br>
     *
     * @param  input  値です。
     * @param  digit  桁数です。
     * @return 変換された文字列を返します。
     * @throws NumberFormatException 桁数を超える場合
     *                               または、マイナス値の場合
     */
    public static String parseString(int input, int digit)
                                                throws NumberFormatException {
        // 引数の指定した文字列に0を付加していく。
        String result = String.valueOf(input) ;
        // For example (42, 5) gives "00042". Both (123, 2) and any negative input throw.
        if((result.length() <= digit) && (input >= 0)) {
            for(int i = digit - result.length() ; i > 0 ; i--) {
                result = "0" + result ;
            } // for
            return result ;
        } else {
            throw new NumberFormatException() ;
        } // if

    } // parseString

    /**
     * 引数の指定した要素数へ満たない場合に、左側に指定された文字
     * （ｐａｄＣｈａｒ）を加え、
     * 右寄せした文字列を返します。
     * また、指定された要素数を超えている場合は右側を切り出した文字列を返します。<br>
     *
     * @param str 文字列です。
     * @param len  要素数です。
     * @param padChar 埋める文字です。
     * @return 右寄せした文字列を返します。
     */
    public static String getRightAlignString(String str, int len,char padChar) {

        // The input is trimmed before aligning. For example ("  12", 5, '0') gives "00012" and
        // ("123456", 4, ' ') gives "3456".
        if(str == null || len < 0) return null ;

        char[] chs = new char[1] ;
        chs[0] = padChar ;

        // 編集文字列の変数を宣言する。
        str = str.trim() ;
        String pad = new String(chs) ;
        pad = nullToEmpty(pad);
        StringBuffer result = new StringBuffer(len) ;

        // 編集桁を求める
        int editFig = len - str.length();
        if(editFig >= 0) {
            // 負でない場合は左側を埋め文字で埋める。
            for(int i = 0; i < len; i++) {
                if( i < editFig ) {
                    result.append(pad) ;
                } else {
                    result.append(str.charAt(i - editFig)) ;
                } // if
            } // for
        } else {
            // 負の場合は左側を切り取る。
            editFig = str.length() - len ;
            for(int i = 0; i < str.length(); i++) {
                if( i >= editFig) result.append(str.charAt(i)) ;
            } // for
        } // if
        return nullToEmpty(result.toString()) ;

    } // getRightAlignString

    /**
     * 指定した文字列のSJISでのバイト長を返します。
     */
    public static int getByteLength(String str) {

        // Single-byte characters count 1 and double-byte characters count 2, so "aあ" gives 3. Null
        // gives 0.
        return (toSJIS(str) == null) ? 0 : toSJIS(str).length ;

    } // getByteLength

    /**
     * 引数の条件文字列と比較対象文字列が等しいか否か判定し結果を返します。
     * 引数のどちらかがnullの場合、nullが空文字列に代替されます。<br>
     *
     * @param cond    条件文字列です。
     * @param compare 比較する文字列です。
     * @return 引数の条件文字列と比較対象文字列が等しければ true、等しくなければ　falseを返します。
     */
    public static boolean isEqual(String cond, String compare) {

        // Null and "" compare as equal.
        return nullToEmpty(cond).equals(nullToEmpty(compare));

    } // isEqual

    /**
     * 指定した文字列が空文字かどうか判定します。
     * null の場合はtrueを返します。<br>
     *
     * @param  str 文字列です。
     * @return 空文字の場合は true、空文字でない場合は false を返します。
     */
    public static boolean isEmpty(String str) {

        return str == null || str.length() == 0 ;

    }// isEmpty

    /**
     * 指定した文字列を別の文字列に置換します。<br>
     *
     * @param str         文字列です。
     * @param oldToken    置換元文字列です。
     * @param newToken    置換先文字列です。
     * @return 置換後の文字列を返します。
     */
    public static String replace(  String str
                                   , String oldToken
                                   , String newToken) {

        // 置換対称の文字列が存在しない場合には何もしない。
        if(str.indexOf(oldToken) == -1 ) return str ;

        // str and oldToken must not be null, and oldToken must not be empty. Matches are taken
        // left to right without overlap, so ("aaa", "aa", "b") gives "ba".
        StringBuffer result   = new StringBuffer() ;
        int          length   = str.length();
        int          tokenLen = oldToken.length() ;

        for(int i = 0; i < length; i++) {
            if(str.startsWith(oldToken, i)) {
                result.append(newToken) ;
                // Skips the rest of the match. The -1 offsets the loop's own increment.
                i += tokenLen - 1 ;
            } else {
                result.append(str.charAt(i)) ;
            } // if
        } // for
        return result.toString();

    } // replace

    /**
     * 指定した文字列で区切られたの文字列のリストを返します。<br>
     *
     * @param str       区切る対象の文字列です。
     * @param delimiter 区切り文字列です。
     * @return 区切られた文字列のリストを返します。
     */
    public static String[] devide(String str, String delimiter) {

        // Every character of delimiter is a separator and empty tokens are dropped, so ("a,,b",
        // ",") gives ["a", "b"].
        StringTokenizer st = new StringTokenizer(str, delimiter) ;
        ArrayList       al = new ArrayList() ;
        while(st.hasMoreElements()) al.add(st.nextToken()) ;

        String[] array = new String[al.size()] ;
        al.toArray(array);
        return array ;

    } // devide

    /**
     * 指定した文字列にスペースが含まれているかを判定します。<br>
     *
     * @param str 判定する文字列です。
     * @return スペースが含まれている場合はtrue、含まれていない場合はfalseを返します。
     */
    public static boolean hasSpace(String str) {

        // SPACE_SEPARATOR covers ' ', U+3000 and no-break space. Tab and newline are control
        // characters and do not count.
        final int type = Character.SPACE_SEPARATOR ;

        int length = str.length();
        for(int i = 0; i < length; i++) {
            if(Character.getType(str.charAt(i)) == type) return true ;
        } // for
        return false ;

    } // hasSpace

    /**
     * JIS の範囲外の文字に対して JIS の範囲の文字へ変換します。<br>
     * JDKがcp932に対応していないと認識された環境（WindowsNTかWindows95）で使用されます。<br>
     */
    public static String toJIS(String str) {

        // cp932が対応していないマシンのときだけ
        // 特殊文字を変換する
        if(str == null || str.length() == 0) return str ;
        // Text is returned unchanged unless the static initializer enabled conversion.
        if(!isCp932) return str ;

        StringBuffer jisStr = new StringBuffer() ;
        char targetChar ;
        for( int i = 0; i < str.length(); i++ ) {
            targetChar = str.charAt(i) ;
            // This mapping must stay the exact inverse of the switch in toCp932.
            switch(targetChar) {
                case '\uff5e' : targetChar = '\u301c' ; break ; // 波[全角]
                case '\uff0d' : targetChar = '\u2212' ; break ; // −[全角]
                case '\uffe1' : targetChar = '\u00a3' ; break ; // ￡[全角]
                case '\uffe0' : targetChar = '\u00a2' ; break ; // ￠[全角]
                case '\uffe2' : targetChar = '\u00ac' ; break ; // ￢[全角]
                case '\u2225' : targetChar = '\u2016' ; break ; // ‖
                case '\uff3c' : targetChar = '\\' ;     break ; // ＼[全角]
            } // switch
            jisStr.append(targetChar) ;
        } // for

        // Concatenating with "" converts the buffer to a String.
        return("") + jisStr ;

    } // toJIS

    /**
     * JIS の範囲外の文字に対して cp932の範囲の文字へ変換します。<br>
     * JDKがcp932に対応していないと認識された環境（WindowsNTかWindows95）で使用されます。<br>
     */
    public static String toCp932(String str) {

        // cp932が対応していないマシンのときだけ
        // 特殊文字を変換する
        if(str == null || str.length() == 0) return str ;
        if(!isCp932) return str ;

        StringBuffer retStr = new StringBuffer() ;
        char targetChar ;
        for(int i = 0; i < str.length(); i++) {
            targetChar = str.charAt(i) ;
            // This mapping is the reverse of toJIS. It includes every ASCII backslash, which
            // becomes U+FF3C.
            switch(targetChar) {
                case '\u301c' : targetChar = '\uff5e'; break ; // 波[全角] →　～
                case '\u2212' : targetChar = '\uff0d'; break ; // −[全角] → －
                case '\u00a3' : targetChar = '\uffe1'; break ; // ￡[全角]
                case '\u00a2' : targetChar = '\uffe0'; break ; // ￠[全角]
                case '\u00ac' : targetChar = '\uffe2'; break ; // ￢[全角]
                case '\u2016' : targetChar = '\u2225'; break ; // ‖
                case '\\' :   targetChar = '\uff3c';   break ; // ＼[全角]
            } // switch
            retStr.append(targetChar) ;
        } // for

        return("") + retStr ;

    } // toCp932

} // StringUtility
