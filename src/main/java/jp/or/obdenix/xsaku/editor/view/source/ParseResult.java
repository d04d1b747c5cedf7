/*
 * Holds one parsed span of XML source: a state code from the IN_ constants plus start and end
 * offsets, both -1 until set.
 */
package jp.or.obdenix.xsaku.editor.view.source;

public final class ParseResult {


  public static final int IN_TEXT = 0;
  public static final int IN_COMMENT = 1;
  public static final int IN_CDATA = 2;
  public static final int IN_ELEMENT = 3;
  public static final int IN_ATTR = 4;
  public static final int IN_ATTR_VALUE = 5;

  int type = IN_TEXT;

  int start = -1;
  int end = -1;

  public ParseResult() {}

  public ParseResult(int type, int start) {
    this.type = type;
    this.start = start;
  }

}
