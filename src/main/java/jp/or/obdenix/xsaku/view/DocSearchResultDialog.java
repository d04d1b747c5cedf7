/*
 * Shows document search results in a dialog whose layout comes from a view-definition resource
 * built by PanelBuilder, then looks up the built components by name and wires them up. Callers
 * push results in through setResult, which fills the table, the count label and the row-number
 * header together. getSelectedPosition reads the chosen row's position back out. Double-clicking a
 * row acts as pressing OK (the move button), the close button acts as cancel, and callers can
 * attach their own handler to the re-search button.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

import jp.or.obdenix.lib.view.swing.BaseDialog;
import jp.or.obdenix.lib.view.swing.FitColSizeTableHeader;
import jp.or.obdenix.lib.view.swing.RowNumberHeader;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.model.search.DocSearchResult;
import jp.or.obdenix.xsaku.resource.ViewDefineResource;

public class DocSearchResultDialog extends BaseDialog {
    private PanelBuilder pbResult_ = null;
    private JButton btMove_ = new JButton();
    private DocSearchResultTable tbResult_ = null;
    private JLabel lblCount_ = new JLabel();
    private RowNumberHeader rowHeader_ = null;
    /**
     * Original label text from the layout, kept so each setResult builds the label as this prefix
     * plus the count instead of appending to the previous count; a prefix P with 3 results gives P
     * followed by "3".
     */
    private String initCountStr_ = null;
    private JButton btReSearch_ = null;
    
    public DocSearchResultDialog() {
        this(null, "検索", false);
    }
    
    public DocSearchResultDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            this.pack();
            this.setResizable(true);

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The size read before showing is put back after super.setVisible returns, so any size change
     * made while showing is undone.
     */
    public void setVisible(boolean b) {
        Dimension size = null;

        if (b == true) {
            size = super.getSize();
        }
        super.setVisible(b);
        
        if (b == true) {
            super.setSize(size);
            this.validate();
        }
    }

    
    /**
     * DocSearchResultTable calls this on every selection change once setOwner has linked it; here
     * it does nothing.
     */
    public void doMask() {
    }
    
    /**
     * The array must be non-null, since its length is read directly; the table, label and row
     * header are all driven from the same count.
     */
    public void setResult(DocSearchResult[] result) {
        tbResult_.setResult(result);
        int count = result.length;
        lblCount_.setText(initCountStr_ + Integer.toString(count));
        rowHeader_.setRowCount(count);
    }
    
    public XPosition getSelectedPosition() {
        return tbResult_.getSelectedPosition();
    }
    
    /**
     * The panel must be built before any getComponent lookup, and the component names used here
     * must match the names in the view-definition resource.
     */
    private void jbInit() throws Exception {
        pbResult_ = new PanelBuilder();
        ViewDefineResource rc = ViewDefineResource.getInstance();
        pbResult_.build(rc.getResourceURL(ViewDefineResource.DOC_SEARCH_RESULT_DIALOG));
        super.getContentPane().add(pbResult_.getPanel());

        lblCount_ = (JLabel)pbResult_.getComponent("lblCount");
        // Read once, before any setResult call has changed the label.
        initCountStr_ = lblCount_.getText();
        
        tbResult_ = (DocSearchResultTable)pbResult_.getComponent("tbResult");
        JTableHeader header = tbResult_.getTableHeader();
        // The replacement header shares the existing column model, so the columns stay as they are
        // while sizing is handled by FitColSizeTableHeader.
        header = new FitColSizeTableHeader(header.getColumnModel());
        header.setReorderingAllowed(false);
        tbResult_.setTableHeader(header);

        
        tbResult_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tbResult_.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only an exact double-click presses OK; single and triple clicks just select.
                if (e.getClickCount() > 0) {
                    if (e.getClickCount() == 2) {
                        firePressOKButton_();
                    }
                }
            }
        });
        
        rowHeader_ = (RowNumberHeader)pbResult_.getComponent("rhResult");
        rowHeader_.setTable(tbResult_);

        btMove_ = (JButton)pbResult_.getComponent("btMove");
        super.setOKButton(btMove_);

        JButton btnClose = (JButton)pbResult_.getComponent("btClose");
        super.setCancelButton(btnClose);
        
        // addReSearchActionListener checks this for null before using it.
        btReSearch_ = (JButton)pbResult_.getComponent("btReSearch");
    }
    
    public void addReSearchActionListener(ActionListener listener) {
        if (btReSearch_ != null) {
            btReSearch_.addActionListener(listener);
        }
    }
    
    
}
