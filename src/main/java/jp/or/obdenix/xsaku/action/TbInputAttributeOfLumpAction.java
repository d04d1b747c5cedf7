/*
 * Sets one attribute to a single value across the elements of the child element table. The action
 * reads the one selected attribute name and asks for the value in a modal AttributeValueDialog. It
 * then collects the table's non-null elements and keeps only those already carrying the attribute,
 * unless the dialog's checkbox is ticked. Their positions go to inputAttributeOfLump in one call,
 * and an XException is shown in a message box.
 */
package jp.or.obdenix.xsaku.action;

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
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import jp.or.obdenix.lib.view.WindowLocater;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.resource.ImageOwner;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.view.ChildElementTable;

import org.w3c.dom.Element;

public class TbInputAttributeOfLumpAction extends XAction {
	private final static String DLG_TITLE = "属性値一括入力";
	private final static String LBL_MESSAGE = "属性値を入力してください(N)";
	private final static String CB_MESSAGE = "全ての要素に入力する(A)";
	
	/**
	 * Modal dialog with a text field for the value, a checkbox for applying to all elements, and
	 * OK and Cancel buttons; the caller reads the results after setVisible(true) returns.
	 */
	static class AttributeValueDialog extends JDialog {

		private JLabel lblAttrValue_;
		private JTextField tfAttrName_;
		JButton btOK_;
		JButton btCancel_;
		/**
		 * Set to the button whose action hid the dialog; it stays null when the dialog is closed
		 * any other way, which isOK treats as not OK.
		 */
		JButton pressedButton_;
		private JCheckBox cbLump_;
		
		/**
		 * Both constructors build the same content and differ only in owner type; pack must follow
		 * initComp so the size fits the added components.
		 */
		AttributeValueDialog(Frame owner) {
			super(owner, DLG_TITLE, true);
			lblAttrValue_ = null;
			tfAttrName_ = null;
			btOK_ = null;
			btCancel_ = null;
			pressedButton_ = null;
			cbLump_ = null;
			initComp();
			pack();
			setResizable(false);
		}
		
		AttributeValueDialog(Dialog owner) {
			super(owner, DLG_TITLE, true);
			lblAttrValue_ = null;
			tfAttrName_ = null;
			btOK_ = null;
			btCancel_ = null;
			pressedButton_ = null;
			cbLump_ = null;
			initComp();
			pack();
			setResizable(false);
		}
		
		/**
		 * Places the dialog against its parent and requests focus for the text field before
		 * showing. Because the dialog is modal, super.setVisible(true) returns only once the
		 * dialog is hidden again.
		 */
		public void setVisible(boolean visible) {
			if (visible) {
				WindowLocater l = new WindowLocater((Window) getParent(), this);
				l.locate();
				tfAttrName_.requestFocus();
			}
			super.setVisible(visible);
		}
		
		public String getValue() {
			return tfAttrName_.getText();
		}
		
		/**
		 * Writes the given text into the value field.
		 */
		public void getValue(String name) {
			tfAttrName_.setText(name);
		}

		public boolean isLump() {
			return cbLump_.isSelected();
		}
		
		public boolean isOK() {
			if (pressedButton_ != null && pressedButton_ == btOK_) {
				return true;
			}
			return false;
		}
		
		void initComp() {
			JLabel lblIcon = new JLabel(ImageOwner.getQuestionImage());

			lblAttrValue_ = new JLabel(LBL_MESSAGE);
			tfAttrName_ = new JTextField(16);
			cbLump_ = new JCheckBox(CB_MESSAGE);

			btOK_ = new JButton("OK");
			btCancel_ = new JButton("キャンセル");

			// The label's mnemonic N moves focus to the text field, and A toggles the checkbox.
			lblAttrValue_.setLabelFor(tfAttrName_);
			lblAttrValue_.setDisplayedMnemonic('N');
			cbLump_.setMnemonic('A');

			JPanel pnlUpper = new JPanel();
			pnlUpper.setLayout(new GridBagLayout());
			GridBagConstraints c;
			c = new GridBagConstraints();
			// The icon sits in column 0 spanning two rows; the label, field and checkbox stack in
			// column 1, rows 0 to 2.
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 1;
			c.gridheight = 2;
			c.insets = new Insets(10, 10, 0, 10);
			c.anchor = GridBagConstraints.NORTHWEST;
			pnlUpper.add(lblIcon, c);
			c.gridx = 1;
			c.gridy = 0;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.insets = new Insets(10, 10, 2, 10);
			c.anchor = GridBagConstraints.NORTHWEST;
			pnlUpper.add(lblAttrValue_, c);
			c.gridx = 1;
			c.gridy = 1;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.insets = new Insets(2, 10, 2, 10);
			c.anchor = GridBagConstraints.NORTHWEST;
			pnlUpper.add(tfAttrName_, c);
			c.gridx = 1;
			c.gridy = 2;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.insets = new Insets(2, 10, 0, 10);
			c.anchor = GridBagConstraints.NORTHWEST;
			pnlUpper.add(cbLump_, c);

			FlowLayout fl = new FlowLayout(FlowLayout.CENTER);
			fl.setVgap(10);
			JPanel pnlLower = new JPanel();
			pnlLower.setLayout(fl);
			pnlLower.add(btOK_);
			pnlLower.add(btCancel_);
			btOK_.setDefaultCapable(true);

			AbstractAction okAction = new AbstractAction() {
				public void actionPerformed(ActionEvent event) {
					pressedButton_ = btOK_;
					setVisible(false);
				}
			};
			AbstractAction cancelAction = new AbstractAction() {
				public void actionPerformed(ActionEvent event) {
					pressedButton_ = btCancel_;
					setVisible(false);
				}
			};
			btOK_.addActionListener(okAction);
			btCancel_.addActionListener(cancelAction);

			// Enter anywhere in the window runs the OK action and Escape runs Cancel, because both
			// bindings use WHEN_IN_FOCUSED_WINDOW.
			InputMap im = btOK_.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			ActionMap am = btOK_.getActionMap();
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), okAction);
			am.put(okAction, okAction);
			im = btCancel_.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			am = btCancel_.getActionMap();
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelAction);
			am.put(cancelAction, cancelAction);

			Container cpane = getContentPane();
			cpane.setLayout(new BorderLayout());
			cpane.add(pnlLower, BorderLayout.SOUTH);
			cpane.add(pnlUpper, BorderLayout.CENTER);

			getRootPane().setDefaultButton(btOK_);
		}

	}

	/* (非 Javadoc)
	 * @see jp.or.obdenix.xsaku.action.XAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent action) {
		XView view = xdoc_.getView();
		ChildElementTable table = view.getChildElementTable();
		String[] attrName = table.getSelectedAttributeNames();
		// Exactly one attribute column must be selected; with none or several, the document stays
		// unchanged.
		if (attrName.length != 1) {
			return;
		}

		// A new dialog is built on each run, so the field starts empty and the checkbox unticked.
		AttributeValueDialog dlg = new AttributeValueDialog(view.getMainFrame());
		dlg.setVisible(true);
		if (!dlg.isOK()) {
			return;
		}

		boolean isLump = dlg.isLump();
		String attrValue = dlg.getValue();
		Element[] element = table.getElements();
		ArrayList work = new ArrayList();
		for (int i = 0; i < element.length; i++) {
			if (element[i] != null) {
				work.add(element[i]);
			}
		}
		Element[] elementNames = new Element[work.size()];
		work.toArray(elementNames);
		// Example: of three elements where only one has the attribute, only that one is updated,
		// unless the checkbox was ticked, in which case all three are.
		if (!isLump) {
			work = new ArrayList();
			for (int i = 0; i < elementNames.length; i++) {
				if (elementNames[i].getAttributeNode(attrName[0]) != null) {
					work.add(elementNames[i]);
				}
			}
			elementNames = new Element[work.size()];
			work.toArray(elementNames);
		}
		// With no element left there is nothing to update, so inputAttributeOfLump is not called.
		if (elementNames.length == 0) {
			return;
		}

		XPosition[] positions = new XPosition[elementNames.length];
		for (int i = 0; i < positions.length; i++) {
			positions[i] = new XPosition(elementNames[i]);
		}
		try {
			xdoc_.getDomDocument().inputAttributeOfLump(positions, attrName[0], attrValue);
		} catch (XException e) {
			ErrorUtility.showErrorMessageBox(e, view.getMainFrame());
		}
	}

	/* (非 Javadoc)
	 * @see jp.or.obdenix.xsaku.action.XAction#die()
	 */
	public void die() {
	}

}
