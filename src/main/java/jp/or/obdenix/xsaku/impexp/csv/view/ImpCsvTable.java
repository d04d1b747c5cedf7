/*
 * A CSV table that returns a popup menu set from outside and binds the Delete key to a given
 * action.
 */
package jp.or.obdenix.xsaku.impexp.csv.view;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 *  BaseCsvTableを継承したテーブルコンポーネント
 */
public class ImpCsvTable extends BaseCsvTable {

  private JPopupMenu popup_ = null;

  public ImpCsvTable() {
  }

  public void setPopupMenu(JPopupMenu popup) {
    popup_ = popup;
  }

  public void setCancelMappingTable(Action action) {
    KeyStroke del = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
    setInputMap_(action, del);
  }

  /**
   * The same menu is returned for every mouse event. It is null until setPopupMenu has been
   * called.
   */
  protected JPopupMenu getPopupMenu_(MouseEvent e) {
    return popup_;
  }
}
