/*
 * Delegates to the source view's transComment on the current view, keeping no state.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

public class TransCommentAction extends XAction
{
  public void actionPerformed(ActionEvent e)
  {
    xdoc_.getView().getSourceView().transComment();
  }
  
  public void die()
  {
  }
}
