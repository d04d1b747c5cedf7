package jp.or.obdenix.lib.io;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * ファイル操作のユーティリティクラスです。<br>
 */
public final class FileUtility {

    /** コンストラクタカモフラージュ */
    private FileUtility() {
    } // FileUtility

    /**
     *　ファイルを作成します。<br>
     *
     * @param uri  URIです。
     * @param text テキストです。
     * @throws IOException
     *          ファイルの作成に失敗した場合
     * @see #createFile(URL, String)
     * @see #createFile(URL, String, String)
     */
    public static void createFile(String uri, String text) throws IOException {

        // Strings that are not valid URLs are treated as file paths by getURLFromURI, so both
        // "file:/tmp/a.txt" and "tmp/a.txt" are accepted.
        URL url = getURLFromURI(uri) ;
        createFile(url, text);

    } // createFile

    /**
     *　ファイルを作成します。<br>
     *
     * @param uri 　　URIです。
     * @param text     テキストです。
     * @param encoding   エンコーディングです。
     * @throws IOException
     *           ファイルの作成に失敗した場合
     * @see #createFile(URL, String)
     * @see #createFile(URL, String, String)
     */
    public static void createFile(String uri, String text, String encoding)
                                                          throws IOException {

        // Same path-or-URL handling as the two-argument form, with the text encoded using the
        // given charset name.
        URL url = getURLFromURI(uri) ;
        createFile(url, text, encoding);

    } // createFile

    /**
     *　ファイルを作成します。<br>
     *
     * @param url     URLです。
     * @param text   テキストです。
     * @throws IOException
     *                   ファイルの作成に失敗した場合
     * @see #createFile(String, String)
     * @see #createFile(String, String, String)
     */
    public static void createFile(URL url, String text) throws IOException {

        // ファイルプロトコルの場合ファイルオブジェクトを取得します。
        if("file".equals(url.getProtocol())) {
            // Only "file" URLs can be written. Any other protocol throws the unchecked
            // UnsupportedOperationException rather than an IOException.
            createFile(new File(url.getFile()), text);
        } else {
            throw new UnsupportedOperationException();
        } // if

    } // createFile

    /**
     *　ファイルを作成します。<br>
     *
     * @param url      URLです。
     * @param text     テキストです。
     * @param encoding エンコーディングです。
     * @throws IOException
     *          ファイルの作成に失敗した場合
     * @see #createFile(String, String)
     * @see #createFile(String, String, String)
     */
    public static void createFile(URL url, String text, String encoding)
                                                          throws IOException {

        // ファイルプロトコルの場合ファイルオブジェクトを取得します。
        if("file".equals(url.getProtocol())) {
            // url.getFile() yields the path part of the URL, which becomes the target file.
            // Non-file protocols are rejected as in the two-argument form.
            createFile(new File(url.getFile()), text, encoding);
        } else {
            throw new UnsupportedOperationException();
        } // if

    } // createFile

    /**
     *　ファイルを作成します。<br>
     *
     * @param file 　　ファイルです。
     * @param text テキストです。
     * @throws IOException
     *               ファイルの作成に失敗した場合
     * @see #createFile(String, String)
     */
    public static void createFile(File file, String text) throws IOException {

        // ファイルに文字列を書き込みます。
        FileOutputStream stream = new FileOutputStream(file);
        // getBytes() uses the platform default charset, so the bytes written differ between
        // machines. FileOutputStream replaces any existing content.
        try {
            stream.write(text.getBytes());
        } finally {
            stream.close();
        } // finally

    } // createFile

    /**
     *　ファイルを作成します。<br>
     *
     * @param file 　　ファイルです。
     * @param text テキストです。
     * @param encoding エンコーティングです。
     * @throws IOException
     *               ファイルの作成に失敗した場合
     * @see #createFile(String, String)
     */
    public static void createFile(File file, String text, String encoding)
                                                        throws IOException {

        // ファイルに文字列を書き込みます。
        // An unknown encoding name throws UnsupportedEncodingException, which is an IOException,
        // so it surfaces through this method's throws clause.
        byte[] bytes = text.getBytes(encoding);
        FileOutputStream stream = new FileOutputStream(file);
        try {
            stream.write(bytes);
        } finally {
            stream.close();
        } // finally

    } // createFile

    /**
     * 　指定した URI から取得したテキストを返します。<br>
     *
     * @param uri 　　URIです。
     * @return  指定した URIから取得したテキストを返します。
     * @throws IOException
     *            URIの読み込みに失敗した場合
     * @see #stream2String(InputStream)
     */
    public static String getText(String uri) throws IOException {

        InputStream stream   = null ;
        String      result   = null ;
        URL         url      = null ;
        try {
            // The whole resource is read into memory before the stream is closed.
            url    = getURLFromURI(uri) ;
            stream = url.openStream() ;
            result = stream2String(stream) ;
        } finally {
            try {
                // A failure while closing is ignored, so text that was read successfully is still
                // returned.
                if(stream != null) stream.close() ;
            } catch (IOException ex) {
            } // try
        } // finally
        return result ;

    } // getText

    /**
     * 　指定した InputStream から取得した文字列を返します。<br>
     *
     * @param in  入力ストリームです。
     * @return  指定した InputStream から取得した文字列を返します。
     * @throws IOException
     *                 取得に失敗した場合
     * @see #getText(String)
     */
    public static String stream2String(InputStream in) throws IOException {

        Reader       reader = null ;
        StringWriter writer = null ;
        try {
            // Without a charset, InputStreamReader decodes with the platform default. Reading one
            // char at a time relies on the BufferedReader to avoid a call on the stream per byte.
            reader = new BufferedReader(new InputStreamReader(in));
            writer = new StringWriter();
            for(int read ; (read = reader.read()) != -1; ) {
                writer.write(read);
            } // for
            writer.flush();
            return new String(writer.getBuffer());
        } finally {
            // Only the writer is closed here. The caller owns and closes the input stream, as
            // getText does.
            if(writer != null) writer.close() ;
        } // finally

    } // stream2String

    /**
     * 　指定したファイルに文字列を書き込みます。<br>
     *
     * @param file  ファイルです。
     * @param text テキストです。
     * @exception IOException
     *                ファイルの書き込み操作が失敗した場合
     * @see #write(File, String, String)
     * @see #write(File, byte[])
     */
    public static void write(File file, String text) throws IOException {

        // Encodes with the platform default charset. Use the three-argument form for a fixed
        // encoding.
        write(file, text.getBytes());

    } // write

    /**
     * 　指定したファイルに文字列を書き込みます。<br>
     *
     * @param file     ファイルです。
     * @param text   テキストです。
     * @param encoding エンコーティングです。
     * @exception IOException
     *                ファイルの書き込み操作が失敗した場合
     * @see #write(File, String)
     * @see #write(File, byte[])
     */
    public static void write(File file, String text, String encoding)
                                                throws IOException {

        write(file, text.getBytes(encoding));

    } // write

    /**
     * 　指定したファイルにバイト配列を書き込みます。<br>
     *
     * @param file 　ファイルです。
     * @param data  バイト配列です。
     * @exception IOException
     *               ファイルの書き込み操作が失敗した場合
     * @see #write(File, String)
     * @see #write(File, String, String)
     */
    public static void write(File file, byte[] data) throws IOException {

        FileOutputStream stream = null ;
        DataOutputStream out = null;
        try {
            // Opening truncates an existing file. An empty array leaves a zero-length file.
            stream = new FileOutputStream(file);
            out    = new DataOutputStream(stream);
            out.write(data, 0, data.length);
            // The data is flushed before close, so the bytes reach the file stream even though
            // errors from close are ignored below.
            out.flush();
        } finally {
            try {
                // Closing the DataOutputStream also closes the wrapped stream, so the second close
                // has nothing left to release.
                if(out != null) out.close();
                if(stream != null) stream.close() ;
            } catch(IOException ex) {
            } // try
        } // finally

    } // write

    /**
     *　指定した URI 文字列から URL を生成します。<br>
     *
     * @param uri URIです。
     * @return 指定した URI文字列から生成した URLを返します。
     * @throws MalformedURLException URLの生成に失敗した場合
     */
    public static URL getURLFromURI(String uri) throws MalformedURLException {

        URL result = null ;
        try {
            // Strings without a known protocol, such as "data/in.txt", fail here and fall through
            // to the File conversion.
            result = new URL(uri) ;
        } catch(MalformedURLException ex) {
            // A relative path resolves against the working directory, so "data/in.txt" becomes a
            // file: URL under the current directory.
            result = new File(uri).toURL() ;
        }// try
        return result ;

    } // getURLFromURI

} // FileUtility
