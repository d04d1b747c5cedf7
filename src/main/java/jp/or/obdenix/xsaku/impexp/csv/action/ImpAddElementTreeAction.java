/*
 * Adds a child element with a user-typed name to the selected node of the import DOM tree.
 * Attribute nodes are refused up front with a message. Otherwise one input dialog is kept in a
 * field, created and positioned on first use, and shown with a freshly attached listener. OK with
 * a non-empty name adds the element, refreshes the preview and hides the dialog. A failure shows
 * the exception message and keeps the dialog open for another try.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.WindowLocater;
import jp.or.obdenix.lib.view.swing.event.DialogEvent;
import jp.or.obdenix.lib.view.swing.event.DialogListener;
import jp.or.obdenix.xsaku.impexp.csv.view.ImpDomTree;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;
import jp.or.obdenix.xsaku.view.StringInputDialog;

/**
 * ツリービューで指定されたノードの要素を追加するアクションクラス
 */
public class ImpAddElementTreeAction extends ImpCsvDialogAction {

	// ダイアログ
	private StringInputDialog dialog_ = null;

	/**
	 * 該当するイベントが発生した際の動作を記述
	 * 
	 * @param e アクションイベント
	 */
	public void actionPerformed(ActionEvent e) {

		ImpDomTree tree = (ImpDomTree) pbImp_.getComponent("trDom");
		// selectedのノードタイプが属性であるノードは、追加できない
		if (!tree.canAddChildren()) {
			OptionPaneUtility.showMessageDialog(owner_,
					"属性に要素を追加することはできません。", owner_.getTitle());
			return;
		}

		// The dialog is built and placed relative to the owner only on the first call; later calls
		// reuse the same instance.
		if (dialog_ == null) {

			dialog_ =
				new StringInputDialog(owner_,
					"要素追加",
					true,
					"要素名を入力してください(E)",
					new Character('E'),
					"");
			WindowLocater locater = new WindowLocater(owner_, dialog_);
			locater.locate();
		}

		// Old listeners are removed first, so one OK press runs only this handler and not one per
		// earlier invocation.
		dialog_.removeListeners();
		dialog_.addListener(new DialogListener() {
			public void pressOKButton(DialogEvent e) {
				StringInputDialog dialog = (StringInputDialog) e.getSource();
				String value = dialog.getValue();
				// An empty name does nothing and the dialog stays visible.
				if (!StringUtility.isEmpty(value)) {
					try {
						ImpDomTree tree =
							(ImpDomTree) pbImp_.getComponent("trDom");
						tree.addElement(value);

						// プレビュー更新
						resetPreview_();

						// The dialog is hidden only after the element was added without an
						// exception.
						dialog.setVisible(false);

					} catch (Exception e2) {
						OptionPaneUtility.showMessageDialog(
							owner_,
							e2.getMessage(),
							owner_.getTitle());
					}
				}
			}

			public void pressCancelButton(DialogEvent e) {
				StringInputDialog dialog = (StringInputDialog) e.getSource();
				dialog.setVisible(false);
			}
		});

		dialog_.setVisible(true);
	}

}
