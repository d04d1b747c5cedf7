/*
 * Asks the user for an XML attribute name in a modal dialog and accepts it only when it is
 * non-empty, passes DOMUtility's attribute-name check and does not clash with names the caller
 * supplied. The caller sets the existing names and an optional starting name, then calls doInput.
 * doInput loops: it fills the field, shows the dialog (which blocks until OK or Cancel hides it),
 * validates the text, and either reports the error and shows the dialog again or finishes. The
 * nested dialog records which button hid it in a field that doInput clears before each showing and
 * reads through isOK.
 */
package jp.or.obdenix.xsaku.util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.WindowLocater;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.InvalidNodeNameException;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.resource.ImageOwner;

public class AttributeNameInputer {

    private static final String DLG_TITLE = "属性名入力";
    private static final String LBL_MESSAGE = "属性名を入力してください。(A)";
	private String name_ = null;
	private String title_ = null;
    /**
     * Names already in use; a typed name equal to any of them is rejected. When this is null, no
     * duplicate check is made.
     */
    private String[] hasAttributeNames_ = null;
    /**
     * Starting text for the field. Entering it unchanged is accepted without the duplicate check,
     * so an edited attribute can keep its own name.
     */
    private String initName_ = null;

	public AttributeNameInputer(String title) {
		title_ = title;
	}
	/**
	 * Returns true once a name passes every check. Returns false when the dialog ends any way
	 * other than OK, such as Cancel, Escape or closing the window. The same dialog is reused
	 * across retries and disposed on both exits.
	 */
	public boolean doInput(JFrame pframe) {
		
		boolean result = false;
		AttributeNameDialog dlg = new AttributeNameDialog(this, pframe);

		while (true) {
			// Each round resets the field to the starting name, so text rejected in the previous
			// round is not shown again.
			dlg.setName(StringUtility.nullToEmpty(initName_));
			// Cleared so that closing the window with its close box leaves isOK false instead of
			// repeating the previous round's answer.
			dlg.pressedButton_ = null;
			dlg.setVisible(true);

			if (dlg.isOK()) {
				// name_ is set before validation. After a false result it may therefore still hold
				// the last rejected text, or null if OK was never pressed.
				name_ = dlg.getName();
				if (StringUtility.isEmpty(name_)) {
					ErrorUtility.showErrorMessageBox(new XException(XException.CAT_ADD_ATTRIBUTE, XException.AA_NO_ATTRIBUTE_NAME), pframe);
					continue;
				}
				try {
					DOMUtility.isValidAttributeName(name_);
				} catch (InvalidNodeNameException ex) {
					// Maps the library's error numbers 1 to 4 onto add-attribute error codes 2 to
					// 5; for example, number 3 becomes code 4. Any other number leaves code 0.
					int error = 0;
					switch (ex.getErrorNumber()) {
						case 1 :
							error = 2;
							break;
						case 2:
							error = 3;
							break;
						case 3:
							error = 4;
							break;
						case 4:
							error = 5;
					}
					ErrorUtility.showErrorMessageBox(new XException(XException.CAT_ADD_ATTRIBUTE, error), pframe);
					continue;
				}
                if (initName_ != null && initName_.equals(name_)) {
                    break;
                } else {
                    // Checks the typed name against every existing name; a clash gets its own
                    // message box, and the loop then asks again.
                    boolean hasAttribute = false;
                    if (hasAttributeNames_ != null) {
                        for (int i = 0; i < hasAttributeNames_.length; i++) {
                            if (name_.equals(hasAttributeNames_[i])) {
                                hasAttribute = true;
                            }
                        }
                    }
                    if (hasAttribute == true) {
                        OptionPaneUtility.showMessageDialog(pframe, new XException(XException.CAT_ADD_ATTRIBUTE, XException.AA_SAME_ATTRIBUTE_NAME).getMessage(), "属性名入力エラー");
                        continue;
                    }
                    break;
                }
			} else {
				dlg.dispose();
				return result;
			}
		}
		dlg.dispose();
		result = true;
		
		return result;
	}
	
	public String getName() {
		return name_;
	}
    
    public void setHasAttributeName(String[] names) {
        hasAttributeNames_ = names;
    }
    
    public void setInitName(String name) {
        initName_ = name;
    }
    
    /**
     * Modal dialog holding the icon, prompt, text field and OK/Cancel buttons. The button that hid
     * it is kept in pressedButton_, which doInput clears before showing and reads through isOK.
     */
    static class AttributeNameDialog extends JDialog {
        private JLabel lblAttrName_;
        private JTextField tfAttrName_;
        JButton btOK_;
        JButton btCancel_;
        JButton pressedButton_;
        private final AttributeNameInputer inputer_;
        
        AttributeNameDialog(AttributeNameInputer inputer, Frame owner) {
            super(owner, DLG_TITLE, true);
            inputer_ = inputer;
        
            lblAttrName_ = null;
            tfAttrName_ = null;
            btOK_ = null;
            btCancel_ = null;
            pressedButton_ = null;
        
            initComp();
            pack();
            setResizable(false);
        }
        
        AttributeNameDialog(AttributeNameInputer inputer, Dialog owner) {
            super(owner, DLG_TITLE, true);
            inputer_ = inputer;
            
            lblAttrName_ = null;
            tfAttrName_ = null;
            btOK_ = null;
            btCancel_ = null;
            pressedButton_ = null;
            
            initComp();
            pack();
            setResizable(false);
        }
        
        public void setVisible(boolean visible) {
        
            if (visible) {
                // WindowLocater positions the dialog against the parent window, and focus is
                // requested before showing. Because the dialog is modal, super.setVisible(true)
                // blocks until one of the actions hides it.
                new WindowLocater((Window)getParent(), this).locate();
                tfAttrName_.requestFocus();
            }
        
            super.setVisible(visible);
        }
        
        /**
         * Reads and writes the text field's content, not the component name that Component keeps.
         */
        public String getName() {
            return tfAttrName_.getText();
        }
        
        public void setName(String name) {
            tfAttrName_.setText(name);
        }
        
        /**
         * True only when the OK action, through the button or Enter, was what hid the dialog.
         */
        public boolean isOK() {
            boolean result = false;
            if (pressedButton_ != null && pressedButton_ == btOK_) {
                result = true;
            }
        
            return result;
        }
        
        void initComp() {
            JLabel lblQuestion = new JLabel(ImageOwner.getQuestionImage());
            lblAttrName_ = new JLabel(AttributeNameInputer.LBL_MESSAGE);
            tfAttrName_ = new JTextField(16);
            btOK_ = new JButton("OK");
            btCancel_ = new JButton("キャンセル");
        
            lblAttrName_.setLabelFor(tfAttrName_);
            // Together with setLabelFor, the mnemonic A moves focus to the text field.
            lblAttrName_.setDisplayedMnemonic('A');
        
            JPanel pnlQuestion = new JPanel();
            pnlQuestion.setLayout(new GridBagLayout());
        
            GridBagConstraints gbc = new GridBagConstraints();
        
            // The icon occupies column 0 across both rows; the prompt label sits above the text
            // field in column 1.
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 2;
            gbc.insets = new Insets(10,10,0,10);
            gbc.anchor = GridBagConstraints.NORTHWEST;
            pnlQuestion.add(lblQuestion, gbc);
        
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.insets = new Insets(10,10,2,10);
            gbc.anchor = GridBagConstraints.NORTHWEST;
            pnlQuestion.add(lblAttrName_, gbc);
        
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.insets = new Insets(2,10,0,10);
            gbc.anchor = GridBagConstraints.NORTHWEST;
            pnlQuestion.add(tfAttrName_, gbc);
        
            FlowLayout layout = new FlowLayout(FlowLayout.CENTER);
            layout.setVgap(10);
        
            JPanel pnlButton = new JPanel();
            pnlButton.setLayout(layout);
        
            pnlButton.add(btOK_);
            pnlButton.add(btCancel_);
        
            //OK ボタンの ActionListener を定義.
            AbstractAction okAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    // Records the button before hiding. Hiding returns control to the blocked
                    // setVisible(true) call in doInput, which then reads isOK.
                    pressedButton_ = btOK_;
                    setVisible(false);    //ダイアログを非表示 (モーダルを解除).
                } //actionPerformed
            };
        
            AbstractAction cancelAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    pressedButton_ = btCancel_;
                    setVisible(false);    //ダイアログを非表示.
                } //actionPerformed
            };
        
            //OK, キャンセルボタンに ActionListener を登録.
            btOK_.addActionListener(okAction);
            btCancel_.addActionListener(cancelAction);
        
            //OK ボタンに[Enter]キー押下時の InputMap を登録.
            InputMap okInputMap = btOK_.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            ActionMap okActionMap = btOK_.getActionMap();
            // WHEN_IN_FOCUSED_WINDOW lets Enter trigger OK from any component in the dialog, not
            // only when the button has focus. The action object serves as its own ActionMap key.
            okInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), okAction);
        
            okActionMap.put(okAction, okAction);
        
            //キャンセルボタンに[Escape]キー押下時の InputMap を登録.
            InputMap cancelInputMap = btCancel_.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            ActionMap cancelActionMap = btCancel_.getActionMap();
            // Escape likewise triggers cancel from anywhere in the dialog and takes the same path
            // as the Cancel button.
            cancelInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelAction);
            cancelActionMap.put(cancelAction, cancelAction);
        
            //コントロールをレイアウト.
            Container cp = getContentPane();
            cp.setLayout(new BorderLayout());
            cp.add(pnlButton, BorderLayout.SOUTH);
            cp.add(pnlQuestion, BorderLayout.CENTER);
        
            getRootPane().setDefaultButton(btOK_);
        }
    }
}
