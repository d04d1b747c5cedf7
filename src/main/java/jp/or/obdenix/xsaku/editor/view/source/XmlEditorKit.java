/*
 * Fits the XML document and view into a Swing text component: the kit creates an XmlDocument as
 * its default document and serves as its own view factory, so each element gets an XmlEditorView.
 */
package jp.or.obdenix.xsaku.editor.view.source;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class XmlEditorKit extends DefaultEditorKit
	implements ViewFactory
{
	/**
	 *  このエディターキットのビューファクトリを返す。
	 *
	 *  @return	ビューファクトリ
	 */
	public ViewFactory getViewFactory()
	{
		return this;
	}

	/**
	 *	ドキュメント画面表示のビューインスタンスを生成する。
	 *
	 *	@param	elem	生成ビューのドキュメント領域
	 */
	public View create(Element elem)
	{		
		return new XmlEditorView(elem);
	}

	/**
	 *  エディター用ドキュメントインスタンスを返す。
	 *
	 *  @return	エディター用ドキュメント
	 */
	public Document createDefaultDocument()
	{
		return new XmlDocument();
	}
}
