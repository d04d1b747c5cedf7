package jp.or.obdenix.xsaku.editor.view.source;

import javax.swing.text.Element;
import javax.swing.text.PlainView;

/**
 * Plain text view of the row-number gutter: lays out and paints the " n " lines that
 * SourceViewRowHeader writes, one per line of its document.
 */
public class SourceViewRowHeaderView extends PlainView {

  public SourceViewRowHeaderView(Element elem) {
    super(elem);
  }

}
