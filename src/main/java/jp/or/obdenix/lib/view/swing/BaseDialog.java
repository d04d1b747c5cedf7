/*
 * A JDialog base that turns the OK and Cancel buttons, the Enter and Escape keys, and the window
 * close box into pressOKButton and pressCancelButton calls on registered DialogListeners. Closing
 * the window never hides it by itself; it is only reported as a cancel, so listeners decide
 * whether to hide or dispose. One EnterAction and one CancelAction are created lazily and reused
 * whenever a button is replaced, and the OK button also becomes the root pane's default button.
 * dispose drops listeners, buttons and actions together.
 */
package jp.or.obdenix.lib.view.swing;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.EventListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.EventListenerList;

import jp.or.obdenix.lib.view.swing.event.DialogEvent;
import jp.or.obdenix.lib.view.swing.event.DialogListener;

/**
 * 基底ダイアログクラス
 */
public class BaseDialog extends JDialog {

    /**
     * Created on the first addListener call. While it is null, the fire, remove and dispose steps
     * do nothing with listeners.
     */
    private EventListenerList listenerList_ = null;
    private JButton btOK_ = null;
    private JButton btCancel_ = null;

    /**
     * The shared action instances also serve as their own ActionMap keys, which lets a replaced
     * button's bindings be removed by the same object.
     */
    private EnterAction enterAction_ = null;
    private CancelAction cancelAction_ = null;
    /**
     * コンストラクタ
     */
    public BaseDialog() {
        super();
        init_();
    }

    /**
     * コンストラクタ
     * @param owner 親ダイアログ
     * @param modal 作成するダイアログがモーダルかどうかを設定する
     */
    public BaseDialog(Dialog owner, boolean modal) {
        super(owner, modal);
        init_();
    }

    /**
     * コンストラクタ
     * @param owner 親ダイアログ
     * @param title タイトル
     * @param modal 作成するダイアログがモーダルかどうかを設定する
     */
    public BaseDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        init_();
    }

    /**
     * コンストラクタ
     * @param owner 親フレーム
     * @param modal 作成するダイアログがモーダルかどうかを設定する
     */
    public BaseDialog(Frame owner, boolean modal) {
        super(owner, modal);
        init_();
    }

    /**
     * コンストラクタ
     * @param owner 親フレーム
     * @param title タイトル
     * @param modal 作成するダイアログがモーダルかどうかを設定する
     */
    public BaseDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        init_();
    }

    /**
     * 初期化
     */
    private void init_() {
        // The dialog is not hidden on close; the window listener below reports the close as a
        // Cancel press instead.
        super.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                firePressCancelButton_();
            }
        });
    }

    /**
     * リスナークラスを追加する
     * @param listener リスナークラス
     */
    public void addListener(DialogListener listener) {
        if (listenerList_ == null) {
            listenerList_ = new EventListenerList();
        }
        // EventListenerList keeps duplicates, so a listener added twice is notified twice per
        // event.
        listenerList_.add(DialogListener.class, listener);
    }

    /**
     * リスナークラスを除去する
     * @param listener リスナークラス
     */
    public void removeListener(DialogListener listener) {
        if (listenerList_ != null) {
            listenerList_.remove(DialogListener.class, listener);
        }
    }

    /**
     * リスナークラスを除去する
     */
    public void removeListeners() {
        if (listenerList_ != null) {
            Object[] listeners = listenerList_.getListenerList();
            // The array holds class and listener pairs; removal builds a new internal array, so
            // this snapshot stays valid while walking it.
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                removeListener((DialogListener)listeners[i + 1]);
            }
        }
    }

    /**
     * ダイアログの表示状態を変更する
     * @param visible 表示状態にするなら true
     */
    @Override
    public void setVisible(boolean visible) {
        // Reapplying the current look and feel and refreshing the tree picks up look-and-feel
        // changes made after the dialog was built. pack then resizes it to the new preferred
        // sizes. Any failure leaves the dialog as it is. This is done before showing, since
        // showing a modal dialog returns only once it is hidden.
        if (visible) {
            try {
                UIManager.setLookAndFeel(UIManager.getLookAndFeel().getClass().getName());
                SwingUtilities.updateComponentTreeUI(this);
                pack();
            } catch (UnsupportedLookAndFeelException e) {
            } catch (ClassNotFoundException e) {
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            }
        }
        super.setVisible(visible);
    }

    /**
     * OKのボタンを取得する
     * @return OKのボタン
     */
    protected JButton getOKButton() {
        // Creating the default button also wires Enter and the default-button role, so just
        // calling this getter binds it.
        if (btOK_ == null) {
            setOKButton_(new JButton());
        }
        return btOK_;
    }
    /**
     * OKのボタンを設定する
     * @param btOK OKのボタン
     */
    public void setOKButton(JButton btOK) {
        // Before binding a new button, the old one is unhooked so it no longer reports OK: its
        // listener, Enter binding and action-map entry are removed. btOK must not be null, since
        // setOKButton_ dereferences it.
        if ((btOK_ != null) && (enterAction_ != null)) {
            InputMap im = btOK_.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            ActionMap action = btOK_.getActionMap();

            btOK_.removeActionListener(enterAction_);
            im.remove(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
            action.remove(enterAction_);
        }
        btOK_ = null;
        setOKButton_(btOK);
    }

    private void setOKButton_(JButton button) {
        btOK_ = button;
        // WHEN_IN_FOCUSED_WINDOW makes the binding active wherever focus is inside the dialog, not
        // only on the button.
        InputMap im = btOK_.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap action = btOK_.getActionMap();

        if (enterAction_ == null) {
            enterAction_ = new EnterAction(this);
        }
        btOK_.addActionListener(enterAction_);
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), enterAction_);
        action.put(enterAction_, enterAction_);

        // Registering the button as the root pane's default button gives it the dialog's
        // default-button role.
        getRootPane().setDefaultButton(btOK_);
    }

    /**
     * OKボタンが押されたことを知らせる
     */
    public void firePressOKButton_() {
        if (listenerList_ != null) {
            Object[] listeners = listenerList_.getListenerList();
            // Listeners are notified last-added first, each with a new DialogEvent whose source is
            // this dialog.
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == DialogListener.class) {
                    ((DialogListener)listeners[i + 1]).pressOKButton(new DialogEvent(this));
                }
            }
        }
    }

    /**
     * キャンセルのボタンを取得する
     * @return キャンセルのボタン
     */
    protected JButton getCancelButton() {
        // A default cancel button is created lazily and wired to Escape, like the OK button.
        if (btCancel_ == null) {
            setCancelButton_(new JButton());
        }
        return btCancel_;
    }
    /**
     * キャンセルのボタンを設定する
     * @param btCancel キャンセルのボタン
     */
    public void setCancelButton(JButton btCancel) {
        // The old cancel button is unhooked from its listener, Escape binding and action entry
        // before the new one is wired; btCancel must not be null.
        if ((btCancel_ != null) && (cancelAction_ != null)) {
            InputMap im = btCancel_.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            ActionMap action = btCancel_.getActionMap();

            btCancel_.removeActionListener(cancelAction_);
            im.remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
            action.remove(cancelAction_);
        }
        btCancel_ = null;
        setCancelButton_(btCancel);
    }

    private void setCancelButton_(JButton button) {
        btCancel_ = button;
        InputMap im = btCancel_.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap action = btCancel_.getActionMap();

        if (cancelAction_ == null) {
            cancelAction_ = new CancelAction(this);
        }
        btCancel_.addActionListener(cancelAction_);
        // Escape anywhere in the dialog reports a cancel. Unlike OK, the cancel button is not made
        // the default button.
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelAction_);
        action.put(cancelAction_, cancelAction_);
    }

    /**
     * キャンセルボタンが押されたことを知らせる
     */
    protected void firePressCancelButton_() {
        // Also reached from windowClosing; notification order is last-added first, as for OK.
        if (listenerList_ != null) {
            Object[] listeners = listenerList_.getListenerList();
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == DialogListener.class) {
                    ((DialogListener)listeners[i + 1]).pressCancelButton(new DialogEvent(this));
                }
            }
        }
    }

    /**
     * このウィンドウで使用されているすべてのネイティブのスクリーンリソースを解放します。
     */
    @Override
    public void dispose() {
        // After the native resources are released, all listener pairs of any class are removed and
        // the buttons and actions are forgotten; a later getter call builds fresh ones.
        super.dispose();
        if (listenerList_ != null) {
            Object[] listeners = listenerList_.getListenerList();
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                listenerList_.remove((Class) listeners[i], (EventListener) listeners[i + 1]);
            }
        }
        btOK_ = null;
        btCancel_ = null;

        enterAction_ = null;
        cancelAction_ = null;
    }

    /**
     * The action wired to the OK button: a click or the Enter binding calls firePressOKButton_ on
     * the dialog it holds.
     */
    static class EnterAction extends AbstractAction {

        private final BaseDialog dialog;

        EnterAction(BaseDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            dialog.firePressOKButton_();
        }
    }

    /**
     * The action wired to the cancel button: a click or the Escape binding calls
     * firePressCancelButton_ on the dialog it holds.
     */
    static class CancelAction extends AbstractAction {

        private final BaseDialog dialog;

        CancelAction(BaseDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            dialog.firePressCancelButton_();
        }
    }
}
