/*
 * Finds a menu item by its action command inside a popup menu or menu bar. The search is depth
 * first, entering each submenu before moving on to the next sibling. The first match in that order
 * is returned, so with duplicate commands the earliest item wins. Components that are neither
 * menus nor menu items, such as separators, are skipped.
 */
package jp.or.obdenix.lib.view.menu;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * メニュー関連のユーティリティクラス
 */
public final class MenuUtility {

    /**
     * ポップアップメニューから対象のメニューを取得する
     * @param menu 対象のポップアップメニュー
     * @param actionCommand メニューコマンド名
     * @return 対象のメニューアイテム(その他のメニューはフィルタリングする)。見つからない場合は null。
     */
    public static JMenuItem getMenuItem(JPopupMenu menu, String actionCommand) {
        return getMenuItem_(menu.getComponents(), actionCommand);
    }

    /**
     * メニューバーから対象のメニューを取得する
     * @param menuBar 対象のメニューバー
     * @param actionCommand メニューコマンド名
     * @return 対象のメニューアイテム(その他のメニューはフィルタリングする)。見つからない場合は、null。
     */
    public static JMenuItem getMenuItem(JMenuBar menuBar, String actionCommand) {
        return getMenuItem_(menuBar.getComponents(), actionCommand);
    }
    /**
     * メニューから対象のメニューを取得する
     * @param menu 対象のメニュー
     * @param actionCommand メニューコマンド名
     * @return 対象のメニューアイテム(その他のメニューはフィルタリングする)。見つからない場合は、null。
     */
    private static JMenuItem getMenuItem(JMenu menu, String actionCommand) {
        return getMenuItem_(menu.getMenuComponents(), actionCommand);
    }

    private static JMenuItem getMenuItem_(Component[] components, String actionCommand) {
        // A null component array is treated as an empty menu.
        if (components == null) return null;
        for (int i = 0; i < components.length; i++) {
            JMenuItem result = null;
            // JMenu is tested first because it is itself a JMenuItem, so a submenu is always
            // searched and never matched by its own command.
            if (components[i] instanceof JMenu) {
                result = getMenuItem((JMenu)components[i], actionCommand);
            } else if (components[i] instanceof JMenuItem) {
                JMenuItem item = (JMenuItem)components[i];
                // actionCommand must not be null. An item with no command set reports its text
                // here, so a label can match.
                if (actionCommand.equals(item.getActionCommand())) {
                    result = item;
                }
            }
            // A submenu that yields nothing returns null, and the loop moves on to the next
            // sibling.
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    private MenuUtility() {}
}
