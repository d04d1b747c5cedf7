/*
 * Modal dialog that asks for a non-negative whole number in a digits-only text field and hands it
 * back as an int through the static showInputDialog methods. Each showInputDialog builds the
 * dialog, positions it with WindowLocater, blocks in setVisible(true) until OK or Cancel hides it,
 * reads the value and then disposes the dialog. The result is the parsed number after OK, and -1
 * after Cancel, after the window is closed some other way, or when the text does not fit in an
 * int.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import jp.or.obdenix.lib.view.WindowLocater;
import jp.or.obdenix.xsaku.resource.ImageOwner;

public class NumberInputDialog extends JDialog {
  private JLabel lblMessage_ = null;
  private JTextField tfNumber_ = null;
  JButton btOK_ = null;
  JButton btCancel_ = null;
  /**
   * Records which button hid the dialog; it stays null if the window was closed without either
   * button.
   */
  JButton pressedButton_ = null;

  /**
   * buttonsNameS[0] labels OK and buttonsNameS[1] labels Cancel, so the array needs at least two
   * entries or initComp throws.
   */
  public static int showInputDialog(Frame owner, String title, String message, char mnemonic, String [] buttonsNameS) {
    int result = -1;
    NumberInputDialog dlg = new NumberInputDialog(owner, title, message, mnemonic, buttonsNameS);
    new WindowLocater(owner, dlg).locate();
    // The dialog is modal, so this call returns only once an action hides it.
    dlg.setVisible(true);
    if (dlg.isOK()) {
      result = dlg.getValue();
    }
    // The value is read before dispose because it comes from the dialog's own text field.
    dlg.dispose();
    return result;
  }

  public static int showInputDialog(Dialog owner, String title, String message, char mnemonic,
                                    String [] buttonsNameS) {
    int result = -1;
    NumberInputDialog dlg = new NumberInputDialog(owner, title, message, mnemonic, buttonsNameS);
    new WindowLocater(owner, dlg).locate();
    dlg.setVisible(true);
    if (dlg.isOK()) {
      result = dlg.getValue();
    }
    dlg.dispose();
    return result;
  }

  private NumberInputDialog(Frame owner, String title, String message, char mnemonic, String [] buttonsNameS) {
    // Passing true makes the dialog modal, which is what lets showInputDialog wait for the answer.
    super(owner, title, true);
    initComp(buttonsNameS, message, mnemonic);
    // pack runs after initComp so the size fits the finished layout.
    pack();
    setResizable(false);
  }

  private NumberInputDialog(Dialog owner, String title, String message, char mnemonic, String [] buttonsNameS) {
    super(owner, title, true);
    initComp(buttonsNameS, message, mnemonic);
    pack();
    setResizable(false);
  }

  private int getValue() {
    int result = -1;
    try {
      // The field holds only digits, so parsing fails only on empty text or overflow, e.g.
      // "9999999999" exceeds Integer.MAX_VALUE and yields -1.
      result = Integer.parseInt(tfNumber_.getText());
    }
    catch (Exception e) {
      // 整数に変換できない場合は -1 を返す
    }
    return result;
  }

  private boolean isOK() {
    // Compares by identity, so only the OK button counts as acceptance.
    return pressedButton_ != null && pressedButton_ == btOK_;
  }

  private void initComp(String [] buttonsNameS, String message, char mnemonic) {
    JLabel lblGraph = new JLabel(ImageOwner.getQuestionImage());
    lblMessage_ = new JLabel(message);
    // Sixteen columns sets the width only and does not limit the length of the input.
    tfNumber_ = new JTextField(16);
    btOK_ = new JButton(buttonsNameS[0]);
    btCancel_ = new JButton(buttonsNameS[1]);

    // If any character of an inserted string is not an ASCII digit, the whole string is dropped,
    // so pasting "12a" inserts nothing rather than "12".
    tfNumber_.setDocument(new PlainDocument() {
      public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        char [] chars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        for (int i = 0; i < str.length(); i++) {
          char ch = str.charAt(i);
          boolean found = false;
          for (int j = 0; j < chars.length; j++) {
            if (ch == chars[j]) {
              found = true;
              break;
            }
          }
          if (!found) {
            return; // 数字以外は追加しない。
          }
        }
        super.insertString(offset, str, a);
        String text = super.getText(0, super.getLength());
        // Any accepted insert enables OK.
        btOK_.setEnabled(true);
      }

      public void remove(int offs, int len) throws BadLocationException {
        super.remove(offs, len);
        String text = super.getText(0, super.getLength());
        // Deleting the last character disables OK again.
        if (text.length() == 0) {
          btOK_.setEnabled(false);
        }
      }
    });
    // The label's mnemonic moves focus to the number field.
    lblMessage_.setLabelFor(tfNumber_);
    lblMessage_.setDisplayedMnemonic(mnemonic);
    // OK starts disabled because the field starts empty.
    btOK_.setEnabled(false);

    // 中央のコンポーネントを配置します。
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    // The icon spans two rows in column 0, with the message above the field in column 1.
    GridBagConstraints gbl = new GridBagConstraints();
    gbl.gridx = 0;
    gbl.gridy = 0;
    gbl.gridwidth = 1;
    gbl.gridheight = 2;
    gbl.insets = new Insets(10, 10, 0, 10);
    gbl.anchor = GridBagConstraints.NORTHWEST;
    panel.add(lblGraph, gbl);
    gbl.gridx = 1;
    gbl.gridy = 0;
    gbl.gridwidth = 1;
    gbl.gridheight = 1;
    gbl.insets = new Insets(10, 10, 2, 10);
    gbl.anchor = GridBagConstraints.NORTHWEST;
    panel.add(lblMessage_, gbl);
    gbl.gridx = 1;
    gbl.gridy = 1;
    gbl.gridwidth = 1;
    gbl.gridheight = 1;
    gbl.insets = new Insets(2, 10, 0, 10);
    gbl.anchor = GridBagConstraints.NORTHWEST;
    panel.add(tfNumber_, gbl);

    // ボタンパネルへボタンを割り当てます。
    FlowLayout flayout = new FlowLayout(FlowLayout.CENTER);
    flayout.setVgap(10);
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(flayout);
    buttonPanel.add(btOK_);
    buttonPanel.add(btCancel_);

    // Both actions record their button before hiding the dialog, which releases the blocked
    // setVisible call in showInputDialog.
    AbstractAction btOKAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        pressedButton_ = btOK_;
        setVisible(false);
      }
    };
    AbstractAction btCancelAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        pressedButton_ = btCancel_;
        setVisible(false);
      }
    };

    btOK_.addActionListener(btOKAction);
    btCancel_.addActionListener(btCancelAction);

    // Enter anywhere in the window runs the OK action and Escape runs the Cancel action; each
    // action map is keyed by the action object itself.
    InputMap imap = btOK_.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    ActionMap amap = btOK_.getActionMap();
    KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    imap.put(ks, btOKAction);
    amap.put(btOKAction, btOKAction);

    imap = btCancel_.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    amap = btCancel_.getActionMap();
    ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    imap.put(ks, btCancelAction);
    amap.put(btCancelAction, btCancelAction);

    // 指定のコンポーネントをダイアログに組み込みます。
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(buttonPanel, BorderLayout.SOUTH);
    contentPane.add(panel, BorderLayout.CENTER);
    getRootPane().setDefaultButton(btOK_);
  }
}
