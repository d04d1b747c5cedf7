/*
 * Extends a Swing table header so that a double-click on a column border resizes the column at
 * that border to its widest cell text. processMouseEvent lets the header do its normal handling
 * first, then, only while the east-west resize cursor is shown, finds the border nearest the click
 * from the cumulative right edges built by getTotalColWidths_. That column goes to
 * sizeWidthToFit_, which measures every cell with the font of its prepared renderer.
 */
package jp.or.obdenix.lib.view.swing;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jp.or.obdenix.lib.lang.StringUtility;

/**
 * テーブルヘッダーの列幅自動調整を実装したクラス。
 * マウスのダブルClickで、その境界にある列幅の中からデータに合わせてサイズを調節する。<br>
 *
 * <p/>
 *
 */
public class FitColSizeTableHeader extends JTableHeader {
  /**
   * コンストラクタ。
   */
  public FitColSizeTableHeader() {
  }

  /**
   * コンストラクタ。
   *
   * @param tcm TableColumnModel
   */
  public FitColSizeTableHeader(TableColumnModel tcm) {
    super(tcm);
  }

  /**
   * マウスイベントを処理する。
   *
   * @param e マウスイベント
   */
  protected void processMouseEvent(MouseEvent e) {
    // Default processing runs first so ordinary header clicks and drags keep working.
    super.processMouseEvent(e);
    int col = -1;  // 列位置
    int[] totalColWidth;  // 全列幅
    Cursor cursor = super.getCursor();

    // ダブルクリックされた時
    if(e.getClickCount() == 2) {
      // The resize cursor signals the pointer is on a column border; other double-clicks do
      // nothing.
      if(cursor.getType() == Cursor.E_RESIZE_CURSOR) {
        col = super.columnAtPoint(e.getPoint());

        if(col < 0) return;
        // Entry i is the right edge of column i, so widths 80 and 120 give [80, 200].
        totalColWidth = this.getTotalColWidths_();

        int nearestCol = -1;
        // For the first column the choices are its left edge at 0 and its right edge: with right
        // edge 80, a click at x = 75 fits column 0, while x = 3 is nearer 0 and nothing is
        // resized.
        if(col == 0) {
          int zeroDiff = Math.abs(0 - e.getX());  // 0位置との差
          if(Math.abs(totalColWidth[col] - e.getX()) < zeroDiff) {
            nearestCol = col;
          }
        } else {
          int preCol, nextCol;  // １つ前の列、現在の列
          preCol = col - 1;
          nextCol = col;

          if(preCol < 0 || nextCol < 0) return;

          // The border between col - 1 and col is compared with col's right edge: with edges [80,
          // 200] and col 1, x = 83 fits column 0 and x = 198 fits column 1; ties go to col.
          if(Math.abs(totalColWidth[preCol] - e.getX()) < Math.abs(totalColWidth[nextCol] - e.getX())) {
            nearestCol = preCol;
          } else {
            nearestCol = nextCol;
          }
        }

        if(nearestCol >= 0) {
          this.sizeWidthToFit_(nearestCol);
        }
      }
    }
  }

  /**
   * 全列幅を取得する。
   *
   * @return 列幅
   */
  private int[] getTotalColWidths_() {
    // Uses view-order column indexes, the same ones columnAtPoint returns.
    int nColumns = table.getColumnCount();
    int[] width = new int[nColumns];
    for (int i = 0; i < width.length; i++) {
      TableColumn column = table.getColumnModel().getColumn(i);
      if (i == 0) {
        width[i] = column.getWidth();
      } else {
        width[i] = width[i - 1] + column.getWidth();
      }
    }
    return width;
  }

  /**
   * 指定された列の列幅を調整する。
   *
   * @param col 列
   */
  private void sizeWidthToFit_(int col) {
    FontMetrics fm;
    int width;
    int maxWidth = 0;

    int nRows = table.getRowCount();
    for (int i = 0; i < nRows; i++) {
      // マージンとして、M一文字分の余白をとっている。
      Component comp = table.prepareRenderer(table.getCellRenderer(i, col), i, col);
      Object obj = table.getValueAt(i, col);
      // Null and empty values are skipped, so they never widen the column.
      if(obj == null) continue;
      String value = obj.toString();
      if(StringUtility.isEmpty(value)) continue;
      String strValue = new StringBuffer().append(value).append("M").toString();
      fm = comp.getFontMetrics(comp.getFont());
      width = SwingUtilities.computeStringWidth(fm, strValue);
      if (width > maxWidth) {
        maxWidth = width;
      }
    }

    // 幅が求まった場合のみ設定する。
    if (maxWidth > 0) {
      // A column with no measurable text keeps its current width.
      table.getColumnModel().getColumn(col).setWidth(maxWidth);
    }
  }
}
