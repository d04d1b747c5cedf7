/*
 * A CsvParser whose separator is a tab. main reads the whole file named by the first argument, one
 * character at a time, using FileReader's default charset. It parses the text and prints every
 * item with its record and item index. On a read error it prints code -1 and exits with -1;
 * otherwise it exits with 0.
 */
package jp.or.obdenix.lib.util.csv;

import java.io.FileReader;
import java.io.IOException;

public final class TabSeparateCsvParser extends CsvParser {

    public static void main(String[] args) {
        FileReader reader = null;
        int ch;
        StringBuffer sb = new StringBuffer();

        try {
            reader = new FileReader(args[0]);
            while ((ch = reader.read()) != -1) {
                sb.append((char)ch);
            }
        } catch (IOException e) {
            System.out.println("error: code = " + -1);
            System.exit(-1);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) { }
        }

        CsvParser parser = new TabSeparateCsvParser();
        CsvLine [] lines = parser.parse(sb.toString());

        for (int i = 0; i < lines.length; i++) {

            int size = lines[i].size();
            for (int j = 0; j < size; j++) {
                // For example, the second item of the first record prints as "[0,1] = value".
                System.out.println("["+i+","+j+"] = "+ lines[i].getItem(j));
            }
        }

        System.exit(0);
    }

    protected char getSeparator_() {
        return '\t';
    }

}
