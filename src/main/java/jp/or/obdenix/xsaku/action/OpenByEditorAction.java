/*
 * Starts the user's configured external text editor on the file being edited. It stops with a
 * message when no editor is set, or when the document has unapplied DOM edits or no file, because
 * the editor only sees the file on disk. The process arguments come from
 * XsakuUtil.makeCommandArray, and a start failure is reported together with the command string.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;
import java.io.File;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;
import jp.or.obdenix.xsaku.util.XsakuUtil;

/**
 * Action Editor で開く の処理.
 */
public class OpenByEditorAction extends XAction {
	/**
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent ev) {
		XView view = xdoc_.getView();

		String editorApp = app_.getUserProfile().getEditorApp();
		if (StringUtility.isEmpty(editorApp)) {
			OptionPaneUtility.showMessageDialog(view.getMainFrame(),
					"オプションでテキストエディタアプリケーションを設定してください。",
					app_.getApplicationName());
			return;
		}

		File editingFile = xdoc_.getEditingFile();
		// Both cases need a save first: an unsaved file cannot be passed, and pending edits would
		// not appear in the editor.
		if (xdoc_.getDomDocument().isEditing() || editingFile == null) {
			OptionPaneUtility.showMessageDialog(view.getMainFrame(),
					"テキストエディタアプリケーションを起動する場合は編集中の文書を保存してください。",
					app_.getApplicationName());
			return;
		}

		// replace %s with file name
		String command = StringUtility
				.replace(editorApp, "%s", editingFile.getAbsolutePath());
		// The process is started from this array; the substituted string above is used only in the
		// failure message.
		String[] cmdarray = XsakuUtil.makeCommandArray(editorApp, editingFile.getAbsolutePath());

		Runtime r = Runtime.getRuntime();
		try {
			// exec does not wait for the editor to finish, and any exception it throws is caught
			// below.
			r.exec(cmdarray);
		} catch (Exception e) {
			OptionPaneUtility.showMessageDialog(view.getMainFrame(),
					"アプリケーションの起動に失敗しました。\nコマンド："
							+ command, app_.getApplicationName());
		}
	}

	/**
 * @see XAction#die()
 */
	public void die() {
		// no operation
	}
}
