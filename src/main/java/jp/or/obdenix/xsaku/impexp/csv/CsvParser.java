package jp.or.obdenix.xsaku.impexp.csv;

import java.io.File;
import java.io.IOException;

/** CSV文字列をパースするCSVParserのインターフェース.
 *
 */
public interface CsvParser {
    /** ファイル名を指定してパースする.
     *  @param _file CSVファイル.
     *  @param _limit 上限レコード数の指定.
     *  @return CSVの各行（CsvLine）の配列を返す.
     */
    public CsvLine[] parse(File _file, int _limit) throws IOException;
}
