/*
 * Builds a modal, fixed-size dialog showing an HTML shareware registration message above a
 * right-aligned OK button. HtmlResource composes the message from an icon URL and the given
 * language display name. The whole layout is assembled in the constructor and ends with pack, so
 * the dialog is ready to show as soon as it is constructed.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.or.obdenix.lib.view.swing.BaseDialog;
import jp.or.obdenix.xsaku.resource.HtmlResource;

/**
 * シェアウェアに関するダイアログBOX.
 *
 * 
 */
public class ShareWareInfoDialog extends BaseDialog {

    /**
     * コンストラクタ.
     * 
     * @param aParent 親フレーム
     * @param aLanguageDispName 言語名表示文字列
     */
    public ShareWareInfoDialog(Frame aParent, String aLanguageDispName) {
        super(aParent, true);

        JPanel jp = new JPanel();
        jp.setLayout(new GridBagLayout());
        GridBagConstraints gbc;

        // The icon is found on the system class path and handed to the HTML as a URL string, so
        // the label can load it as an image source.
        URL iconResource = ClassLoader.getSystemResource("jp/or/obdenix/xsaku/resource/image/versionIcon.gif");
        JLabel msgLable = new JLabel(HtmlResource.getShareWareInfoHtml(iconResource.toString(), aLanguageDispName));

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(16, 8, 0, 8);
        jp.add(msgLable, gbc);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JButton okButton = super.getOKButton();
        okButton.setText("OK");
        buttonPanel.add(okButton);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // With row 1 left empty, GridBagLayout gives that row no height, and the button panel
        // simply sits below the message.
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.insets = new Insets(0, 8, 2, 8);
        jp.add(buttonPanel, gbc);

        getContentPane().add(jp, BorderLayout.CENTER);

        super.setTitle("シェアウェア登録のお願い");
        // pack sizes the dialog to the message and button before resizing is switched off, which
        // fixes that size.
        pack();
        super.setResizable(false);
    }
}
