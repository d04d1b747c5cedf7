/*
 * Dialog that asks for one string, built from a panel definition resource. Both constructors call
 * init_, which loads the panel, looks up the label, text field and buttons by name, prefills the
 * field and gives the OK and Cancel buttons to the base dialog. A document listener keeps OK
 * enabled only while the field is non-empty, so an empty value cannot be confirmed. Setup
 * exceptions are printed and not rethrown.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.swing.BaseDialog;
import jp.or.obdenix.xsaku.resource.ViewDefineResource;

public class StringInputDialog extends BaseDialog{

    private PanelBuilder pb_ = null;
    private JTextField tfValue_ = null;
    private JButton btOK_ = null;
    private JButton btCancel_ = null;

    public StringInputDialog(
            Frame owner,
            String title,
            boolean modal,
            String titleLabel,
            Character titleLabelMnemonic,
            String value ) {
        super( owner, title, modal );
        try {
            init_( titleLabel, titleLabelMnemonic, value );
            // pack runs after init_ so the window size fits the loaded panel.
            pack();
         } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    public StringInputDialog(
            Dialog owner,
            String title,
            boolean modal,
            String titleLabel,
            Character titleLabelMnemonic,
            String value ) {
        super( owner, title, modal );
        try {
            init_( titleLabel, titleLabelMnemonic, value );
            pack();
         } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    private void init_( String titleLabel, Character titleLabelChar, String value ) throws Exception {
        pb_ = new PanelBuilder();
        ViewDefineResource rs = ViewDefineResource.getInstance();
        pb_.build( rs.getResourceURL( ViewDefineResource.STRING_INPUT_DIALOG ) );

        // These names must match the component ids in the STRING_INPUT_DIALOG definition.
        JLabel lblTitle = (JLabel)pb_.getComponent( "lblTitle" );
        tfValue_ = (JTextField)pb_.getComponent( "tfValue" );
        btOK_ = (JButton)pb_.getComponent( "btOK" );
        btCancel_ = (JButton)pb_.getComponent( "btCancel" );

        lblTitle.setText( titleLabel );
        // The mnemonic is set only when a character is given; setLabelFor makes that mnemonic move
        // focus to the text field.
        if ( titleLabelChar != null ) {
            lblTitle.setDisplayedMnemonic( titleLabelChar.charValue() );
            lblTitle.setLabelFor( tfValue_ );
        }

        // With no initial value, OK starts disabled, which matches the listener's rule for an
        // empty field.
        if ( !StringUtility.isEmpty( value ) ) {
            tfValue_.setText( value );
        } else {
            btOK_.setEnabled( false );
        }

        Document doc = tfValue_.getDocument();
        // Inserts and removes re-evaluate OK from the document length. changedUpdate stays empty
        // because attribute changes do not alter the length.
        doc.addDocumentListener( new DocumentListener() {

                public void changedUpdate( DocumentEvent e ) {
                }

                public void insertUpdate( DocumentEvent e ) {
                    enabledOKButton_( e );
                }

                public void removeUpdate( DocumentEvent e ) {
                    enabledOKButton_( e );
                }

                private void enabledOKButton_( DocumentEvent e ) {
                    Document document = e.getDocument();
                    int len = document.getLength();

                    btOK_.setEnabled( len > 0 );
                }
            });

        super.setOKButton( btOK_ );
        super.setCancelButton( btCancel_ );

        getContentPane().add( pb_.getPanel() );

    }

    public String getValue() {
        return tfValue_.getText();
    }

    /**
     * setText replaces the document content, so the listener updates OK for the new value.
     */
    public void setValue( String value ) {
        tfValue_.setText( value );
    }
}
