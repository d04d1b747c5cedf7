/*
 * Undoes the removal of an element by recreating it from its stored name and attributes alone,
 * with no text or children. Redo is the inherited delete.
 */
package jp.or.obdenix.xsaku.model.undoedit;

import javax.swing.undo.CannotUndoException;

import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.XAttribute;

public class DeleteEmptyElementEdit extends DeleteElementEdit {
	private String delElementName_ = null;
	/**
	 * Attributes the element had when removed; passed unchanged to whichever add or insert call
	 * undo makes.
	 */
	private XAttribute[] attr_ = null;

	public DeleteEmptyElementEdit(DomDocument document) {
		super(document);
	}

	public void undo() throws CannotUndoException {
		try {
			if (deltedElementNextPos_ == null) {
				document_.handleAddElement(parentElementPos_, delElementName_, attr_);
			} else {
				document_.handleInsertElement(parentElementPos_, deltedElementNextPos_, delElementName_, attr_);
			}
		} catch (XException ignored) {
		}
	}

	public void die() {
		super.die();
		delElementName_ = null;
	}

	public void setDeletedElementName(String delElementName) {
		delElementName_ = delElementName;
	}

    public void setDeletedElementAttribute(XAttribute[] attr) {
        attr_ = attr;
    }
}
