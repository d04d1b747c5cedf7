package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.lib.view.WindowLocater;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.view.VersionDialog;
import jp.or.obdenix.xsaku.view.XFrame;

/**
 * VersionInfoAction
 */
public class VersionInfoAction extends XAction {
  /**
   * 実行
   *
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
  	XView view = xdoc_.getView();
  	XFrame parent = view.getMainFrame();
  	VersionDialog dialog = view.getVersionDialog(parent
        , app_.getApplicationName()
        , app_.getVersion()
        , app_.getBuildNumber()
        , app_.getCopyright()
        , app_.getApplicationURL()
        , app_.getOSName()
        , app_.getRegister());

    // The registration action is built from both the parent frame and this dialog, so the dialog
    // must exist first.
    dialog.setUserRegistAction(app_.getUserRegistAction(parent, dialog));

    // Placement is done before setVisible so the dialog appears already positioned over the main
    // frame.
    WindowLocater locater = new WindowLocater(parent, dialog);
    locater.locate();

    dialog.setVisible(true);
  }

  /**
   * dispose
   */
  public void die() {
    // ignore
  }
}
