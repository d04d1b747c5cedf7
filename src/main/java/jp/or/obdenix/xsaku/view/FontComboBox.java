/*
 * Fills a combo box from the local fonts, skipping any whose name ends in ".bold", ".italic" or
 * ".bolditalic". Each shown name is cut at its last dot. fonts_ keeps the kept Font objects in the
 * same order as the items, so a selected index maps straight back to a Font, and the setters
 * search fonts_ to pick an index.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Vector;

import javax.swing.JComboBox;

public class FontComboBox extends JComboBox {
    private Font[] fonts_ = null;
    
    public FontComboBox() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Font[] fonts = ge.getAllFonts();
        Vector fontList = new Vector();

        if (fonts != null) {
            for (int i = 0; i < fonts.length; i++) {
                String fontFullName = fonts[i].getFontName();
                if (!fontFullName.endsWith(".bold") &&
                    !fontFullName.endsWith(".italic") &&
                    !fontFullName.endsWith(".bolditalic")) {
                    // "A.plain" is shown as "A"; a name with no dot is shown unchanged.
                    int point = fontFullName.lastIndexOf(".");
                    
                    if (point >= 0) {
                        fontFullName = fontFullName.substring(0, point);
                    }
                    
                    fontList.add(fonts[i]);
                    this.addItem(fontFullName);
                }
            }
            // Built only from the fonts that were kept, so its indexes line up with the combo
            // items.
            fonts_ = new Font[fontList.size()];
            fontList.toArray(fonts_);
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
     * Matches against getFontName, as setSelectedFont(Font) passes. A null or unmatched name
     * selects the first font.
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
    }
    
    /**
     * Picks the first font whose family matches; a null or unmatched family selects index 0.
     */
    public void setSelectedFontFamily(String family) {
        int index = 0;
        
        if (family != null) {
            for (int i = 0; i < fonts_.length; i++) {
                if (family.equals(fonts_[i].getFamily())) {
                    index = i;
                    break;
                }
            }
        }
        this.setSelectedIndex(index);
    }
}
