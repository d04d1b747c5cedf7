/*
 * Builds the main document window: the tree sits on the left of a horizontal split, and a vertical
 * split on the right holds two stacked tables above a source view with an editing label and
 * Reflect/Reset buttons. The constructor assembles all panes, while the toolbar and the two source
 * actions are attached afterwards through their setters. Each time the frame is shown,
 * revalidateTablePanel resizes the upper table pane to a header plus one row plus a horizontal
 * scrollbar, and gives the lower table the same row height. Closing the window is routed through
 * SymWindow to the "CloseDocument" menu item, so a menu bar holding that item must be installed
 * before the user closes the frame.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

import jp.or.obdenix.lib.view.menu.MenuUtility;
import jp.or.obdenix.xsaku.action.ReflectSourceAction;
import jp.or.obdenix.xsaku.action.ResetSourceAction;
import jp.or.obdenix.xsaku.editor.view.source.SourceViewRowHeader;
import jp.or.obdenix.xsaku.resource.ImageOwner;

public class XFrame extends JFrame {
    private JButton btRef_ = null;
    private JButton btReset_ = null;
    private JSplitPane spRight_ = null;
    private JSplitPane spMain_ = null;
    private JToolBar toolBar_ = null;
    private JPanel pnlTable_ = null;
    private JScrollPane spTable1_ = null;
    private ParentElementTable pTable_ = null;
    private ChildElementTable cTable_ = null;
    private JLabel lblSvEdit_ = null;

    /** コンストラクタ */
    public XFrame(XTree tree, ParentElementTable pTable,
            ChildElementTable cTable, SourceView view,
            SourceViewRowHeader header) {
        // With DO_NOTHING_ON_CLOSE, Swing neither hides nor disposes the frame by itself, so a
        // window close takes effect only through the menu item that SymWindow clicks.
        super.addWindowListener(new SymWindow(this));
        super.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        super.setIconImage(ImageOwner.getFrameIcon().getImage());

        // 左側ペイン
        JPanel pnlLeft = new JPanel();
        FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
        fl.setHgap(0);
        fl.setVgap(0);
        pnlLeft.setLayout(fl);

        // 上のテーブル
        pTable_ = pTable;
        spTable1_ = new JScrollPane(pTable_);
        // This must come after spTable1_ is assigned, because resizeParentTable_ reads and sets
        // that scroll pane's preferred size.
        resizeParentTable_();

        // ヘッダーを設定
        JViewport rowHeader = new JViewport();
        // The table's own row header component is placed in a separate viewport, so it scrolls
        // vertically in step with the table.
        rowHeader.setView(pTable_.getRowHeader());
        spTable1_.setRowHeader(rowHeader);

        // The upper pane is sized for only a header and one row, so it never needs vertical
        // scrolling; an always-present horizontal bar keeps its height constant, and
        // revalidateTablePanel adds that bar's height.
        spTable1_.setVerticalScrollBarPolicy(
                ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        spTable1_.setHorizontalScrollBarPolicy(
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        // 下のテーブル
        cTable_ = cTable;
        JScrollPane spTable2 = new JScrollPane(cTable_);

        // ヘッダーを設定
        JViewport rowHeader2 = new JViewport();
        rowHeader2.setView(cTable_.getRowHeader());
        spTable2.setRowHeader(rowHeader2);

        pnlTable_ = new JPanel();
        pnlTable_.setLayout(new BorderLayout());
        // BorderLayout gives NORTH its preferred height, so the sizing of spTable1_ fixes the
        // upper table's height, while the child table in CENTER takes whatever space remains.
        pnlTable_.add(spTable1_, BorderLayout.NORTH);
        pnlTable_.add(spTable2, BorderLayout.CENTER);

        // 下側のソースビュー
        JScrollPane spRight = new JScrollPane(view);

        // 行ヘッダー
        JViewport rowHeader3 = new JViewport();
        rowHeader3.setView(header);
        spRight.setRowHeader(rowHeader3);

        lblSvEdit_ = new JLabel();

        // 反映ボタン
        btRef_ = new JButton(" 反映 ");
        btRef_.setToolTipText("ソースビューでの編集を文書に反映する。");

        // リセットボタン
        btReset_ = new JButton("リセット");
        btReset_.setToolTipText("ソースビューでの編集をリセットします。");

        JPanel pnlLe = new JPanel();
        pnlLe.setLayout(new FlowLayout(FlowLayout.LEFT));
        pnlLe.add(lblSvEdit_);

        JPanel pnlRi = new JPanel();
        pnlRi.setLayout(new FlowLayout(FlowLayout.RIGHT));
        pnlRi.add(btRef_);
        pnlRi.add(btReset_);

        JPanel pnlTop = new JPanel();
        // GridLayout(1, 2) splits the strip into two equal halves: the label is left-aligned in
        // one half and the buttons are right-aligned in the other.
        pnlTop.setLayout(new GridLayout(1, 2));
        pnlTop.add(pnlLe);
        pnlTop.add(pnlRi);

        JPanel pnlR = new JPanel();
        pnlR.setLayout(new BorderLayout());
        pnlR.add(pnlTop, BorderLayout.NORTH);
        pnlR.add(spRight, BorderLayout.CENTER);
        spRight_ = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pnlTable_, pnlR);

        // ツリーと右側を左右に分割
        spMain_ = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                new JScrollPane(tree), spRight_);

        getContentPane().add(spMain_);
    }

    /**
     * The table panel is resized on every show, after the superclass call, but not when the frame
     * is hidden.
     */
    public void setVisible(boolean flag) {
        super.setVisible(flag);
        if (flag) {
            revalidateTablePanel();
        }
    }

    /**
     * JSplitPaneの左・右のディバイダロケーションを取得します。
     * @return ディバイダロケーション（ピクセル）
     */
    public int getLRDividerLocation() {
        // This returns spMain_'s divider position, which is the width in pixels given to the tree
        // side.
        return spMain_.getDividerLocation();
    }
    public void setLRDividerLocation(int dl) {
        spMain_.setDividerLocation(dl);
    }
    /**
     * JSplitPaneの上・下のディバイダロケーションを取得します。
     * @return ディバイダロケーション（ピクセル）
     */
    public int getTBDividerLocation() {
        return spRight_.getDividerLocation();
    }
    public void setTBDividerLocation(int dl) {
        spRight_.setDividerLocation(dl);
    }

    /**
     * The content pane's main split was added without a constraint, which places it in CENTER, so
     * the toolbar goes in NORTH above it; setting it non-floatable keeps it fixed in place.
     */
    public void setJToolBar(JToolBar toolbar) {
        this.toolBar_ = toolbar;
        this.toolBar_.setFloatable(false);
        getContentPane().add(this.toolBar_, BorderLayout.NORTH);
    }
    /**
     * The button is not built from the action, so the action is added as a plain listener, and the
     * action's property changes reach the button through ActionChangedListener.
     */
    public void setReflectSourceAction(ReflectSourceAction a) {
        btRef_.addActionListener(a);
        a.addPropertyChangeListener(new ActionChangedListener(btRef_));
    }
    public void setResetSourceAction(ResetSourceAction a) {
        btReset_.addActionListener(a);
        a.addPropertyChangeListener(new ActionChangedListener(btReset_));
    }


    /**
     * テーブルパネル（上側のJScrollPaneのサイズを正しくリバリデートします）
     */
    public void revalidateTablePanel() {
        // カラムヘッダーの高さ
        int hh = spTable1_.getColumnHeader().getViewSize().height;
        // 上側のJScrollPaneの高さを取得
        Dimension pd = spTable1_.getPreferredSize();
        // ヘッダーとロウが表示できる高さにする。
        pd.height = hh * 2;
        // 水平スクロールバーの高さも考慮する
        JScrollBar hsb = spTable1_.createHorizontalScrollBar();
        // The height is twice the column header height, leaving room for the header and one row,
        // plus a scrollbar that is created only to measure it. For example, a 20 px header and a
        // 17 px bar give 57 px.
        pd.height += hsb.getPreferredSize().height;
        spTable1_.setPreferredSize(pd);

        // RowHeightに設定
        cTable_.setRowHeight(pTable_.getRowHeight());

        // 再描画
        pTable_.getRowHeader()
               .setDefaultColorsAndFontAndBorder();
        cTable_.getRowHeader()
               .setDefaultColorsAndFontAndBorder();
        // Revalidating the panel makes its BorderLayout pick up the new preferred height of
        // spTable1_.
        pnlTable_.revalidate();
    }

    /**
     * 上部のテーブルをサイズ変更します
     */
    private void resizeParentTable_() {
        // Only the height changes and the width is kept. The height is the table's preferred
        // height plus one row height, plus twice the intercell spacing and twice the row margin.
        // For example, one 16 px row with a spacing of 1 and a margin of 1 gives 16+16+2+2 = 36.
        // revalidateTablePanel later replaces this value when the frame is shown.
        Dimension pd = spTable1_.getPreferredSize();
        pd.height = pTable_.getPreferredSize().height +
                pTable_.getRowHeight() +
                pTable_.getIntercellSpacing().height * 2 +
                pTable_.getRowMargin() * 2;
        spTable1_.setPreferredSize(pd);
    }

    public void setSourceViewEditingLabel(boolean flag) {
        // The empty message clears the label when editing is not in progress.
        String msg = "";
        if (flag) {
            msg = "ソースビュー編集中...";
        }
        lblSvEdit_.setText(msg);
    }

    /**
     * WindowListenerの実装（ウインドウが閉じるときに文書を閉じるメニューを実行する）
     */
    static class SymWindow extends WindowAdapter {
        private final XFrame frame;
        SymWindow(XFrame aFrame) {
            frame = aFrame;
        }
        public void windowClosing(WindowEvent ev) {
            // Only closing events from the frame itself are handled. A missing menu bar or a
            // missing item throws InternalError; otherwise the item is clicked, so closing the
            // window runs the same command as the menu.
            if (ev.getSource() == frame) {
                JMenuBar jmb = frame.getJMenuBar();
                if (jmb == null) {
                    throw new InternalError("don't have JMenuBar");
                }
                JMenuItem jmi = MenuUtility.getMenuItem(jmb, "CloseDocument");
                if (jmi == null) {
                    throw new InternalError("not exist ExitApp menu item");
                }
                jmi.doClick();
            }
        }
    }
}
