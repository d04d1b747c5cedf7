/*
 * A read-only pane of line numbers beside a SourceViewPane, coloured to match it. setRowCount
 * keeps one line per row: a leading blank, the number right-aligned to the digit width of the
 * largest number, a trailing blank and '\n'. When the digit width is unchanged it only appends or
 * trims lines at the end; otherwise it rebuilds the whole text. Mouse handlers read the row number
 * under the pointer back out of that text into pressRow_.
 */
package jp.or.obdenix.xsaku.editor.view.source;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.text.Document;

public class SourceViewRowHeader extends JEditorPane {


  private static final String BLANK_ = " ";
  private static final char LS_CHAR_ = '\n';
  private SourceViewPane sourceView_ = null;
  /**
   * Number of rows now in the text; setRowCount compares against it to choose between append, trim
   * and rebuild.
   */
  private int nowRowCount_ = 0;
  /**
   * Row number last pressed or dragged over, -1 when none.
   */
  private int pressRow_ = -1;


  public SourceViewRowHeader(SourceViewPane sourceView) {
    this.sourceView_ = sourceView;
    this.setEditable(false);
    this.setMargin(new java.awt.Insets(0, 2, 0, 0));

    initComponent_();
  }

  private void initComponent_() {
    // Selection colour is the background and selected text keeps the foreground, so selections
    // show no highlight, and the caret is drawn in the background colour.
    this.setBackground(this.sourceView_.getBackground());
    this.setForeground(this.sourceView_.getForeground());
    this.setSelectedTextColor(this.sourceView_.getForeground());
    this.setSelectionColor(this.sourceView_.getBackground());
    this.setCaretColor(this.sourceView_.getBackground());
  }

  public void setRowCount(int numberOfRows) {

    if (numberOfRows < 0) return;

    // An unchanged count does nothing, so setting 0 on a fresh header adds no text.
    if (this.nowRowCount_ == numberOfRows) return;

    int newMaxLength = Integer.toString(numberOfRows).length();
    int oldMaxLength = Integer.toString(this.nowRowCount_).length();
    Document doc = this.getDocument();
    // Same digit width means the existing lines keep their padding: 12 to 15 appends rows 13 to
    // 15, while 9 to 10 rebuilds because the width grows.
    if (newMaxLength == oldMaxLength) {
      if (numberOfRows <= this.nowRowCount_) {

        int contentLength = 0;
        for (int i = numberOfRows; i < this.nowRowCount_; i++) {
          // Each line is width + 3 characters, e.g. 5 for width 2, so trimming 15 rows to 12
          // removes 3 × 5 = 15 characters from the end.
          contentLength += newMaxLength + BLANK_.length() + 1 + BLANK_.length();
        }

        try {
          doc.remove(doc.getLength() - contentLength, contentLength);
        } catch (Exception e) {
        }
      } else {
        try {
          String appendText = getAppendText_(this.nowRowCount_, numberOfRows, newMaxLength);
          doc.insertString(doc.getLength(), appendText, null);
        } catch (Exception e) {
        }
      }
    } else {
      // On a rebuild, the saved caret offset is reset to 0 when it is not below the new length.
      int currentCaretPos = this.getCaretPosition();
      this.setText("");
      this.setText(getAppendText_(0, numberOfRows, newMaxLength));
      if (doc.getLength() <= currentCaretPos) currentCaretPos = 0;
      this.setCaretPosition(currentCaretPos);
    }
    this.nowRowCount_ = numberOfRows;
  }

  /**
   * Builds lines for rows start + 1 through end, where start is the row count already shown; start
   * 0, end 10, size 2 gives "  1 \n" up to " 10 \n".
   */
  private String getAppendText_(int start, int end, int size) {

    StringBuffer result = new StringBuffer();

    for (int i = start; i < end; i++) {
      int number = i + 1;
      StringBuffer tmp = new StringBuffer(BLANK_);
      int length = Integer.toString(number).length();

      for (int j = 0; j < size - length; j++) {
        tmp.append(BLANK_);
      }

      tmp.append(number);
      tmp.append(BLANK_);
      tmp.append(LS_CHAR_);


      result.append(tmp);
    }

    return result.toString();
  }

  protected void processMouseEvent(MouseEvent e) {

    // Default handling runs first; a press records its row, and a release on a number line clears
    // it while a release elsewhere keeps it.
    super.processMouseEvent(e);
    switch (e.getID()) {
    case MouseEvent.MOUSE_PRESSED:
      this.pressRow_ = getRow_(e.getPoint());
      break;
    case MouseEvent.MOUSE_RELEASED:
      int tmp = getRow_(e.getPoint());
      if (tmp > 0) {
        pressRow_ = -1;
      }
      break;
    }
  }

  /**
   * While dragging, pressRow_ follows the number line under the pointer; positions off any number
   * line leave it unchanged.
   */
  protected void processMouseMotionEvent(MouseEvent e) {
    super.processMouseMotionEvent(e);
    switch (e.getID()) {
    case MouseEvent.MOUSE_DRAGGED:
      int tmp = getRow_(e.getPoint());
      if (tmp > 0) {
        if (this.pressRow_ == tmp) return;
        this.pressRow_ = tmp;
      } else {
        return;
      }
      break;
    }
  }


  /**
   * Finds the line breaks around the offset under the point and parses the trimmed text between
   * them. For "  1 \n  2 \n" at offset 7 the breaks are at 4 and 9, so "\n  2 " trims to 2;
   * unparsable text gives -1.
   */
  private int getRow_(Point pPoint) {

    int result = -1;

    int pos = super.viewToModel(pPoint);

    String text = this.getText();

    int lsStartPos = -1;
    // the position may be the end of the text, past the last character
    for (int i = Math.min(pos - 1, text.length() - 1); i >= 0; i--) {
      char c = text.charAt(i);
      if (c == '\r' || c == '\n') {
        lsStartPos = i;
        break;
      }
    }

    // No break before the offset means the first line, which starts at 0.
    if (lsStartPos < 0) lsStartPos = 0;

    int lsEndPos = -1;
    for (int i = pos; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\r' || c == '\n') {
        lsEndPos = i;
        break;
      }
    }

    // No break after the offset means the line runs to the end of the text.
    if (lsEndPos < 0) lsEndPos = text.length();

    String rowStr = text.substring(lsStartPos, lsEndPos).trim();
    try {
      result = Integer.parseInt(rowStr);
    } catch (Exception e) {
      // not a row number: keep -1
    }

    return result;
  }


}
