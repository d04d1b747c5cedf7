/*
 * Writes CsvLine records to a file, one per line: each line's toString, then the chosen line
 * separator, encoded with the chosen charset. The constructor picks defaults from the os.name
 * property, and the setters can replace them before put is called.
 */
package jp.or.obdenix.xsaku.impexp.csv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.or.obdenix.lib.lang.Encoding;
import jp.or.obdenix.lib.lang.LineSeparator;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.util.IOUtility;

/** CSVフォーマットのデータを保存する.
 *
 *
 */
public class CsvSaver {

    /** 出力エンコード */
    private Encoding enc_ = Encoding.SHIFT_JIS;

    /** 改行コード */
    private LineSeparator ls_ = LineSeparator.CR_LF;

    public CsvSaver() {
        // 現在のOS名を取得
        String currentOS = System.getProperty("os.name");
        // A name starting with "Windows" gives Shift_JIS with CRLF, and every other name gives
        // EUC-JP with LF, so the constructor always replaces the field initializers.
        if (currentOS.startsWith("Windows")) { // Windowsの時は、
            enc_ = Encoding.SHIFT_JIS;
            ls_ = LineSeparator.CR_LF;
        } else { // それ以外の時は、linuxの設定
            enc_ = Encoding.EUC_JP;
            ls_ = LineSeparator.LF;
        }
    }

    /** 保存するエンコードを設定する.
     * @param _enc エンコード.
     */
    public void setEncoding(Encoding _enc) {
        enc_ = _enc;
    }

    /** 改行コードを設定する.
     * @param _ls 改行コード.
     */
    public void setLineSeparator(LineSeparator _ls) {
        ls_ = _ls;
    }

    /** CsvLine配列の内容をファイル保存する.
     * @param _file ファイル名.
     * @param _lines CsvLine配列.
     */
    public void put(File _file, CsvLine[] _lines) throws XException {
        FileOutputStream fos = null;
        try {
            // The file is created or truncated before the null check, so a null _lines leaves an
            // empty file.
            fos = new FileOutputStream(_file);

            if (_lines != null) {
                String ls = LineSeparator.getCode(ls_);
                String outputEncString = null;
                if (enc_ == Encoding.SHIFT_JIS) {
                    // SHIFT_JISはMS932として出力する
					outputEncString = "MS932";
                } else {
                    outputEncString = Encoding.toEncString(enc_);
                }

                String tmpStr = null;
                for (int i = 0; i < _lines.length; i++) {
                    tmpStr = _lines[i].toString();
                    // An unknown charset name raises UnsupportedEncodingException, which is an
                    // IOException, so it is reported as the same export failure.
                    fos.write((tmpStr + ls).getBytes(outputEncString));
                }
            }
        } catch (IOException ioe) {
            throw new XException(XException.CAT_EXPORT_CSV, XException.EC_FAIL_TO_EXPORT_CSV); // CSVファイルの保存に失敗しました
        } finally {
            IOUtility.close(fos);
        }
    }
}
