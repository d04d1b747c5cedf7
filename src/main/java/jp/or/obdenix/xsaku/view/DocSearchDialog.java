/*
 * Builds a search dialog from a resource layout, exposes its controls as a DocSearchCondition, and
 * keeps the search button in step with that state. jbInit looks up each named component in the
 * built panel and wires the target boxes, the regex box, combo item changes and editor key events
 * to doMask. doMask reads the state back through getCondition and enables search only when a word
 * is present and at least one target is checked. Selecting regex disables the match box and
 * enables the regex helper button. setVisible(true) reruns doMask so a condition loaded with
 * setCondition is reflected on display.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.swing.BaseDialog;
import jp.or.obdenix.xsaku.model.search.DocSearchCondition;
import jp.or.obdenix.xsaku.resource.RegexInputButtonResource;
import jp.or.obdenix.xsaku.resource.ViewDefineResource;
import jp.or.obdenix.xsaku.view.event.BaseComboBoxEditorListener;

/**
 * 
 * This class represents a search dialog.
 * 
 *
 */
public class DocSearchDialog extends BaseDialog {
	/**
	 * Set once in jbInit; holds the built panel and resolves components by name.
	 */
	private PanelBuilder pb_ = null;
	
	private JComboBox cbbSearchWord_ = null;
	private JCheckBox cbElement_ = null;
	private JCheckBox cbAttrName_ = null;
	private JCheckBox cbAttrValue_ = null;
	private JCheckBox cbText_ = null;
	private JCheckBox cbMatch_ = null;
	private JButton btSearch_ = null;
	private JCheckBox cbRegex_ = null;
	private JCheckBox cbRoot_ = null;
	private RegexInputButton btRegex_ = null;
	
	/**
	 * Constructor
	 * 
	 * @param owner
	 * @param title
	 * @param modal
	 */
	public DocSearchDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		
		// Exceptions from building are printed, not rethrown; the dialog is still created, and any
		// field not yet assigned stays null.
		try {
			jbInit();
			pack();
			setResizable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get the search condition which represents the user's selected on the 
	 * search dialog.
	 * 
	 * @return condition
	 */
	public DocSearchCondition getCondition() {
		// Reads the editor's text rather than the selected item, so typed text counts before it is
		// committed; the cast needs the text field of the editor set in jbInit.
		JTextField forComboBox = (JTextField) cbbSearchWord_.getEditor().getEditorComponent();
		
		return new DocSearchCondition(forComboBox.getText(),
									  cbElement_.isSelected(),
									  cbAttrName_.isSelected(),
									  cbAttrValue_.isSelected(),
									  cbText_.isSelected(),
									  cbMatch_.isSelected(),
									  cbRegex_.isSelected(),
									  cbRoot_.isSelected()
		);
	}

	/**
	 * Set the condition of search. If condition is null, the method do nothing.
	 * 
	 * @param c
	 */
	public void setCondition(DocSearchCondition c) {
		// A null condition leaves every control as it was.
		if (c != null) {
			((JTextField) cbbSearchWord_.getEditor().getEditorComponent()).setText(c.getWord());
			cbElement_.setSelected(c.isElementTarget());
			cbAttrName_.setSelected(c.isAttrNameTarget());
			cbAttrValue_.setSelected(c.isAttrValueTarget());
			cbText_.setSelected(c.isTextTarget());
			cbMatch_.setSelected(c.isMatch());
			cbRegex_.setSelected(c.isRegex());
			cbRoot_.setSelected(c.isSearchFromRoot());
		}
	}

	/**
	 * 
	 * @see java.awt.Component#setVisible(boolean)
	 */
	public void setVisible(boolean b) {
		// setText and setSelected fire no action or key events, so the mask is recomputed here to
		// match a condition loaded by setCondition.
		if (b) {
			doMask();
		}
		super.setVisible(b);
	}
	
	/**
	 * set the words for histories
	 * 
	 * @param words
	 */
	public void setWordHistorty(String[] words) {
		// null keeps the current history; an empty array clears it.
		if (words != null) {
			cbbSearchWord_.removeAllItems();
			for (int i = 0; i < words.length; i++) {
				cbbSearchWord_.addItem(words[i]);
			}
		}
	}
	
	void jbInit() throws Exception {
		// The names looked up below must match the DOC_SEARCH_DIALOG definition; a missing name
		// yields null and fails at the next call on it.
		pb_ = new PanelBuilder();
		ViewDefineResource res = ViewDefineResource.getInstance();
		pb_.build(res.getResourceURL(ViewDefineResource.DOC_SEARCH_DIALOG));
		this.getContentPane().add(pb_.getPanel());

		cbElement_ = (JCheckBox) pb_.getComponent("cbElement");
		// Each target box recomputes the search button's state on click.
		cbElement_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doMask();
			}
		});
		
		cbAttrName_ = (JCheckBox) pb_.getComponent("cbAttrName");
		cbAttrName_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doMask();
			}
		});

		cbAttrValue_ = (JCheckBox) pb_.getComponent("cbAttrValue");
		cbAttrValue_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doMask();
			}
		});

		cbText_ = (JCheckBox) pb_.getComponent("cbText");
		cbText_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doMask();
			}
		});
		
		btSearch_ = (JButton) pb_.getComponent("btSearch");
		// Search and Cancel are registered with BaseDialog as its OK and Cancel buttons.
		super.setOKButton(btSearch_);
		JButton button = (JButton) pb_.getComponent("btCancel");
		super.setCancelButton(button);
		
		cbRegex_ = (JCheckBox) pb_.getComponent("cbRegex");
		cbRegex_.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doMask();
			}
		});
		
		cbbSearchWord_ = (JComboBox) pb_.getComponent("cbbSearchWord");
		// Must come before the casts to BaseComboBoxEditor and JTextField below and in
		// getCondition, which need this editor.
		cbbSearchWord_.setEditor(new BaseComboBoxEditor());
		cbbSearchWord_.setEditable(true);
		// Choosing a history entry changes the word, so the mask is recomputed.
		cbbSearchWord_.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				doMask();
			}
		});
		((BaseComboBoxEditor) cbbSearchWord_.getEditor()).addBaseComboBoxEditoristener(new BaseComboBoxEditorListener(){

			// Runs after the field has processed the key, so the search button follows typing.
			public void happendKeyEventAtEditor(KeyEvent e) {
				doMask();
			}
		});
		
		cbMatch_ = (JCheckBox) pb_.getComponent("cbMatch");
		cbRoot_ = (JCheckBox) pb_.getComponent("cbRoot");
		
		JLabel lbl = (JLabel) pb_.getComponent("lblSearchWord");
		// The label is bound to the editor's text field rather than to the combo box itself.
		lbl.setLabelFor(cbbSearchWord_.getEditor().getEditorComponent());

		btRegex_ = (RegexInputButton) pb_.getComponent("btRegex");
		RegexInputButtonResource regres = new RegexInputButtonResource();
		btRegex_.setRegexMenuItem(regres.getMenuItem());
		// Binds the regex button to the same text field getCondition reads the word from.
		btRegex_.setTextComponent((JTextComponent) cbbSearchWord_.getEditor().getEditorComponent());
	}

	/**
	 * Controls search button, match check box and regex button.
	 * 
	 */
	protected void doMask() {
		boolean flag = false;
		DocSearchCondition c = getCondition();
		
		// Regex, match and root do not count as targets: the word "a" with only Text checked
		// enables search, and an empty word never does.
		if (StringUtility.isEmpty(c.getWord())) {
			flag = false;
		} else if (c.isElementTarget() || c.isAttrNameTarget() || c.isAttrValueTarget() || c.isTextTarget()) {
			flag = true;
		}
		btSearch_.setEnabled(flag);

		// The match box is only disabled while regex is on; its checked state is kept, so
		// getCondition can still report isMatch true.
		cbMatch_.setEnabled(! cbRegex_.isSelected());
		btRegex_.setEnabled(cbRegex_.isSelected());
	}
	
}
