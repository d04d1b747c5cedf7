/*
 * Builds W3C DOM Documents, empty or parsed from a URI string, a File, an XML string or a URL.
 * Every parsing method takes a new factory from newParserFactory, which follows the caller's
 * validating flag and turns off external entities and XInclude. The methods differ only in how the
 * input reaches the parser, which sets the base for relative references.
 */
package jp.or.obdenix.lib.xml;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.or.obdenix.lib.io.FileUtility;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** DOM Document を作成します。
 *
 */
public final class DocumentCreater {

  /** DocumentBuilder を生成して空の DOM Document を返します。
   */
  public static Document createEmptyDocument() throws ParserConfigurationException {
    // Uses a default factory without newParserFactory because nothing is parsed here.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder = factory.newDocumentBuilder();
    return builder.newDocument();
  }

  /** DocumentBuilder を生成してURIから DOM Document を作成します。
   */
  public static Document createDocumentFromFile(String uri, boolean validating) throws ParserConfigurationException, SAXException, IOException {
    DocumentBuilderFactory factory = newParserFactory(validating);
    DocumentBuilder builder = factory.newDocumentBuilder();

    // URI を URL に変換してから解析する。
    URL url = FileUtility.getURLFromURI(uri);
    // Passing the URL text as a system ID lets the parser resolve relative references against it.
    return builder.parse(url.toString());
  }

  /** DocumentBuilder を生成してFileオブジェクトから DOM Document を作成します。
   */
  public static Document createDocumentFromFile(File file, boolean validating) throws ParserConfigurationException, SAXException, IOException {
    DocumentBuilderFactory factory = newParserFactory(validating);
    DocumentBuilder builder =  factory.newDocumentBuilder();
    // Converting to a URI string gives the parser the file's location as the base for relative
    // references.
    return builder.parse(file.toURI().toString());
  }

  /** DocumentBuilder を生成して文字列から DOM Document を作成します。
   */
  public static Document createDocumentFromString(String xml, boolean validating) throws ParserConfigurationException, SAXException, IOException {
    DocumentBuilderFactory factory = newParserFactory(validating);
    DocumentBuilder builder = factory.newDocumentBuilder();

    StringReader r = new StringReader(xml);
    // Read through an InputSource with no system ID, so relative references have no base.
    InputSource input = new InputSource(r);
    return builder.parse(input);
  }

  /** URLからDocumentを作成します。
   */
  public static Document createDocument(URL urlIn, boolean validating) throws ParserConfigurationException, SAXException, IOException {
    DocumentBuilderFactory factory = newParserFactory(validating);
    DocumentBuilder builder = factory.newDocumentBuilder();
    // Only the stream reaches the parser, so the URL is not kept as a base.
    return builder.parse(urlIn.openStream());
  }

  /** 外部エンティティを解決しない DocumentBuilderFactory を生成します。
   */
  private static DocumentBuilderFactory newParserFactory(boolean validating) throws ParserConfigurationException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setValidating(validating);
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    factory.setXIncludeAware(false);
    return factory;
  }

  /**
   * Private so the class is used only through its static methods.
   */
  private DocumentCreater() {}
}
