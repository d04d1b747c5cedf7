/*
 * Closes readers, writers and streams without passing errors on, and adds a file extension to a
 * path unless the file already ends with it.
 */
package jp.or.obdenix.xsaku.util;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public final class IOUtility {

	public static void close(Reader reader) {
		try {
			// Any exception is swallowed, including the NullPointerException from a null argument.
			reader.close();
		} catch (Exception ex) {
			//無視(例外出しても)
		}
	}
	
	public static void close(InputStream stream) {
		try {
			stream.close();
		} catch (Exception ex) {
			//無視(例外出しても)
		}
	}
	public static void close(Writer writer) {
		try {
			writer.close();
		} catch (Exception ex) {
			//無視(例外出しても)
		}
	}

	public static void close(OutputStream stream) {
		try {
			stream.close();
		} catch (Exception ex) {
			//無視(例外出しても)
		}
	}

	/**
	 * Returns the absolute path. Appends "." plus extension (given without a dot) unless the text
	 * after the last dot already equals it, ignoring case. For example, "data.CSV" with "csv" is
	 * kept as is, while "data" and ".csv" both get ".csv" appended.
	 */
	public static String appendExtension(File file, String extension) {
		String name = file.getName();
		int pointIdx = name.lastIndexOf(".");
		boolean appendFlag = true;
		if (pointIdx > 0 && pointIdx + 1 < name.length()) {
			String ext = name.substring(pointIdx + 1);
			if (extension.compareToIgnoreCase(ext) == 0) {
				appendFlag = false;
			}
		}
		String path = file.getAbsolutePath();
		if (appendFlag){
			StringBuffer buf = new StringBuffer();
			buf.append(path);
			buf.append(".");
			buf.append(extension);
			path = buf.toString();
		}
		return path;
	}
	private IOUtility() {

	}
}
