/*
 * Modal, fixed-size about dialog that shows application, registration and company information as
 * HTML labels in one column. The constructor loads two class-path images, asks HtmlResource for
 * the three HTML blocks and stacks them top to bottom. When the Register reports no registration,
 * a registration button is placed between the registration text and the company block. That button
 * does nothing until setUserRegistAction gives it an action, and the base dialog's OK button
 * closes the layout.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.or.obdenix.lib.view.swing.BaseDialog;
import jp.or.obdenix.xsaku.Register;
import jp.or.obdenix.xsaku.resource.HtmlResource;

public class VersionDialog extends BaseDialog {

    /**
     * Null when the user is already registered, which makes setUserRegistAction a no-op.
     */
    private JButton btRegist_ = null;

    public VersionDialog(
            Frame owner,
            String productName,
            String version,
            String buildDate,
            String copyright,
            String homePage,
            String image,
            Register register ) {

        super( owner, true );
        super.setResizable( false );

        JPanel panel = new JPanel();
        panel.setLayout( new GridBagLayout() );

        JButton btOK = super.getOKButton();
        btOK.setText( "OK" );

        // Both images are looked up on the system class path and passed into the HTML as URL
        // strings.
        URL urlAppInfo = ClassLoader.getSystemResource( "jp/or/obdenix/xsaku/resource/image/versionIcon.gif" );
        URL urlCompanyInfo = ClassLoader.getSystemResource("jp/or/obdenix/xsaku/resource/image/i-jupiter.gif");
        JLabel lblAppInfo = new JLabel( HtmlResource.getAppInfoHtml( productName, version, buildDate, urlAppInfo.toString(), image ) );
        JLabel lblRegistInfo = new JLabel( HtmlResource.getRegistInfoHtml( register ) );
        btRegist_ = null;
        if ( !register.isRegist() ) {
            btRegist_ = new JButton( "ユーザ登録...(R)" );
        }
        JLabel lblCompanyInfo = new JLabel( HtmlResource.getCompanyInfoHtml( urlCompanyInfo.toString() , homePage, copyright ) );

        getContentPane().add( panel, BorderLayout.CENTER );

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // RELATIVE puts each added component in the next row of column 0, so the order of the add
        // calls is the display order.
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets( 20, 10, 0, 10 );
        panel.add( lblAppInfo, gbc );

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets( 6, 10, 0, 10 );
        panel.add( lblRegistInfo, gbc );

        // Reuses the registration label's constraints and changes only the anchor and insets,
        // which right-aligns the button.
        if ( btRegist_ != null ) {
            gbc.gridx = 0;
            gbc.gridy = GridBagConstraints.RELATIVE;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.insets = new Insets( 0, 10, 0, 10 );
            panel.add( btRegist_, gbc );
        }

        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        // The same constraints object is reused for the OK button below, so this weightx applies
        // to it as well.
        gbc.weightx = 0.8;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets( 0, 0, 10, 0 );
        panel.add( lblCompanyInfo, gbc );

        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets( 0, 0, 10, 10 );
        // OK goes last, right-aligned under the company block with a 10-pixel bottom and right
        // margin.
        panel.add( btOK, gbc );

        // The title is the product name, a space, then the version, for example "X 1.0".
        StringBuffer sb = new StringBuffer( productName );
        sb.append( ' ' );
        sb.append( version );
        super.setTitle( sb.toString() );

        pack();
    }

    /**
     * setAction replaces the button's text and mnemonic with values taken from the action, so 'R'
     * is applied afterwards. When no button exists, the call does nothing.
     */
    public void setUserRegistAction( Action action ) {
        if ( btRegist_ != null ) {
            btRegist_.setAction( action );
            btRegist_.setMnemonic( 'R' );
        }

    }
}
