/*
 * Modal dialog that asks for an element name in one text field; the base dialog supplies the OK
 * and Cancel buttons, which are relabeled here. The constructor lays out the label, the field and
 * a button row on a four-column GridBagLayout. doMask_ enables OK only while the field is
 * non-empty and runs on every key event and from setElementName. Showing the dialog focuses the
 * field and selects its text, so typing replaces the current name.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.swing.BaseDialog;

public class XElementDialog extends BaseDialog
{
    /**
     * Holds the element name; getElementName and doMask_ both read it.
     */
    private JTextField tfElement_;

    /**
     * ダイアログを生成する
     * @param frame Frameオブジェクト
     */
    public XElementDialog(Frame frame)
    {
        super(frame, true);

        tfElement_ = new JTextField(16);

        JLabel lblElement = new JLabel("要素名");

        JButton btOK = super.getOKButton();
        btOK.setText("OK");
        JButton btCancel = super.getCancelButton();
        btCancel.setText("キャンセル");

        GridBagLayout gbl = new GridBagLayout();
        getContentPane().setLayout(gbl);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 4;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(lblElement, gbc);
        getContentPane().add(lblElement);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 4;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(tfElement_, gbc);
        getContentPane().add(tfElement_);

        // All three key events recheck OK. keyReleased sees the text after the key's edit, which
        // the earlier events may not.
        tfElement_.addKeyListener(new KeyListener()
            {
                public void keyPressed(KeyEvent e)
                {
                    doMask_();
                }

                public void keyReleased(KeyEvent e)
                {
                    doMask_();
                }

                public void keyTyped(KeyEvent e)
                {
                    doMask_();
                }
            });

        // An empty panel takes columns 0 and 1 of the button row, so OK and Cancel sit in columns
        // 2 and 3 at the right.
        JPanel panel = new JPanel();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbl.setConstraints(panel, gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;

        getContentPane().add(panel);

        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(btOK, gbc);
        getContentPane().add(btOK);

        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(btCancel, gbc);
        getContentPane().add(btCancel);

        pack();
        setResizable(false);
    }

    /**
     * 要素名を設定する
     * @param element 要素名文字列
     */
    public void setElementName(String element)
    {
        tfElement_.setText(element);
        // Text set from code fires no key event, so OK is rechecked here before the whole name is
        // selected.
        doMask_();
        tfElement_.setSelectionStart(0);
        tfElement_.setSelectionEnd(element.length());
    }

    /**
     * 要素名を取得する
     * @return 要素名文字列
     */
    public String getElementName()
    {
        return tfElement_.getText();
    }

    /**
     * ダイアログの表示/非表示を設定する
     */
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if (visible)
        {
            // Focus and select-all run after the dialog is shown, so the first keystroke replaces
            // the preset name.
            tfElement_.requestFocus();
            tfElement_.selectAll();
        }
    }

    /**
     * OK is enabled only when StringUtility.isEmpty rejects the current text; for example, ""
     * disables it.
     */
    private void doMask_()
    {
        boolean enable = false;
        if (! StringUtility.isEmpty(getElementName())) enable = true;

        super.getOKButton().setEnabled(enable);
    }
}
