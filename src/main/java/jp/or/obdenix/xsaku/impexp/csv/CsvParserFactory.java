/*
 * Picks a CsvParser from the quote setting. With no quote (null), it returns a line-by-line
 * splitter defined here. Otherwise it returns an EnclosedCsvParser set up with the quote kind and
 * the escape character. Both share BaseCsvParser, which stores the delimiter that parse reads when
 * it runs, so setDelimiter has to be called before parse.
 */
package jp.or.obdenix.xsaku.impexp.csv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import jp.or.obdenix.xsaku.util.IOUtility;

public class CsvParserFactory {

    abstract static class BaseCsvParser implements CsvParser {
        protected Delimiter delimiter_ = null;

        public void setDelimiter(Delimiter _delimiter) {
            delimiter_ = _delimiter;
        }
    }
    /**
     * A non-static inner class, so it can only be created through a factory instance, as getParser
     * does.
     */
    class NotEnclosedCsvParser extends BaseCsvParser {
        public CsvLine[] parse(File _file, int _limit) throws IOException {
            BufferedReader brd = null;
            FileReader frd = null;
            CsvLine[] retLines;
            Vector vLines = new Vector();
            try {
                // FileReader decodes with the platform default charset, and readLine drops line
                // terminators, so an item can never span two lines.
                frd = new FileReader(_file);
                brd = new BufferedReader(frd);

                String strLine = null;

                String delimterString = Delimiter.getDelimterString(delimiter_);

                while ((strLine = brd.readLine()) != null) {
                    int beginPos = 0;
                    int endPos = -1;
                    // 最後に見つかった区切り文字の位置
                    int lastPos = -1;

                    CsvLine cl = new CsvLine();

                    // beginPos steps past one character, which matches the one-character delimiter
                    // strings; for "a,,b" the loop adds a and an empty item, and the step after it
                    // adds b.
                    while (0 <= (endPos = strLine.indexOf(delimterString, beginPos))) {
                        cl.add(strLine.substring(beginPos, endPos));
                        beginPos = endPos + 1;
                        lastPos = endPos;
                    }
                    // A trailing delimiter adds an empty last item: "a,b," gives a, b, empty, as the
                    // enclosed parser does. An empty line gives a line with zero columns.
                    if (0 < strLine.length()) {
                        String lasttoken = strLine.substring(lastPos + 1);
                        cl.add(lasttoken);
                    }
                    vLines.add(cl);

                    // A _limit of zero or less reads the whole file; otherwise reading stops once
                    // exactly _limit lines are stored.
                    if (0 < _limit
                      && _limit == vLines.size()) {
                        break;
                    }
                }
            } catch (IOException ioe) {
                throw ioe;
            } finally {
                IOUtility.close(frd);
                IOUtility.close(brd);
            }
            retLines = new CsvLine[vLines.size()];
            vLines.toArray(retLines);

            return retLines;
        }
    }


    public CsvParser getParser(Enclosed _enclosed, Delimiter _delimiter,Character _escaped ) {
        BaseCsvParser retParser = null;

        if (_enclosed == Enclosed.NONE
        /* escapedがnullではなく，囲みではない場合でも，エスケープ処理はしない[escapeは無視] */) {
            retParser = new NotEnclosedCsvParser();
            retParser.setDelimiter(_delimiter);
        } else {
            retParser = new EnclosedCsvParser();
            retParser.setDelimiter(_delimiter);
            EnclosedCsvParser pp = (EnclosedCsvParser)retParser;
            pp.setEnclosed(_enclosed);
            pp.setEscapedChar(_escaped);
        }

        return retParser;
    }
}
