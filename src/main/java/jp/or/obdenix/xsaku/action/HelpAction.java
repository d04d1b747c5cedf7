/*
 * Shows online help from the help set resource in a frame supplied by the view. The help set and
 * broker are loaded on the first successful call and cached in fields. Any loading failure shows a
 * help-init error and stops before the frame is touched.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.JFrame;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.util.ErrorUtility;

/**
 * オンラインヘルプの表示アクション
 */
public class HelpAction extends XAction {

	public void actionPerformed(ActionEvent e) {
		final XView view = xdoc_.getView();

		// ヘルプの読み込みを行う
		try {
			URL hsURL = ClassLoader.getSystemResource("help/xsaku.hs");
			if (helpSet_ == null) {
				helpSet_ = new HelpSet(null, hsURL);
			}
			if (broker_ == null) {
				broker_ = helpSet_.createHelpBroker();
			}
		} catch (Exception ex) {
			// ヘルプ読み込みエラーが発生した場合はエラーメッセージを出力して終了する
			ErrorUtility.showErrorMessageBox(
				new XException(XException.CAT_HELP, XException.HP_INIT), view.getMainFrame());
			return;
		}

		// ヘルプの表示を行う
		JHelp helpViewer = new JHelp(helpSet_);
		JFrame helpFrame = view.getHelpFrame();
		helpFrame.setContentPane(helpViewer);
		helpFrame.setVisible(true);
	}

	public void die() {
	}

	private HelpSet helpSet_ = null;
	private HelpBroker broker_ = null;

}
