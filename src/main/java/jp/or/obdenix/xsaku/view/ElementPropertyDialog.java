/*
 * Modal dialog for editing an element's name and its attribute list, which lives in an
 * AttributeTableModel. OK is enabled only while the name field is non-empty, rechecked on every
 * key event and on setElementName. One delete action serves both the DELETE key binding and the
 * delete button, and it is re-enabled or disabled whenever the table selection changes. Before OK
 * is accepted, any cell edit in progress is written into the model, and OK is refused if the model
 * reports an input error.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.swing.BaseDialog;
import jp.or.obdenix.lib.view.swing.FitColSizeTableHeader;
import jp.or.obdenix.xsaku.model.XAttribute;
import jp.or.obdenix.xsaku.view.model.AttributeTableModel;

/**
 * 要素属性編集ダイアログ
 */

public class ElementPropertyDialog extends BaseDialog {
    /**
     * Field initializers run after the BaseDialog constructor, so this captures the OK button that
     * BaseDialog supplies.
     */
    private JButton btOK_ = super.getOKButton();
    private JButton btDel_ = new JButton("削除(D)");
    private JTextField tfElement_ = new JTextField(16);
    private JTable table_ = null;
    private AttributeTableModel tmAttr_ = null;
    private DeleteAttributeAction delAct_ = null;

    public ElementPropertyDialog(Frame f) {
        super(f, true);
        JPanel mainPanel    = new JPanel();
        JPanel buttonPanel = new JPanel();
        JPanel elementPanel = new JPanel();
        JPanel attrPanel   = new JPanel();

        BorderLayout blMain = new BorderLayout();
        FlowLayout fbButton = new FlowLayout(FlowLayout.RIGHT);
        GridBagLayout gblMain     = new GridBagLayout();
        GridBagLayout gblAttr   = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        
        mainPanel.setLayout(gblMain);
        buttonPanel.setLayout(fbButton);
        elementPanel.setBorder(new TitledBorder("要素名"));
        attrPanel.setBorder(new TitledBorder("属性"));
        attrPanel.setLayout(gblAttr);
        
        // レイアウト設定
        gc.gridx = 0;
        // One GridBagConstraints is reused for every add; GridBagLayout copies the constraints on
        // each add, so later changes do not move components already added.
        gc.gridy = 1;
        gc.gridwidth = 4;
        gc.gridheight = 1;
        gc.anchor = GridBagConstraints.WEST;
        elementPanel.add(tfElement_);

        mainPanel.add(elementPanel, gc);
        
        // Checking on all three key events, including keyReleased, means the check also runs once
        // the key's change to the text has been applied.
        tfElement_.addKeyListener(new KeyListener() {

            public void keyPressed(KeyEvent e) {
                doMask_();
            }

            public void keyReleased(KeyEvent e) {
                doMask_();
            }

            public void keyTyped(KeyEvent e) {
                doMask_();
            }
            
        });
        
        // Created before the table, so selection events from the table can reach it.
        delAct_ = new DeleteAttributeAction(this);
        tmAttr_ = new AttributeTableModel();
        tmAttr_.setParentDialog(this);
        table_ = new AttributeTable(this, tmAttr_);
        JTableHeader header = table_.getTableHeader();
        header = new FitColSizeTableHeader(header.getColumnModel());
        header.setReorderingAllowed(false);
        table_.setTableHeader(header);
        // The action object itself is the key linking the input map to the action map; the default
        // input map only applies while the table has focus.
        KeyStroke key = KeyStroke.getKeyStroke("DELETE");
        table_.getInputMap().put(key, delAct_);
        table_.getActionMap().put(delAct_, delAct_);
        JScrollPane scrollPane = new JScrollPane(table_);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 2;
        gc.gridheight = 3;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(2, 2, 2, 2);
        // The dialog is not resizable, so this preferred size fixes the visible area of the
        // attribute list.
        scrollPane.setPreferredSize(new Dimension(200, 100));
        attrPanel.add(scrollPane, gc);
        
        btDel_.setMnemonic('D');
        // AbstractAction.setEnabled fires an "enabled" property change, which this listener
        // receives whenever enabledDelButton_ runs.
        delAct_.addPropertyChangeListener(new ActionChangedListener(btDel_));
        btDel_.addActionListener(delAct_);
        gc.gridx = 2;
        gc.gridy = 2;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.anchor = GridBagConstraints.NORTH;
        gc.insets = new Insets(2, 2, 2, 2);
        attrPanel.add(btDel_, gc);
        
        btOK_.setText("OK");
        buttonPanel.add(btOK_);
        JButton btnCancel = super.getCancelButton();
        btnCancel.setText("キャンセル");
        buttonPanel.add(btnCancel);
        
        // Uses the constraints left over from the delete button: gridx 2, gridy 2, width and
        // height 1, anchor NORTH, insets 2.
        mainPanel.add(attrPanel, gc);

        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        this.pack();
        this.setResizable(false);
    } // end ElementPropertyDialog();
    
   
    
    /**
     * name must be non-null because its length is read; doMask_ is called explicitly because
     * setText fires no key events. The whole text is then selected.
     */
    public void setElementName(String name) {
        tfElement_.setText(name);
        doMask_();
        tfElement_.setSelectionStart(0);
        tfElement_.setSelectionEnd(name.length());
    }
    
    public String getElementName() {
        return tfElement_.getText();
    }
    
    public void setAttributes(XAttribute[] attributes) {
        ((AttributeTableModel)table_.getModel()).setAttributes(attributes);
    }
    
    public XAttribute[] getAttributes() {
        return ((AttributeTableModel)table_.getModel()).getAttributes();
    }
    
    /**
     * Delete enablement is refreshed and focus is requested before the dialog is shown.
     */
    public void setVisible(boolean b) {
        if (b) {
            enabledDelButton_();

            tfElement_.requestFocus();
            tfElement_.selectAll();
        }
        super.setVisible(b);
    }
    
    private void doMask_() {
        boolean enabled = false;

        if (!StringUtility.isEmpty(getElementName())) {
            enabled = true;
        }
        super.getOKButton().setEnabled(enabled);
    }

    /**
     * Disabled when no row is selected, or when exactly one row is selected and it is the last
     * row; with 4 rows, selecting row 3 alone disables it, while selecting rows 2 and 3 enables
     * it.
     */
    private void enabledDelButton_() {
        int[] rows = null;
        boolean enabled = true;
        
        rows = table_.getSelectedRows();
        if (rows.length == 0) {
            enabled = false;
        } else if (rows.length == 1 && rows[0] == table_.getRowCount() - 1) {
            enabled = false;
        }
        delAct_.setEnabled(enabled);
    }

    /**
     * Writes the open editor's text straight into the model. If the model then reports an input
     * error, the edit is cancelled and the dialog stays open; otherwise BaseDialog's OK handling
     * runs. The casts assume text-field cell editors.
     */
    public void firePressOKButton_() {
        if (table_.isEditing()) {
            int col = table_.getEditingColumn();
            int row = table_.getEditingRow();
            DefaultCellEditor ce = (DefaultCellEditor)table_.getCellEditor(row, col);
            if (ce != null) {
                JTextField tf = (JTextField)ce.getComponent();
                AttributeTableModel tm = (AttributeTableModel)table_.getModel();
                tm.setValueAt(tf.getText(), row, col);
                if (tm.isInputError()) {
                    ce.cancelCellEditing();
                    return;
                }
            }
        }
        super.firePressOKButton_();
    }
    
    /**
     * Deletes the rows that are selected when the action fires, through the attribute model.
     */
    static class DeleteAttributeAction extends AbstractAction {
        private final ElementPropertyDialog dialog;
        
        DeleteAttributeAction(ElementPropertyDialog dialog) {
            this.dialog = dialog;
        }
        
        public void actionPerformed(ActionEvent e) {
            int rows[] = dialog.table_.getSelectedRows();
            dialog.tmAttr_.delSelectedRows(rows);
        }
    }
    
    /**
     * While JTable's constructor runs, dialog is still null, so valueChanged checks it and delAct_
     * before refreshing delete enablement.
     */
    static class AttributeTable extends JTable {
        private final ElementPropertyDialog dialog;
        
        AttributeTable(ElementPropertyDialog dialog, TableModel tmAttr) {
            super(tmAttr);
            this.dialog = dialog;
        }

        public void valueChanged(ListSelectionEvent e) {
            super.valueChanged(e);
            
            if (dialog != null && dialog.delAct_ != null) {
                dialog.enabledDelButton_();
            }
        }
    }
}
