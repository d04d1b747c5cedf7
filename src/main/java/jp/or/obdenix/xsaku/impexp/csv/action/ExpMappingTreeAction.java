/*
 * Maps the selected tree node to a CSV column the user picks from a list. It stores the node's
 * XPath as that column's path, marks the node with the column name, and refreshes the preview.
 */
package jp.or.obdenix.xsaku.impexp.csv.action;

import java.awt.event.ActionEvent;

import javax.swing.table.TableModel;

import jp.or.obdenix.xsaku.impexp.csv.view.ExpCsvTable;
import jp.or.obdenix.xsaku.impexp.csv.view.ExpDomTree;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;

/**
 * マッピングアクションを示す
 *
 */
public class ExpMappingTreeAction extends ExpCsvDialogAction {
	/**
	 * マッピング選択時の処理を実行する
	 *
	 * @param ev ActionEventオブジェクト
	 */
    public void actionPerformed(ActionEvent ev) {
        ExpCsvTable csvTable = (ExpCsvTable)pbExp_.getComponent("tbCsv");
        TableModel model = csvTable.getModel();
        // The choices are the table model's column names, in column order.
        Object[] values = new Object[model.getColumnCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = model.getColumnName(i);
        }
        Object value = OptionPaneUtility.showInputDialog(owner_, "マッピングするＣＳＶの列を選択してください",
                                owner_.getTitle(), values, null);

        // Null means the input dialog was cancelled, and nothing is changed.
        if (value == null) {
            return;
        }
        ExpDomTree expDomTree = (ExpDomTree)pbExp_.getComponent("trDom");
        // テーブルにパスを登録
        csvTable.setPath(value, expDomTree.getSelectedXPath());
        // 選択項目にマッピング名をセット
        expDomTree.setSelectedMapping((String)value);

        // リアルタイムプレビュー用処理
        resetPreview_();
    }
}
