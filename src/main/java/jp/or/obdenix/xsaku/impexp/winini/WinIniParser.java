/*
 * Reads the handler's file line by line and turns it into handler callbacks for full-line
 * comments, section headers and key=value pairs. It keeps the latest section name and reports keys
 * and comments with it. setHandler must be called before parse, because the file to read comes
 * from the handler. Inline comments and lines matching no pattern are dropped without any
 * callback.
 */
package jp.or.obdenix.xsaku.impexp.winini;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import jp.or.obdenix.xsaku.XException;

/**
 * Windows の ini ファイルを処理するクラスです。<br>
 */
public class WinIniParser {

	/** WinIniHandler */
	private WinIniHandler handler_ = null;


	/** 
	 * コンストラクタ。<br>
	 */
	public WinIniParser() {
	}

	/**
	 * Windows の ini ファイルを処理します。<br>
	 * @throws FileNotFoundException ファイルが無い。
	 * @throws IOException IO例外
	 * @throws XException XException
	 */
	public void parse() throws FileNotFoundException, IOException,
		XException {
		FileReader file = null;
		BufferedReader buff = null;
		try {
			// FileReader decodes the file with the platform default charset.
			file = new FileReader(handler_.getHandleFile());
		} catch(FileNotFoundException e) {
			throw e;
		}
		try {
			String section = null;
			buff = new BufferedReader(file);
			String line = null;
			int idx = -1;
			while((line = buff.readLine()) != null) {
				/*
				 * 行頭が；と#の場合は1文字目を捨ててコメント処理
				 */
				if(line.length() > 0 && 
					(line.charAt(0) == ';' || line.charAt(0) == '#')) {
					handler_.handleLineComment(section, line.substring(1));
					continue;
				}
				// Only column 0 marks a full-line comment, so an indented "  ;x" is cut here to
				// nothing and skipped. The earlier of ';' and '#' ends the line; for example
				// "a=b#c;d" is cut at index 3 to "a=b".
				int idx1 = line.indexOf(";");
				int idx2 = line.indexOf("#");
				idx = (idx1 >= 0 && (idx2 < 0 || idx1 < idx2)) ? idx1 : idx2;
				/*
				 * コメントを除外
				 */
				if(idx >= 0) {
					line = line.substring(0, idx);
				}
				String tmpLine = line.trim();
				if(tmpLine.length() == 0) {
					continue;
				} 
				idx = -1;
				if(tmpLine.charAt(0) == '[') {
					/*
					 * sectionの可能性が出てきた
					 */
					idx = tmpLine.indexOf("]");
					// A header needs a ']' after the '['; "[abc", "[]" or "[ ]" is skipped without
					// changing the current section.
					if(idx >= 1) {
						String sectionName = tmpLine.substring(1, idx).trim();
						if(sectionName.length() > 0) {
							section = sectionName;
							handler_.handleSection(sectionName);
						}
					}
					continue;
				} 
				/*
				 * Key を取得
				 */
				if((idx = tmpLine.indexOf("=")) >= 0) {
					// The split is at the first '=', so "k=v=w" gives key "k" and value "v=w";
					// pairs seen before any section are not reported.
					String key = tmpLine.substring(0, idx).trim();
					String val = tmpLine.substring(idx + 1).trim();
					if(section != null) {
						handler_.handleKey(section, key, val);
					}
					continue;
				}
				/*
				 * [ で始まらず = も含まない行は無視する
				 */
			}
		} catch(XException xe) {
			throw xe;
		} finally {
			closeReader_(buff);
			closeReader_(file);
		}
	} 

	/**
	 * An exception from close is discarded, so the finally block cannot replace an exception
	 * raised while parsing.
	 */
	private void closeReader_(Reader reader) {
		try {
			reader.close();
		} catch(Exception e) {
		}
	}

	/**
	 * WinIniHandler を登録します。
	 * @param handler WinIniHandler
	 */
	public void setHandler(WinIniHandler handler) {
		handler_ = handler;
	} 

}
