/*
 * Shows one DOM node as XML text in a source pane, tracks whether the user has edited it, and
 * supports selecting and counting lines. setNode renders an element or a whole document with LF
 * separators, replaces the pane's text, clears the edit counter and, when a parent frame is set,
 * clears its editing label. Callers then raise or lower the counter and read it through isEdited.
 * Line selection and line counting split on the same LF code, so they match the text setNode
 * produces, and paint draws a gray guide line under the caret row.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.text.DefaultCaret;

import jp.or.obdenix.lib.lang.LineSeparator;
import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.view.datatransfer.TextClipBoard;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.editor.view.source.SourceViewPane;
import jp.or.obdenix.xsaku.editor.view.source.SourceViewStyleInfo;
import jp.or.obdenix.xsaku.editor.view.source.XmlDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SourceView extends SourceViewPane {

    private boolean canEdit_ = true;
    private Node xmlNode_ = null;
    /**
     * Net count of edit notifications since the last setNode or resetEditCount; any nonzero value,
     * even a negative one after extra decrements, counts as edited.
     */
    private int editCount_ = 0;
    /**
     * Optional owner; when it is null, setNode skips updating the frame's editing label.
     */
    private XFrame frame_ = null;


    public void setNode(Node node) {
        xmlNode_ = node;

        String text = "";
        String fs = LineSeparator.getCode( LineSeparator.LF );
        // The pane's document must be an XmlDocument, because its style info supplies the
        // empty-tag-pair flag passed to the element renderer.
        SourceViewStyleInfo info = ((XmlDocument)super.getDocument()).getSourceViewStyleInfo();
        // Node types other than element and document leave text empty, so the pane is cleared.
        switch ( node.getNodeType() ) {
            case Node.ELEMENT_NODE :
            		text = DOMUtility.getElementText( (Element)xmlNode_, fs, info.isEmptyTagPairStyle() );

                    break;
            case Node.DOCUMENT_NODE :
                    text = DOMUtility.getXMLText( (Document)xmlNode_, "UTF-8", fs );
                    break;
        }

        setText( text );

        // The counter is cleared after setText, so freshly loaded text reads as unedited.
        resetEditCount();

        if ( frame_ != null ) {
            frame_.setSourceViewEditingLabel( false );
        }
    }

    public void setParentFrame(XFrame frame) {
        frame_ = frame;
    }

    public Node getNode() {
        return xmlNode_;
    }

    public boolean isEdited() {
        return ( editCount_ != 0 );
    }

    /**
     * lineNo is 1-based. Empty text and numbers past the last line are ignored. For lines "ab" and
     * "cde", lineNo 2 selects 3 to 6.
     */
    public void selectedLine(int lineNo ) {
        String fs = LineSeparator.getCode( LineSeparator.LF );

        String[] items = StringUtility.devide( getText(), fs );
        if ( items.length <= 0 ) return;
        if ( items.length < lineNo ) return;

        int pos1 = 0;
        // Each earlier line adds its length plus the separator length: 2 + 1 = 3 in the example
        // above.
        for ( int i = 0; i < lineNo - 1; i++ ) {
            pos1 += items[i].length() + fs.length();
        }
        // The end stops before the line's own separator, so the separator is never selected.
        int pos2 = pos1 + items[lineNo - 1].length();

        this.setSelectionStart( pos1 );
        this.setSelectionEnd( pos2 );
    }

    /**
     * Paste is offered only while the clipboard holds non-empty text.
     */
    protected boolean canPaste_() {

        TextClipBoard lb = new TextClipBoard();

        String text = lb.getText();

        return !StringUtility.isEmpty( text );
    }

    public void incrementEditCount() {
        editCount_++;
    }

    public void decrementEditCount() {
        editCount_--;
    }

    public void resetEditCount() {
        editCount_ = 0;
    }

    /**
     * Counts LF occurrences plus one, so empty text gives 1 and "a\nb\n" gives 3, because the
     * trailing separator opens an empty last line.
     */
    public int getLineCount() {
        int ret = 1;

        String str = getText();
        String code = LineSeparator.getCode( LineSeparator.LF );
        int pos = 0;
        int length = 0;
        for ( ; ; ) {
            pos = str.indexOf( code, pos );
            if ( pos < 0 ) break;

            ret++;
            length = code.length();
            // Moving past the match makes the next search start after it, so each separator is
            // counted once.
            pos = pos + length;
        }

        return ret;
    }

    /**
     * Drawing after super.paint keeps the line on top of the text. y is the caret's bottom pixel
     * row: a caret at y 32 with height 16 gives a line at 47. Nothing is drawn while y is 0 or
     * less.
     */
    public void paint(Graphics g) {
        super.paint( g );

        DefaultCaret caret = (DefaultCaret)this.getCaret();
        int y = caret.y + caret.height - 1;
        if ( y > 0 ) {
            g.setColor( Color.gray );
            g.drawLine( 0, y, getSize().width, y );
        }
    }

}
