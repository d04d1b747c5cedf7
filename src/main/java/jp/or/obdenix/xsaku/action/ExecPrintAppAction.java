/*
 * Launches the external print command from the user profile on the current document's saved file.
 * It stops with a message when no command is set, or when the document has unsaved edits or no
 * file, so the external program always reads what is on disk.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;
import java.io.File;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;
import jp.or.obdenix.xsaku.util.XsakuUtil;

/**
 * 印刷用アプリケーションの実行アクション
 */
public class ExecPrintAppAction extends XAction {

	public void actionPerformed(ActionEvent ev) {
		final XView view = xdoc_.getView();

		String cmd = app_.getUserProfile().getPrintApp();
		if (StringUtility.isEmpty(cmd)) {
			// 印刷用アプリケーションの定義がない場合は、エラーメッセージを表示する
			OptionPaneUtility.showMessageDialog(view.getMainFrame(), "オプションで印刷用アプリケーションを設定してください。",
				app_.getApplicationName());
			return;
		}

		File destDocFile = xdoc_.getEditingFile();
		if (xdoc_.getDomDocument().isEditing() || (destDocFile == null)) {
			// 編集中の文書がある場合は保存を促す
			OptionPaneUtility.showMessageDialog(view.getMainFrame(), "印刷用アプリケーションを起動する場合は編集中の文書を保存してください。",
				app_.getApplicationName());
			return;
		}

		// The command array gets the absolute path from the helper. The string form, with %s
		// replaced, is used only in the failure message.
		String[] cmdarray = XsakuUtil.makeCommandArray(cmd, destDocFile.getAbsolutePath());
		cmd = StringUtility.replace(cmd, "%s", destDocFile.getAbsolutePath());
		try {
			Runtime.getRuntime().exec(cmdarray);
		} catch (Exception e) {
			OptionPaneUtility.showMessageDialog(view.getMainFrame(),
				"アプリケーションの起動に失敗しました。\nコマンド：" + cmd, app_.getApplicationName());
		}
	}

	public void die() {
	}

}
