/*
 * An editor pane for XML source that repaints the caret's full-width row on caret moves and
 * clicks, repaints everything on focus changes and shows an optional popup menu. Comment and CDATA
 * conversions pass the current selection bounds to the installed XmlDocument. Line navigation
 * splits the text on the platform line separator and turns a zero-based line index into an offset
 * by summing the preceding line lengths plus one per break. Methods that cast the document need an
 * XmlDocument to be installed.
 */
package jp.or.obdenix.xsaku.editor.view.source;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JPopupMenu;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;

public class SourceViewPane extends JEditorPane {

  private int prevCaretLine = 0;
  private JPopupMenu popup_ = null;
  /**
   * Platform line separator, read once in the constructor; splitLine breaks the text on it.
   */
  private String ls_ = null;
  
  
  public SourceViewPane() {
    super();
    
    ls_ = System.getProperty("line.separator");
    
    // Same two-pixel left margin as the row header sets, so both panes start their text at the
    // same inset.
    super.setMargin(new java.awt.Insets(0, 2, 0, 0));
  
    super.addCaretListener(new CaretListener() {
      public void caretUpdate(CaretEvent pEvent) {
        try {
          SourceViewPane source = (SourceViewPane)pEvent.getSource();
          // Only the caret rectangle's y and height are kept, so the whole row across the pane
          // width is repainted; any failure here, such as a null rectangle before layout, is
          // ignored.
          Rectangle rect = source.modelToView(pEvent.getDot());
          Rectangle rcUpdate = new Rectangle(0, rect.y, source.getSize().width, rect.height);
          source.repaint(rcUpdate);
        } catch (Exception e) {
        }
      }
    });

    super.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) {
        SourceViewPane.this.repaint();
      }

      public void focusLost(FocusEvent e) {
        SourceViewPane.this.repaint();
      }
    });

  }
  
  public void setPopup(JPopupMenu popup) { this.popup_ = popup; }
  
  
  /**
   * Clears and refills the existing document object rather than installing a new one, then puts
   * the caret at offset 0; a BadLocationException is ignored.
   */
  public void setText(String text) {
    
    int caretPosition = super.getCaretPosition();
    
    Document doc = super.getDocument();
    try {
      doc.remove(0, doc.getLength());
      doc.insertString(0, text, null);
      
    } catch (BadLocationException bl) {
    }
    
    super.setCaretPosition(0);    
    
  }

  /**
   * With no selection, start equals end at the caret. Any failure, including a document that is
   * not an XmlDocument, is printed and not rethrown; the three methods below follow the same
   * pattern.
   */
  public void transComment() {
    try {
      int start = super.getSelectionStart();
      int end = super.getSelectionEnd();
      ((XmlDocument)super.getDocument()).transComment(start, end);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void transCDATASection() {
    try {
      int start = super.getSelectionStart();
      int end = super.getSelectionEnd();
      ((XmlDocument)super.getDocument()).transCDataSection(start, end);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void cancelComment() {
    try {
      int start = super.getSelectionStart();
      int end = super.getSelectionEnd();
      ((XmlDocument)super.getDocument()).cancelComment(start, end);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void cancelCDataSection() {
    try {
      int start = super.getSelectionStart();
      int end = super.getSelectionEnd();
      ((XmlDocument)super.getDocument()).cancelCDataSection(start, end);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }


  // ペイントのテスト
  protected void processMouseEvent(MouseEvent e) {

    // ポップアップトリガー処理
    if (e.isPopupTrigger() && popup_ != null) {
      // Takes focus before showing the popup at the click point, in the coordinates of the
      // component that received the event.
      requestFocus();
      popup_.show(e.getComponent(), e.getX(), e.getY());
    }

    if (e.getClickCount() > 0) {

      // The cast needs the installed caret to be a DefaultCaret, which is a Rectangle, so its y
      // and height give the caret's last painted row.
      DefaultCaret caret = (DefaultCaret)getCaret();
      Rectangle rect = new Rectangle(0, (int)caret.y, getSize().width, (int)caret.height);
      repaint(rect);
    }
    // The superclass handles the click after that repaint; the caret move it causes is repainted
    // by the caret listener.
    super.processMouseEvent(e);
  }


  public void moveCaretLine(int line) {
    XmlDocument doc = (XmlDocument)super.getDocument();

    String[] splittedStr = splitLine();
    int caretPos = 0;
    if (line < splittedStr.length) {
      for (int i = 0; i < line; i++) {
        caretPos += splittedStr[i].length();
        caretPos++;
      }
      super.setCaretPosition(caretPos);
    } 
  }
  
  /**
   * Uses the same offset sum as moveCaretLine, then selects that line's text without its trailing
   * line break.
   */
  public void selectLine(int line) {
    XmlDocument doc = (XmlDocument)super.getDocument();

    String[] splittedStr = splitLine();
    int caretPos = 0;
    if (line < splittedStr.length) {
      for (int i = 0; i < line; i++) {
        caretPos += splittedStr[i].length();
        caretPos++;
      }
      super.setSelectionStart(caretPos);
      super.setSelectionEnd(caretPos + splittedStr[line].length());
    } 
  }
  
  /**
   * A trailing separator adds no empty last line: both "a\nb\n" and "a\nb" give ["a", "b"], and
   * empty text gives an empty array.
   */
  public String[] splitLine() {
    String target = this.getText();
    Vector vec = new Vector();
    int index = 0;
    int prev  = 0;
    while ((index = target.indexOf(ls_, prev)) >= 0) {
      vec.add(target.substring(prev, index));
      prev = index + ls_.length();
    }
    
    // Adds the text after the last separator only when it is non-empty.
    if (prev < target.length() || (prev < target.length() - ls_.length() && target.indexOf(ls_, prev) >= 0)) vec.add(target.substring(prev));
    
    String[] splittedStr = new String[vec.size()];
    vec.toArray(splittedStr);
    
    return splittedStr;
  }
  
  /**
   * An empty range (start == end) is a plain insert; otherwise the end - start characters from
   * start are replaced by str.
   */
  public void replaceRange(String str, int start, int end) throws BadLocationException {

    XmlDocument doc = (XmlDocument)super.getDocument();
    
    if (start == end) {
      doc.insertString(start, str, null);
    } else {
      doc.replace(start, end - start, str, null);
    }
  }

}
