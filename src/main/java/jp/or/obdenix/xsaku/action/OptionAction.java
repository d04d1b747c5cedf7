/*
 * Opens the options dialog filled from the user profile and applies the settings when OK is
 * pressed. Before anything is stored, the default element and attribute names are checked by
 * creating them in a throwaway empty DOM document. A DOMException shows its message, puts focus on
 * the field that failed and leaves the dialog open. Valid values are written into the profile, the
 * dialog is closed through close_, the profile is handed back to app_ and the source view is
 * repainted. Cancel repaints and closes without changing the profile.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;

import javax.xml.parsers.ParserConfigurationException;

import jp.or.obdenix.lib.lang.Encoding;
import jp.or.obdenix.lib.lang.LineSeparator;
import jp.or.obdenix.lib.view.swing.event.DialogEvent;
import jp.or.obdenix.lib.view.swing.event.DialogListener;
import jp.or.obdenix.lib.xml.DocumentCreater;
import jp.or.obdenix.xsaku.UserProfile;
import jp.or.obdenix.xsaku.WindowLayouter;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.editor.view.source.SourceViewStyleInfo;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;
import jp.or.obdenix.xsaku.view.OptionDialog;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;

/**
 * オプションダイアログを開く処理.
 */
public class OptionAction extends XAction {
	/**
	 * オプションダイアログのためのダイアログリスナー.
	 */
	class OptionDialogListener implements DialogListener {
		/*
		 * @see DialogListener#pressOKButton(DialogEvent)
		 */
		public void pressOKButton(DialogEvent ev) {
			OptionDialog op = (OptionDialog) ev.getSource();
			XView view = xdoc_.getView();

			// get parameters
			String defaultElement = op.getDefaultElementName();
			String defaultAttribute = op.getDefaultAttributeName();
			Encoding encoding = op.getEncode();
			LineSeparator lineSeparator = op.getLineSeparator();
			boolean indent = op.isOutputIndent();
			boolean style = op.isOutputEmptyTagStyle();
			String editorApp = op.getEditorApp();
			String printApp = op.getPrintApp();
			SourceViewStyleInfo styleInfo = op.getSourceViewStyleInfo();
			boolean confirm = op.isConfirmNotReflect();

			// if cannot use a new node name, focus they and return
			int errorFlag = 0;
			try {
				Document doc = null;
				try {
					doc = DocumentCreater.createEmptyDocument();
				} catch (ParserConfigurationException pce) {/* 起こらない */}

				// if throw a exception, cancel the process
				errorFlag = 1;
				// Example: element "item" and attribute "1a" gives flag 2 when createAttribute
				// rejects the name starting with a digit, so focus moves to the attribute field.
				doc.createElement(defaultElement);
				errorFlag = 2;
				doc.createAttribute(defaultAttribute);
			} catch (DOMException e) {
				OptionPaneUtility.showMessageDialog(op, e.getMessage(),
						app_.getApplicationName());
				switch (errorFlag) {
				case 1:
					op.setFocusAtDefaultElementName();
					break;
				case 2:
					op.setFocusAtDefaultAttributeName();
					break;
				default:
					// no operation
					break;
				}
				// The dialog stays visible and the profile is untouched, so the user can fix the
				// value and press OK again.
				return;
			}

			// set parameters
			UserProfile userProfile = app_.getUserProfile();
			userProfile.setDefaultElementName(defaultElement);
			userProfile.setDefaultAttributeName(defaultAttribute);
			userProfile.setOutputEncoding(encoding);
			userProfile.setOutputLineSeparator(lineSeparator);
			userProfile.setOutputIndent(indent);
			userProfile.setPairTagStyle(style);
			userProfile.setEditorApp(editorApp);
			userProfile.setPrintApp(printApp);
			userProfile.setSourceViewStyleInfo(styleInfo);
			userProfile.setConfirmNotReflect(confirm);

			close_(op);
			app_.setUserProfile(userProfile);

			view.getSourceView().repaint();
			view.getSourceViewRowHeader().repaint();
		}

		/*
		 * @see DialogListener#pressCancelButton(DialogEvent)
		 */
		public void pressCancelButton(DialogEvent ev) {
			XView view = xdoc_.getView();
			view.getSourceView().repaint();
			view.getSourceViewRowHeader().repaint();

			OptionDialog op = (OptionDialog) ev.getSource();
			close_(op);
		}

		/**
		 * Used by both buttons: it hides the dialog and passes it to
		 * WindowLayouter.setDialogLocateInfo.
		 */
		private void close_(OptionDialog op) {
			op.setVisible(false);

			WindowLayouter wl = WindowLayouter.getInstance();
			wl.setDialogLocateInfo(op);
		}
	}

	/**
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent ev) {
		OptionDialog op = xdoc_.getView().getOptionDialog();
		// A new listener is attached each time the dialog is opened.
		op.addListener(new OptionDialogListener());

		// Every field is reloaded from the profile, so values edited in an earlier cancelled
		// session are not shown again.
		UserProfile userProfile = app_.getUserProfile();
		op.setDefaultElementName(userProfile.getDefaultElementName());
		op.setDefaultAttributeName(userProfile.getDefaultAttributeName());
		op.setEncode(userProfile.getOutputEncoding());
		op.setLineSeparator(userProfile.getOutputLineSeparator());
		op.setOutputIndent(userProfile.isOutputIndent());
		op.setOutputEmptyTagStyle(userProfile.isPairTagStyle());
		op.setEditorApp(userProfile.getEditorApp());
		op.setPrintApp(userProfile.getPrintApp());
		op.setSourceViewStyleInfo(userProfile.getSourceViewStyleInfo());
		op.setConfirmNotReflect(userProfile.isConfirmNotReflect());
		op.setVisible(true);
	}

	/*
	 * @see XAction#die()
	 */
	public void die() {
		// no operation
	}
}
