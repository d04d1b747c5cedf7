package jp.or.obdenix.lib.view;

import java.awt.Cursor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;

/**
 * デラッグアンドドロップ関連のカーソルユーティリティクラス
 */
public final class CursorUtility {

    /**
     * ドラッグアンドドロップの状態からカーソルを取得する
     * @param userAction ユーザーが選択したドラッグアンドドロップの動作
     * @param action 可能なドラッグアンドドロップの動作
     * @return カーソル
     */
    public static Cursor getCursorFromDnDAction(int userAction, int action) {
        // A drop cursor is shown when the chosen action shares a flag with the possible action. A
        // possible value with several flags, such as ACTION_COPY_OR_MOVE, permits each single
        // chosen action it contains, so it gives the drop cursor.
        boolean droppable = ((userAction & action) != 0);
        Cursor result = null;
        // Any other chosen action, including ACTION_NONE or combined flags, returns null.
        switch (userAction) {
        case DnDConstants.ACTION_COPY:
            result = droppable? DragSource.DefaultCopyDrop: DragSource.DefaultCopyNoDrop;
            break;
        case DnDConstants.ACTION_MOVE:
            result = droppable? DragSource.DefaultMoveDrop: DragSource.DefaultMoveNoDrop;
            break;
        case DnDConstants.ACTION_LINK:
            result = droppable? DragSource.DefaultLinkDrop: DragSource.DefaultLinkNoDrop;
            break;
        }
        return result;
    }

    /**
     * ドラッグアンドドロップの動作からカーソルを取得する
     * @param userAction ユーザーが選択したドラッグアンドドロップの動作
     * @return カーソル
     */
    public static Cursor getCursorFromDnDAction(int userAction) {
        Cursor result = null;
        // Only copy and move have a cursor here; link and every other value return null.
        switch (userAction) {
        case DnDConstants.ACTION_COPY:
            result = DragSource.DefaultCopyDrop;
            break;
        case DnDConstants.ACTION_MOVE:
            result = DragSource.DefaultMoveDrop;
            break;
        }
        return result;
    }

    private CursorUtility() { }
}
