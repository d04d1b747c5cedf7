/*
 * Places a child window centered over a parent window, or centered on the screen when there is no
 * parent or when the centered spot would run off the screen. The constructors only store the two
 * windows. All the work happens in locate, which reads both windows' bounds at call time, so the
 * child should already have its final size.
 */
package jp.or.obdenix.lib.view;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Window に Location を与える
 */
public class WindowLocater {

    private Window parent_ = null;
    private Window child_ = null;

    /**
     * child の位置を parent の位置を考慮して場所を決める
     * 子ウィンドウは親ウィンドウの中央に配置する。
     * 子ウィンドウが画面の外に出る場合は、画面の中心に子ウィンドウを表示する。
     * parent が null の場合は 画面の中心に子ウィンドウを表示する。
     * child が null の場合は何もしない。
     * @param parent 親のウィンドウ
     * @param child 子のウィンドウ
     */
    public WindowLocater(Window parent, Window child) {
        parent_ = parent;
        child_ = child;
    }

    /**
     * ウィンドウの位置を元に場所を決める
     * 画面の中心に子ウィンドウを表示する。
     * @param window 子のウィンドウ
     */
    public WindowLocater(Window window) {
        this(null, window);
    }

    /**
     * ウインドウの位置を決める
     */
    public void locate() {
        // These -1 starting values fail the on-screen test below, so a missing parent always leads
        // to screen centering.
        int x = -1;
        int y = -1;

        if (child_ == null) return;

        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();
        Rectangle parentRect = (parent_ == null)? null: parent_.getBounds();
        Rectangle childRect = child_.getBounds();
        if (parentRect != null) {
            // Example: a parent at (100,100) sized 800x600 with a 400x300 child gives dx 400 and
            // dy 300, so the child is placed at (300,250).
            int dx = parentRect.width - childRect.width;
            int dy = parentRect.height - childRect.height;
            x = parentRect.x + dx / 2;
            y = parentRect.y + dy / 2;
        }
        // 親ウィンドウの中央に置いた位置が画面内に収まらない場合は画面の中央に配置
        boolean overLap =
            ((x >= 0) && (x + childRect.width  <= screenSize.width) && (y >= 0) && (y + childRect.height  <= screenSize.height))? true: false;
        // Example: on a 1920x1080 screen a 400x300 child goes to (760,390); a child larger than
        // the screen gets negative coordinates.
        if (overLap == false) {
            x = (screenSize.width - childRect.width) / 2;
            y = (screenSize.height - childRect.height) / 2;
        }
        child_.setLocation(x, y);
    }
}
