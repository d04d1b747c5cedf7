/*
 * Provides shared helpers for the import actions. One saves a DOM document with the user profile's
 * output encoding and line separator; the other opens an imported document in a suitable window.
 */
package jp.or.obdenix.xsaku.action;

import java.io.File;

import jp.or.obdenix.xsaku.DocumentSaver;
import jp.or.obdenix.xsaku.UserProfile;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.view.SourceView;

import org.w3c.dom.Document;

/**
 * インポート系アクションの基底クラス
 */
public abstract class ImportBaseAction extends XAction {

	protected void saveDocument_(Document doc, File f) throws Exception {
		DocumentSaver ds = new DocumentSaver(f, doc);
		UserProfile prof = app_.getUserProfile();
		ds.setEncoding(prof.getOutputEncoding());
		ds.setLineSeparator(prof.getOutputLineSeparator());
		ds.save();
	}

	protected void openNewDocument_(Document doc, File f) throws XException {
		SourceView view = xdoc_.getView().getSourceView(); 
		// The current window is reused only when it has no editing state, no file and no unapplied
		// source-view edits. Otherwise, a new window receives the document.
		if (!xdoc_.isEditing() && (xdoc_.getEditingFile() == null) && !view.isEdited()) {
			// このドキュメントを編集状態にする
			xdoc_.openDocument(f, doc);
		} else {
			// 文書を編集中の場合はXSAKUのウィンドウをもう一つ生成して、そこで文書を開く
			app_.newDocument(f, doc);
		}
	}

}
