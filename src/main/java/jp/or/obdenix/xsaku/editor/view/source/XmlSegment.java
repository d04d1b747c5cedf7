/*
 * A Segment that carries the parse ranges XmlDocument.getText attaches for coloring.
 */
package jp.or.obdenix.xsaku.editor.view.source;

import javax.swing.text.Segment;

/**
 * Segmentの結果情報
 *
 */
public class XmlSegment extends Segment
{
	ParserResultContainer result = null;
}
