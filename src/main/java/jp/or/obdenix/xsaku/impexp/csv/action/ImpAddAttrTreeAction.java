/*
 * Adds an attribute with a user-typed name to the selected node of the import DOM tree. Attribute
 * nodes are refused up front with a message. Otherwise one input dialog is kept in a field,
 * created and positioned on first use, and shown with a freshly attached listener. OK with a
 * non-empty name adds the attribute, refreshes the preview and hides the dialog. A failure shows
 * the exception message and leaves the dialog open for another try.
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
 * ツリービューで指定されたノードの属性を追加するアクションクラス
 */
public class ImpAddAttrTreeAction extends ImpCsvDialogAction {

	// ダイアログ
	private StringInputDialog dialog_ = null;

	/**
	 * 該当イベントが発生した際の動作を記述
	 * 
	 * @param e アクションイベント
	 */
	public void actionPerformed(ActionEvent e) {

		ImpDomTree tree = (ImpDomTree) pbImp_.getComponent("trDom");
		// selectedのノードタイプが属性であるノードは、追加できない
		if (!tree.canAddChildren()) {
			OptionPaneUtility.showMessageDialog(owner_,
					"属性に属性を追加することはできません。", owner_.getTitle());
			return;
		}

		// The dialog is built and placed relative to the owner only on the first call; later calls
		// reuse the same instance.
		if (dialog_ == null) {

			dialog_ =
				new StringInputDialog(owner_,
					"属性追加",
					true,
					"属性名を入力してください(A)",
					new Character('A'),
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
						tree.addAttribute(value);

						// プレビュー更新
						resetPreview_();

						// The dialog is hidden only after the attribute was added without an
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
