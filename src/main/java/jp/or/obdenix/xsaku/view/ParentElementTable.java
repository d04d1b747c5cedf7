/*
 * Shows one parent element as a table with a replaced header and a row-number header, and picks
 * the popup menu for a right-click from the clicked cell. setElement loads the element into the
 * ParentElementTableModel and resizes the row header to match. Row-header events arrive through
 * doubleClicked and popupTrigger. A double-click runs the up-element action. A popup first enables
 * or disables the action registered as TbPRUpElement and adjusts the row selection. The popup
 * menus and the action come from setters and stay null until set.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import jp.or.obdenix.lib.view.swing.event.RowNumberHeaderEvent;
import jp.or.obdenix.xsaku.action.TbPRUpElementAction;
import jp.or.obdenix.xsaku.action.XAction;
import jp.or.obdenix.xsaku.view.model.ParentElementTableModel;
import jp.or.obdenix.xsaku.view.model.XTableModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 親要素のテーブルクラス 
 * 
 */
public class ParentElementTable extends XTable {

    /**
     * テーブルを構築する
     * 
     * @param model モデル
     */
    public ParentElementTable(TableModel model) {
        super(model);

        // The default header is replaced by a ParentTableHeader on the same column model;
        // setModAttrNameAction relies on this replacement when it casts the header.
        JTableHeader h = super.getTableHeader();
        super.setTableHeader(new ParentTableHeader(h.getColumnModel()));
        // With reordering off, the column index from columnAtPoint keeps its meaning, which the
        // popup choice below depends on.
        super.getTableHeader().setReorderingAllowed(false);

    }

    /**
     * 要素を設定する
     * 
     * @param element 要素
     */
    public void setElement(Element element) {
        // The model must be a ParentElementTableModel; the cell renderers are refreshed after it
        // changes, and the row header count follows the model.
        ParentElementTableModel sm = (ParentElementTableModel)getModel();
        sm.setElement(element);
        setCellRenderer();

        rowHeader_.setRowCount(sm.getRowCount());
    }

    /**
     * 親要素ポップアップメニューを設定する
     * 
     * @param popup ポップアップ
     */
    public void setElementPopup(JPopupMenu popup) {
        elementPopup_ = popup;
    }

    /**
     * 属性ポップアップメニューを設定する
     * 
     * @param popup ポップアップ
     */
    public void setAttributePopup(JPopupMenu popup) {
        attributePopup_ = popup;
    }

    /**
     * テキストノードポップアップメニューを設定する
     * 
     * @param popup ポップアップ
     */
    public void setTextPopup(JPopupMenu popup) {
        textPopup_ = popup;
    }

    /**
     * 上の要素へ移動アクションを設定する
     * 
     * @param act アクション
     */
    public void setTbPRUpElementAction(TbPRUpElementAction act) {
        upElementAction_ = act;
    }

    /**
     * マウスイベントを処理する
     * 
     * @param mouseEvent マウスイベント
     */
    protected void processMouseEvent(MouseEvent mouseEvent) {
        // Normal selection handling runs first; the popup logic reacts only to popup-trigger
        // events.
        super.processMouseEvent(mouseEvent);

        if (mouseEvent.isPopupTrigger()) {
            Point tPoint = mouseEvent.getPoint();
            int column = super.columnAtPoint(tPoint);
            int row = super.rowAtPoint(tPoint);

            // 複数選択の時に、右クリックされた列がその選択の中
            // にあるかどうかを調べ、なければ右クリックされた列
            // を選択する。
            int[] selColumn = super.getSelectedColumns();
            int clickedC = super.columnAtPoint(tPoint);
            int clickedR = super.rowAtPoint(tPoint);

            boolean sel = false;
            // A press outside any cell counts as outside the selection.
            if (row == -1 || column == -1) {
                sel = true;
            }

            // Only the column is checked. If the clicked column is among the selected columns the
            // selection is kept; otherwise only the clicked cell is selected. E.g. with columns 2
            // and 3 selected, a right-click in column 3 keeps both, and one in column 5 selects
            // that cell.
            if (sel == false) {
                sel = true;
                for (int i = 0; i < selColumn.length; i ++) {
                    if (clickedC == selColumn[i]) {
                        sel = false;
                    }
                }
            }

            if (sel) {
                // 選択されていない場所でトリガーが発生した場合は
                // そのセルのみを選択する
                selectCellAt(clickedC, clickedR);
                column = clickedC;
                row = clickedR;
            }

            // メニュー種別判定用の情報を取得する
            TableModel model = super.getModel();
            XTableModel xmodel = (XTableModel)model;
            int rCount = xmodel.getRowCount();
            int cCount = xmodel.getColumnCount();

            JPopupMenu popup = null;

            // 実際のポップアップ処理
            if (row == 0) {
                if (column == 0) {
                    // 要素の場合
                    popup = elementPopup_;
                } else if (column == 1) {
                    // テキストの場合
                    popup = textPopup_;
                } else if (column > 1 && column < cCount - 1) {
                    // 属性の場合
                    popup = attributePopup_;
                } else {
                    // それ以外
                }
            }

            // No menu appears when the cell has none or its setter was never called.
            if (popup != null) {
                popup.show(mouseEvent.getComponent(),
                           mouseEvent.getX(), mouseEvent.getY());
            }
        }
    }

    /**
     * ダブルクリック
     * 
     * @param e 行番号ヘッダイベント
     */
    public void doubleClicked(RowNumberHeaderEvent e) {
        // Runs only when an up-element action was set and the model has an element for the
        // double-clicked row; the action receives a null event.
        if (upElementAction_ != null) {
            Element ele = ((XTableModel)super.getModel())
                            .getElement(e.getRow());
            if (ele != null) {
                upElementAction_.actionPerformed(null);
            }
        }
    }

    /**
     * 行ヘッダポップアップを設定する
     * 
     * @param p ポップアップ
     */
    public void setRowHeaderPopup(JPopupMenu p) {
        rowHeaderPopup_ = p;
    }

    /**
     * ポップアップを出す準備をする
     * 
     * @param e 行番号ヘッダーイベント
     */
    public void popupTrigger(RowNumberHeaderEvent e) {
        // Without a row-header popup nothing happens, not even the action update.
        if (rowHeaderPopup_ == null) {
            return;
        }
        
        // 制御
        boolean ena = false;
        int[] sels = super.getSelectedRows();
        XTableModel tm = (XTableModel)getModel();

        Element[] eles = tm.getElements();
        // The up-element action is enabled only when the model holds exactly one element whose
        // parent is an element node; a document's root element, whose parent is the Document node,
        // leaves it disabled.
        if (eles.length == 1) {
            Node upNode = eles[0].getParentNode();
            if (upNode != null) {
                if (upNode.getNodeType() == Node.ELEMENT_NODE) {
                    ena = true;
                }
            }
        }
        ((XAction)atable_.getAction("TbPRUpElement")).setEnabled(ena);

        // カレント行ヘッダ選択
        boolean sel = false;
        int selR = rowHeader_.rowAtPoint(new Point(e.getX(), e.getY()));
        // With no rows selected, the row under the pointer gets selected; with a selection, it is
        // kept when that row is part of it.
        if (sels.length == 0) {
            sel = true;
        }

        if (sel == false) {
            sel = true;
            for (int i = 0; i < sels.length; i ++) {
                if (sels[i] == selR) {
                    sel = false;
                }
            }
        }
        
        // 選択外の有効な行であれば、その行を選択する
        if (sel && selR >= 0 && selR < tm.getRowCount()) {
            setSelectedRow(selR);
        }

        // The menu appears at the event position within the row header, whether or not the
        // selection changed.
        rowHeaderPopup_.show(rowHeader_, e.getX(), e.getY());
    }

    /**
     * 属性名称変更アクションを設定する
     * 
     * @param act アクション
     */
    public void setModAttrNameAction(XAction act) {
        ((ParentTableHeader)super.getTableHeader()).setModAttrNameAction(act);
    }

    /** 親要素ポップアップ */
    protected JPopupMenu     elementPopup_ = null;
    /** 属性ポップアップ */
    protected JPopupMenu     attributePopup_ = null;
    /** テキストノードポップアップ */
    protected JPopupMenu     textPopup_ = null;
    /** 行ヘッダポップアップ */
    protected JPopupMenu     rowHeaderPopup_ = null;
    
    /** 上の要素へ移動アクション */
    protected TbPRUpElementAction upElementAction_ = null;
}
