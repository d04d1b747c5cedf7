/*
 * A button that, when pressed, pops up a menu of regular expression snippets beside itself and
 * inserts the chosen snippet into an attached text component at the caret. setRegexMenuItem builds
 * the popup from RegexMenuItem entries, giving each non-separator entry its own MenuItemAction,
 * and setTextComponent names the target. The shared fields popup_ and tcomp_ are read only when a
 * click or a menu choice happens, so the two setters may be called in either order after
 * construction. Until a menu is set, pressing the button does nothing, and until a text component
 * is set, choosing an item does nothing.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 *
 * 正規表現入力支援ボタン
 * 
 */
public class RegexInputButton extends JButton {

    /**
     * Target of insertions; while it is null, menu selections are ignored.
     */
    private JTextComponent tcomp_ = null;
    /**
     * Null until setRegexMenuItem runs, so clicks before that show nothing.
     */
    private JPopupMenu popup_ = null;

    /**
     * コンストラクタ　アイコン表示指定
     */
    public RegexInputButton(ImageIcon anIcon) {
        super(anIcon);

        super.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if (popup_ != null) {
                    Dimension size = getSize();
                    // Showing at x = button width and y = 0 puts the popup's top-left corner at
                    // the button's top-right corner; for example, a button 30 pixels wide opens
                    // the menu 30 pixels right of its own origin.
                    popup_.show(RegexInputButton.this, size.width, 0);
                }
            }
        });
    }

    /**
     * コンストラクタ　文字表示指定
     */
    public RegexInputButton(String aText) {
        super(aText);

        super.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if (popup_ != null) {
                    Dimension size = getSize();
                    // Same placement as the icon constructor, so text and icon buttons behave
                    // alike.
                    popup_.show(RegexInputButton.this, size.width, 0);
                }
            }
        });
    }

    public void setTextComponent(JTextComponent tcomp) {
        tcomp_ = tcomp;
    }

    /**
     * 正規表現メニューを設定する.
     * 
     * @param menus 正規表現登録情報[]
     */
    public void setRegexMenuItem(RegexMenuItem[] menus) {
        // A fresh popup is built and swapped in at the end, so a repeated call replaces the menu
        // rather than appending to it.
        JPopupMenu popup = new JPopupMenu();
        for (int i = 0; i < menus.length; i++) {
            // An entry with a null description or regex counts as a separator and gets no
            // listener.
            if (menus[i].isSeparator()) {
                popup.addSeparator();
                continue;
            }
            //文言と正規表現を設定する.
            String newText = menus[i].getRegex()+"  "+menus[i].getDescription();
            // The label shows the regex, two spaces, then the description; for example, regex
            // "[0-9]" with description "digit" displays as "[0-9]  digit".
            JMenuItem item = new JMenuItem(newText);

            item.addActionListener(new MenuItemAction(menus[i]));

            popup.add(item);
        }
        popup_ = popup;
    }

    /**
     * メニューアイテムのアクションリスナークラス
     */
    private class MenuItemAction implements ActionListener {

        private RegexMenuItem item_ = null;

        MenuItemAction(RegexMenuItem anItem) {
            item_ = anItem;
        }

        public void actionPerformed(ActionEvent ae) {
            // With no target or no entry there is nothing to insert, so the event is dropped.
            if (tcomp_ == null || item_ == null) {
                return;
            }
            Document doc = tcomp_.getDocument();
            //挿入位置
            int pos = tcomp_.getCaretPosition();
            // Enclosing entries insert both halves at once and park the caret between them; for
            // example, with "(" and ")" at caret 5, "()" goes in at 5 and the caret moves to 6,
            // ready for the group body.
            if (item_.isEnclosed()) {
                String enc1 = item_.getEnclosed1();
                String enc2 = item_.getEnclosed2();
                try {
                    doc.insertString(pos, enc1 + enc2, null);
                    tcomp_.setCaretPosition(pos + enc1.length());
                } catch (Exception ex) {
                    return;
                }
            } else {
                try {
                    String regex = item_.getRegex();
                    doc.insertString(pos, regex, null);
                    // Plain entries put the caret just after the inserted regex; for example,
                    // "[0-9]" inserted at caret 2 leaves the caret at 7.
                    tcomp_.setCaretPosition(pos + regex.length());
                } catch (Exception ex) {
                    return;
                }
            }
        }
    }

    /**
     * Menu entry holding a description, a regex and an optional pair of enclosing strings; it has
     * no setters, so its values are fixed by the constructor used.
     */
    public static class RegexMenuItem {

        private String description_ = null;
        private String regex_ = null;
        private String enc1_ = null;
        private String enc2_ = null;

        public RegexMenuItem() {

        }

        public RegexMenuItem(String aDescription, String aRegex) {
            this();
            description_ = aDescription;
            regex_ = aRegex;
        }

        public RegexMenuItem(String aDescription, String aRegex, String anEnc1, String anEnc2) {
            this(aDescription, aRegex);
            enc1_ = anEnc1;
            enc2_ = anEnc2;
        }

        public String getDescription() {
            return description_;
        }

        public String getRegex() {
            return regex_;
        }

        public String getEnclosed1() {
            return enc1_;
        }

        public String getEnclosed2() {
            return enc2_;
        }

        /**
         * True only when both enclosing strings are non-null; if either half is missing, the entry
         * inserts its plain regex instead.
         */
        boolean isEnclosed() {
            if (enc1_ == null || enc2_ == null) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * The no-argument constructor yields a separator, as does any entry with a null
         * description or regex.
         */
        boolean isSeparator() {
            if (description_ == null || regex_ == null) {
                return true;
            } else {
                return false;
            }
        }
    }
}
