/*
 * File chooser with an accessory panel for picking a character encoding and a line separator
 * alongside the file. init_ puts the two combo boxes, each under a titled border, in a two-row
 * panel set as the chooser's accessory. The getters, setters and list setters pass straight
 * through to those combo boxes. Callers fill the lists, show the chooser and then read the file,
 * encoding and separator choices together.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.GridLayout;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import jp.or.obdenix.lib.lang.Encoding;
import jp.or.obdenix.lib.lang.LineSeparator;

public class XFileChooser extends JFileChooser {

    /**
     * Field initializers create both combo boxes before the constructor body calls init_, so they
     * exist when the panel is built.
     */
    private EncodingComboBox cbbEnc_ = new EncodingComboBox();
    private LineSeparatorComboBox cbbLineSeparator_ = new LineSeparatorComboBox();

    public XFileChooser() {
        init_();
    }

    public Encoding getSelectedEncoding() {
        return cbbEnc_.getSelectedEncoding();
    }

    public void setSelectedEncoding( Encoding enc ) {
        cbbEnc_.setSelectedEncoding( enc );
    }

    public LineSeparator getSelectedLineSeparator() {
        return cbbLineSeparator_.getSelectedLineSeparator();
    }

    public void setSelectedLineSeparator( LineSeparator ls ) {
        cbbLineSeparator_.setSelectedLineSeparator( ls );
    }

    public void setEncodingList( Encoding[] list ) {
        cbbEnc_.setEncodingList( list );
    }

    public void setLineSeparatorList( LineSeparator[] list ) {
        cbbLineSeparator_.setLineSeparatorList( list );
    }

    private void init_() {

        JPanel panelEnc = new JPanel();
        panelEnc.setBorder( new TitledBorder( "文字コード" ) );
        panelEnc.add( cbbEnc_ );

        JPanel panelLS = new JPanel();
        panelLS.setBorder( new TitledBorder( "改行コード" ) );
        panelLS.add( cbbLineSeparator_ );

        JPanel panelAccessory = new JPanel();
        // Two rows and one column put the encoding panel above the line separator panel.
        panelAccessory.setLayout( new GridLayout( 2, 1 ) );
        panelAccessory.add( panelEnc );
        panelAccessory.add( panelLS );

        setAccessory( panelAccessory );
    }

}
