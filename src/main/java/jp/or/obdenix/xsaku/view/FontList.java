/*
 * Lists every local font by its getFontName text, with no filtering. fonts_ holds the Font objects
 * in the same order as the list, so a list index maps straight back to a Font.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Vector;

import javax.swing.JList;

public class FontList extends JList {
    private Font[] fonts_ = null;

    public FontList() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        fonts_ = ge.getAllFonts();
        Vector fontList = new Vector();

        if (fonts_ != null) {
            for (int i = 0; i < fonts_.length; i++) {
                fontList.add(fonts_[i].getFontName());
            }
            this.setListData(fontList);
        }
    }
    
    /**
     * Needs a selection, because the index is used directly on fonts_.
     */
    public Font getSelectedFont() {
        int index = super.getSelectedIndex();

        return fonts_[index];
    }
    
    public void setSelectedFont(Font font) {
        setSelectedFont(font.getFontName());
    }
    
    /**
     * A null or unmatched name selects the first font; the chosen row is also scrolled into view.
     */
    public void setSelectedFont(String fontName) {
        int index = 0;

        if (fontName != null) {
            for (int i = 0; i < fonts_.length; i++) {
                if (fontName.equals(fonts_[i].getFontName())) {
                    index = i;
                    break;
                }
            }
        }
        this.setSelectedIndex(index);
        this.ensureIndexIsVisible(index);
    }
}
