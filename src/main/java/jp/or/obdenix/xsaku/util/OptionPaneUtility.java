/*
 * Wraps JOptionPane dialogs so buttons carry the program's own labels and string messages are
 * split at newlines. Confirm dialogs pick a label array from the requested option type and return
 * the pressed button's index. Message dialogs show a single OK button, and input dialogs use the
 * shared question icon.
 */
package jp.or.obdenix.xsaku.util;

import java.awt.Component;

import javax.swing.JOptionPane;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.xsaku.resource.ImageOwner;

public final class OptionPaneUtility {
    
	/**
	 * Button labels in display order. The int returned by showConfirmDialog indexes the chosen
	 * array; for example, 1 means "いいえ" here.
	 */
	private static Object[] YES_NO_OPTION = {
		"はい", "いいえ"
	};
    private static Object[] YES_NO_CANCEL_OPTION = {
        "はい", "いいえ", "キャンセル"
    };
    private static Object[] OK_CANCEL_OPTION = {
        "OK", "キャンセル"
    };
    private static Object[] OK_OPTION = {
        "OK"
    };
    
    
    /**
     * Button labels come from the array chosen by optionType, and the first label is the initially
     * selected button. The result is the index of the pressed button, or JOptionPane.CLOSED_OPTION
     * when the dialog is closed without a choice.
     */
    public static int showConfirmDialog(Component pcomp, Object message, String title, int optionType, int messageType) {
        
        Object[] options = null;
        
        switch (optionType) {
            case JOptionPane.YES_NO_OPTION:
                options = YES_NO_OPTION;
                break;
            case JOptionPane.YES_NO_CANCEL_OPTION:
                options = YES_NO_CANCEL_OPTION;
                break;
            case JOptionPane.OK_CANCEL_OPTION:
                options = OK_CANCEL_OPTION;
                break;
            default:
                break;
        }
        
        return JOptionPane.showOptionDialog(pcomp, message, title, JOptionPane.YES_NO_OPTION, messageType, null, options, options[0]);
    }
    
    public static int showConfirmDialog(Component pcomp, Object message, String title, int optionType) {
        
        // Uses the question icon when no message type is given.
        return OptionPaneUtility.showConfirmDialog(pcomp, message, title, optionType, JOptionPane.QUESTION_MESSAGE);
    }
    
    public static void showMessageDialog(Component pcomp, Object message, String title) {
        
        // Uses the warning icon when no message type is given.
        showMessageDialog(pcomp, message, title, JOptionPane.WARNING_MESSAGE);
    }
    
    public static void showMessageDialog(Component pcomp, Object message, String title, int messageType) {
        Object outMessage = null;
        
        //文字列のメッセージは改行で分割して表示する
        if (message instanceof String) {
            // StringUtility.devide splits the text at "\n", and its result is passed on as the
            // message in place of the original string.
            outMessage = StringUtility.devide((String)message, "\n");
        } else {
            outMessage = message;
        }

        // OK is the only choice offered, so the returned index is discarded.
        JOptionPane.showOptionDialog(pcomp, outMessage, title, JOptionPane.YES_NO_OPTION, messageType, null, OptionPaneUtility.OK_OPTION, OptionPaneUtility.OK_OPTION[0]);
    }

    public static Object showInputDialog(Component pcomp, Object message, String title, Object[] selectionValue, Object initialValue) {
        
        // With selectionValue null, JOptionPane shows a free text field; otherwise it offers a
        // choice among the values. The result is the entered or chosen value, or null when
        // cancelled.
        return JOptionPane.showInputDialog(pcomp,
                                           message,
                                           title,
                                           JOptionPane.QUESTION_MESSAGE,
                                           ImageOwner.getQuestionImage(),
                                           selectionValue,
                                           initialValue);
    }

    private OptionPaneUtility() {
        
    }
}
