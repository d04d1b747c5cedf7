package jp.or.obdenix.lib.lang;

/**
 * MIMEタイプです。<br>
 * <p>定数は下表を参照のこと<dd><table border>
 *
 * <thead>
 * <tr><th>#
 * <th>MimeType
 * <th>Comment
 * </thead>
 * <tbody>
 * <tr valign=top><th>1
 * <td><code>PLAN_TEXT</code>
 * <td><dd>プレーンテキスト
 * <tr valign=top><th>2
 * <td><code>HTML</code>
 * <td><dd>HTML
 * <tr valign=top><th>3
 * <td><code>XML</code>
 * <td><dd>XML
 * <tr valign=top><th>4
 * <td><code>GIF</code>
 * <td><dd>GIF
 * <tr valign=top><th>5
 * <td><code>JPEG</code>
 * <td><dd>JPEG
 * <tr valign=top><th>6
 * <td><code>REAL_AUDIO</code>
 * <td><dd>RealAudio
 * <tr valign=top><th>7
 * <td><code>MIDI</code>
 * <td><dd>MIDI
 * <tr valign=top><th>8
 * <td><code>WAVE</code>
 * <td><dd>Wave
 * <tr valign=top><th>9
 * <td><code>BASIC</code>
 * <td><dd>Basic
 * </table>
 */
public final class MimeType {

    /* プレーンテキスト */
    public static final int PLAN_TEXT = 0 ;
    /* HTML */
    public static final int HTML = 1 ;
    /* XML */
    public static final int XML = 2 ;
    /* GIF */
    public static final int GIF = 3 ;
    /* JPEG */
    public static final int JPEG = 4 ;
    /* RealAudio */
    public static final int REAL_AUDIO = 5 ;
    /* MIDI */
    public static final int MIDI = 6 ;
    /* WAVE */
    public static final int WAVE = 7 ;
    /* Basic */
    public static final int BASIC = 8 ;

    /** タイプです。 */
    private static final String[] TYPE_ = {
            "text/plain"        // PLAN_TEXT
            ,"text/html"        // HTML
            ,"text/xml"         // XML
            ,"image/gif"        // GIF
            ,"image/jpeg"       // JPEG
            ,"audio/x-realaudio"// REAL_AUDIO
            ,"audio/midi"       // MIDI
            ,"audio/x-wav"      // WAVE
            ,"audio/basic"      // BASIC
    } ;

    /** ファイル拡張子です。 */
    private static final String[][] EXT_ = {
            {"text", "txt"}// PLAN_TEXT
            ,{"html", "htm"}// HTML
            ,{"xml"}     // XML
            ,{"gif"}     // GIF
            ,{"jpg", "jpeg"}// JPEG
            ,{"ra"}      // REAL_AUDIO
            ,{"midi"}    // MIDI
            ,{"wav"}     // WAVE
            ,{"au"}      // BASIC
    } ;

    /**
     * Mime Typeを保持します。<br>
     */
    private String type_ = null ;
    /**
     * MIMEタイプに対するファイル拡張子を配列で保持します。<br>
     */
    private String[] ext_ = null ;

    /**
     * 指定した定数に対応する MimeType を返します。<br>
     *
     * @param idx MIMEタイプの定数です。
     * @return MimeType
     */
    public static MimeType getInstance(int idx) {

        // idx must be one of the constants 0 to 8, and any other value throws
        // ArrayIndexOutOfBoundsException. TYPE_ and EXT_ rows must follow the constant order. Each
        // call builds a new instance, so two results for the same idx are not ==.
        return new MimeType(TYPE_[idx], EXT_[idx]) ;

    } // getInstance

    /**
     * コンストラクタです。<br>
     *
     * @param type MimeTypeです。
     * @param ext  ファイル拡張子(配列)です。
     */
    private MimeType(String type, String[] ext) {

        this.type_ = type ;
        // The array is stored by reference, not copied, and is the row from EXT_.
        this.ext_  = ext ;

    } // MimeType

    /**
     * mime-typeを返します。<br>
     *
     * @return mime-typeを返します。
     */
    public String getMimeType() {

        return type_ ;

    } // getMimeType

    /**
     * 拡張子(配列)を返します。<br>
     *
     * @return 拡張子(配列)を返します。
     */
    public String[] getExt() {

        // The returned array is the shared row of EXT_. Changing it changes the extensions of
        // every later instance of that type.
        return ext_ ;

    } // getExt

} // MimeType
