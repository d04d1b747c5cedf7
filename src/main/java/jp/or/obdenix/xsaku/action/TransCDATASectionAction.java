/*
 * Delegates to the source view's transCDATASection on the current view, keeping no state of its
 * own.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

public class TransCDATASectionAction extends XAction
{
  public void actionPerformed(ActionEvent e)
  {
    xdoc_.getView().getSourceView().transCDATASection();
  }
  
  public void die()
  {
  }
}
