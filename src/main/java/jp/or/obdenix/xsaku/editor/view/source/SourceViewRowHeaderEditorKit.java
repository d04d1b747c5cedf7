/*
 * Editor kit that is its own view factory, so every element shown with it is rendered by a
 * SourceViewRowHeaderView.
 */
package jp.or.obdenix.xsaku.editor.view.source;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class SourceViewRowHeaderEditorKit extends DefaultEditorKit implements ViewFactory {

  public ViewFactory getViewFactory() {
    return this;
  }

  public View create(Element pElem) {
    return new SourceViewRowHeaderView(pElem);
  }

}
