/*
 * Registration dialog that collects a user name and a registration key. init_ builds the form from
 * the USER_REGIST_DIALOG panel definition, gives its OK and Cancel buttons to the base dialog and
 * titles the window with the product name followed by " ユーザ登録". Callers read both fields through
 * the getters after the dialog closes.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JTextField;

import jp.or.obdenix.lib.view.swing.BaseDialog;
import jp.or.obdenix.xsaku.resource.ViewDefineResource;

public class UserRegistDialog extends BaseDialog{

    private JTextField tfUserName_ = null;
    private JTextField tfRegistKey_ = null;

    public UserRegistDialog(
            Frame owner,
            boolean modal,
            String productName ) {
        super( owner, modal );
        try {
            // Setup errors are printed and swallowed, so construction still returns a dialog.
            init_( productName );
         } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    public UserRegistDialog(
            Dialog owner,
            boolean modal,
            String productName ) {
        super( owner, modal );
        try {
            init_( productName );
         } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    private void init_( String productName ) throws Exception {

        PanelBuilder pb = new PanelBuilder();
        ViewDefineResource rs = ViewDefineResource.getInstance();
        pb.build( rs.getResourceURL( ViewDefineResource.USER_REGIST_DIALOG ) );

        getContentPane().add( pb.getPanel() );

        // These names must match the component ids in the loaded definition.
        tfUserName_ = (JTextField)pb.getComponent( "tfUserName" );
        tfRegistKey_ = (JTextField)pb.getComponent( "tfRegistKey" );

        JButton btOK = (JButton)pb.getComponent( "btOK" );
        JButton btCancel = (JButton)pb.getComponent( "btCancel" );

        super.setOKButton( btOK );
        super.setCancelButton( btCancel );

        StringBuffer sb = new StringBuffer( productName );
        sb.append( " ユーザ登録" );
        super.setTitle( sb.toString() );

        // pack runs only after the panel is added and the title set, so the size fits the form.
        pack();
    }

    /**
     * Returns the field text as typed, empty when nothing was entered; both getters depend on
     * init_ having completed.
     */
    public String getUserName() {
        return tfUserName_.getText();
    }

    public String getRegistKey() {
        return tfRegistKey_.getText();
    }

}
