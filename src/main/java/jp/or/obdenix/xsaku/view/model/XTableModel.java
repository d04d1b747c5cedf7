/*
 * Presents a list of DOM elements as rows of a Swing table. Column 0 shows the tag name, column 1
 * the element's single text child, and each later column one attribute name gathered from the
 * rows. The inner XTableValue holds the row list, which may contain null placeholder rows, and the
 * attribute-name list. It turns each cell into a CellValue whose type says whether the cell has a
 * value, is empty, cannot hold text, or sits on a placeholder row. Cell edits are not written to
 * the DOM here: setValueAt wraps them in add or modify events for whichever action objects were
 * registered. The public add, delete and modify methods adjust the column list and fire table
 * events so the view re-reads. A subclass must assign values_ and implement setElementAt.
 */
package jp.or.obdenix.xsaku.view.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import jp.or.obdenix.xsaku.action.TbAddAttributeAction;
import jp.or.obdenix.xsaku.action.TbAddElementAction;
import jp.or.obdenix.xsaku.action.TbAddTextAction;
import jp.or.obdenix.xsaku.action.TbModElementNameAction;
import jp.or.obdenix.xsaku.action.TbModifyAttributeValueAction;
import jp.or.obdenix.xsaku.action.TbModifyTextAction;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.view.CellValue;
import jp.or.obdenix.xsaku.view.event.TbAddAttributeActionEvent;
import jp.or.obdenix.xsaku.view.event.TbAddTextActionEvent;
import jp.or.obdenix.xsaku.view.event.TbModifyAttributeValueActionEvent;
import jp.or.obdenix.xsaku.view.event.TbModifyTextActionEvent;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Column 0 is the tag name, column 1 the text, and table column n for n >= 2 maps to attribute
 * index n - 2.
 */
public abstract class XTableModel extends AbstractTableModel {
    public static final int COL_ELEMENT_NAME = 0;
    public static final int COL_TEXT = 1;
    /**
     * Keeps two lists: rows in display order and attribute column names in first-seen order
     * without duplicates.
     */
    class XTableValue {
        /**
         * Row i holds the Element for table row i, or null for a placeholder added by
         * insertEmptyRow.
         */
        private List lsElement_ = new ArrayList();
        /**
         * Attribute index k here is table column k + 2.
         */
        private List lsAttr_ = new ArrayList();
        public XTableValue() {
        }

        public void setElements(Element[] elements) {
            // Only the row list is cleared; attribute names collected earlier stay in lsAttr_.
            lsElement_.removeAll(lsElement_);
            if (elements == null) {
                return;
            }
            for (int i = 0; i < elements.length; i++) {
                this.appendElement(elements[i]);
            }
        }

        public Element[] getElements() {
            Element[] elements = new Element[lsElement_.size()];
            lsElement_.toArray(elements);
            return elements;
        }

        /**
         * An out-of-range row throws IndexOutOfBoundsException, which getValueAt swallows and
         * turns into a null cell.
         */
        CellValue getElementValue(int row) {
            CellValue cv = null;
            Element el = (Element) lsElement_.get(row);
            if (el != null) {
                cv = new CellValue(CellValue.HAS_VALUE, el.getTagName());
            } else {
                cv = new CellValue(CellValue.HAS_NO_ELEMENT, null);
            }
            return cv;
        }
        /**
         * Returns the names in the order the element's NamedNodeMap lists them.
         */
        private String[] collectAttrNames_(Element el) {
            List lsName = new ArrayList();
            NamedNodeMap map = el.getAttributes();
            Attr attr;
            int attrNum = map.getLength();
            for (int i = 0; i < attrNum; i++) {
                attr = (Attr) map.item(i);
                lsName.add(attr.getName());
            }
            return (String[]) lsName.toArray(new String[lsName.size()]);
        }
        /**
         * The CellValue type encodes the child-node count: no children gives HAS_NO_VALUE, one
         * text child gives HAS_VALUE, and anything else gives CANNOT_HAS_VALUE.
         */
        CellValue getTextValue(int row) {
            CellValue cv = null;
            Element el = (Element) lsElement_.get(row);
            if (el != null) {
                NodeList list = el.getChildNodes();
                switch (list.getLength()) {
                case 0:
                    cv = new CellValue(CellValue.HAS_NO_VALUE, null);
                    break;
                case 1:
                    // 子ノードがテキストノード1つの場合はTEXTを編集できる
                    Node childNode = list.item(0);
                    if (childNode.getNodeType() == Node.TEXT_NODE) {
                        // Trimming drops the surrounding whitespace a pretty-printed document puts
                        // around the text.
                        cv = new CellValue(CellValue.HAS_VALUE,
                                childNode.getNodeValue().trim());
                    } else {
                        // TEXT以外のタイプだった場合は表示はするが
                        // 編集はできない
                        cv = new CellValue(CellValue.CANNOT_HAS_VALUE, null);
                    }
                    break;
                default:
                    // 子ノードを複数持っている場合は編集が不可にします
                    cv = new CellValue(CellValue.CANNOT_HAS_VALUE, null);
                }
            } else {
                cv = new CellValue(CellValue.HAS_NO_ELEMENT, null);
            }
            return cv;
        }
        /**
         * col is already an attribute index here (getValueAt subtracts 2), unlike
         * getAttributeName, which takes the table column; a placeholder row returns before lsAttr_
         * is read.
         */
        CellValue getAttrValue(int row, int col) {
            CellValue cv = null;
            Element el = (Element) lsElement_.get(row);
            if (el != null) {
                Attr attr = el.getAttributeNode((String) lsAttr_.get(col));
                if (attr != null) {
                    cv = new CellValue(CellValue.HAS_VALUE,
                            attr.getValue());
                } else {
                    cv = new CellValue(CellValue.HAS_NO_VALUE, null);
                }
            } else {
                cv = new CellValue(CellValue.HAS_NO_ELEMENT,
                        null);
            }
            return cv;
        }

        /**
         * Linear scan comparing with equals, so each lookup costs one pass over the names.
         */
        private boolean hasAttrName_(List attrNames, String name) {
            Iterator ite = attrNames.iterator();
            while (ite.hasNext()) {
                if (name.equals(ite.next())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * New attribute names go to the end of lsAttr_. For example, a row with (id, name) and
         * then a row with (name, type) give the columns id, name, type.
         */
        void appendElement(Element element) {
            lsElement_.add(element);
            appendAttrs_(collectAttrNames_(element), lsAttr_);
        }

        /**
         * Returns null both for an out-of-range row and for a placeholder row.
         */
        Element getElement(int row) {
            Element element = null;
            try {
                element = (Element) lsElement_.get(row);
            } catch (IndexOutOfBoundsException ex) {}
            return element;
        }

        void addAttributeName(String name) {
            if (!hasAttrName_(lsAttr_, name)) {
                lsAttr_.add(name);
            }
        }
        /**
         * Takes a table column and subtracts 2, so column 2 gives the first attribute; any column
         * outside the list gives "".
         */
        String getAttributeName(int col) {
            String name = "";
            try {
                name = (String) lsAttr_.get(col - 2);
            } catch (IndexOutOfBoundsException ex) {}
            return name;
        }
        public String[] getAttributeNames() {
            String[] names = new String[lsAttr_.size()];
            lsAttr_.toArray(names);
            return names;
        }

        /**
         * Works on the passed list rather than the field directly; appendElement passes lsAttr_.
         */
        private void appendAttrs_(String[] attrNames, List lsAttr) {
            for (int i = 0; i < attrNames.length; i++) {
                if (!hasAttrName_(lsAttr, attrNames[i])) {
                    lsAttr.add(attrNames[i]);
                }
            }
        }
        // アトリビュートがダブらないように追加する
        void addAttribute(XPosition element, String name) {
            // Ignores positions that match no row, so no column is added for an element outside
            // this table.
            if (getElementRow(element) < 0) {
                return;
            }
            if (!hasAttrName_(lsAttr_, name)) {
                lsAttr_.add(name);
            }
        }

        //　指定要素以外にその属性を持つ要素が無かった場合はカラムごと削除
        public void deleteAttr(XPosition element, String attrName) {
            // Placeholder rows are skipped, and the given element is excluded by comparing a fresh
            // XPosition of each row, so the result does not depend on whether that element still
            // carries the attribute.
            Iterator it = lsElement_.iterator();
            boolean areExist = false;
            while (it.hasNext()) {
                Object obj = it.next();
                if (obj != null) {
                     Element el = (Element) obj;
                     XPosition pos = new XPosition(el);
                            if (!pos.equals(element) && el.getAttributeNode(attrName) != null) {
                                  areExist = true;
                            }
                }
            }

            // List.remove(Object) removes the first equal name; nothing happens if the name is
            // absent.
            if (!areExist) {
                        lsAttr_.remove(attrName);
            }
        }

        //　属性を削除して、その属性が無かった場合はカラムごと削除
        public void deleteAttributeName(String attrName) {
            Iterator it = lsElement_.iterator();
            boolean areExist = false;
            XPosition xpos = null;
            while (it.hasNext()) {
                Object obj = it.next();
                if (obj != null) {
                     Element el = (Element) obj;
                     XPosition pos = new XPosition(el);
                     // Remembers the last row holding the attribute; when that row is the only
                     // holder, deleteAttr, which excludes it, finds no other row and drops the
                     // column.
                     if (el.getAttributeNode(attrName) != null) {
                                  areExist = true;
                                  xpos = pos;
                     }
                }
            }

            if (!areExist) {
                lsAttr_.remove(attrName);
            } else {
                // For example, if only row 3 has "id", the column goes away; if rows 1 and 3 both
                // have it, the column stays.
                this.deleteAttr(xpos, attrName);
            }
        }

        //属性名の変更
        public void modifyAttributeName(XPosition element, String oldAttrName, String newAttrName) {
            Element[] elements = getElements();
            boolean areExist = false;
            // Stops early when no row matches the position under this check.
            for (int i = 0; i < elements.length; i++) {
                if (element.equals(elements[i]) && elements[i].getAttribute(oldAttrName) != null) {
                    areExist = true;
                    break;
                }
            }
            if (!areExist) {
                return;
            }
            // Collects every row except the renamed element, placeholder nulls included;
            // hasAttributeName skips the nulls.
            ArrayList afev = new ArrayList();
            for (int i = 0; i < elements.length; i++) {
                if (!element.equals(elements[i])) {
                    afev.add(elements[i]);
                }
            }
            Element[] afEvElements = new Element[afev.size()];
            afev.toArray(afEvElements);
            boolean areEixstOld = this.hasAttributeName(afEvElements, oldAttrName);
            boolean areEixstNew = this.hasAttributeName(afEvElements, newAttrName);
            // Other rows still use the old name and none uses the new one: the old column stays
            // and the new name is appended, e.g. renaming id to key on one of two rows with id
            // adds a key column at the end.
            if (areEixstOld && (!areEixstNew)) {
                lsAttr_.add(newAttrName);
            }
            // No other row uses the old name, while the new name already has holders, so only the
            // old column is dropped.
            if ((!areEixstOld) && areEixstNew) {
                lsAttr_.remove(oldAttrName);
            }
            // Neither name is used elsewhere, so the old column is renamed in place to keep its
            // position, or the new one is appended if the old was never listed; when both names
            // are used elsewhere nothing changes.
            if ((!areEixstOld) && (!areEixstNew)) {
                int idx = lsAttr_.indexOf(oldAttrName);
                if (idx < 0) {
                    lsAttr_.add(newAttrName);
                } else {
                    lsAttr_.set(idx, newAttrName);
                }
            }
        }

        /**
         * Returns on the first non-null element that carries an attribute node with that name.
         */
        private boolean hasAttributeName(Element[] elements, String attrName) {
            boolean areExist = false;
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] != null && elements[i].getAttributeNode(attrName) != null) {
                    areExist = true;
                    return areExist;
                }
            }
            return areExist;
        }
        /**
         * Replaces every matching entry at the same index, so column order and list size stay the
         * same during the loop.
         */
        public void modifyAttributeName(String oldAttrName, String newAttrName) {
                int size = lsAttr_.size();
                for (int i = 0; i < size; i++) {
                    if (oldAttrName.equals((String) lsAttr_.get(i))) {
                        lsAttr_.remove(i);
                        lsAttr_.add(i, newAttrName);
                    }
                }
            }

        /**
         * Attribute columns plus the name and text columns.
         */
        public int getColumnCount() {
            return lsAttr_.size() + 2;
        }

        public int getRowCount() {
            return lsElement_.size();
        }

        /**
         * Unlike getTextValue, a placeholder row here throws NullPointerException; isCellEditable
         * catches it.
         */
        public boolean isTextEditable(int row) {
            boolean editable = false;
            Element el = (Element) lsElement_.get(row);
            NodeList list = el.getChildNodes();
            switch (list.getLength()) {
            case 0:
                editable = true;
                break;
            case 1:
                // 子ノードがテキストノード1つの場合はTEXTを編集できる
                editable = (list.item(0).getNodeType() == Node.TEXT_NODE);
                break;
            default:
                // 子ノードを複数持っている場合は編集が不可にします
                editable = false;
            }
            return editable;
        }

        /**
         * Returns the first row the position equals, or -1; placeholder nulls are passed to equals
         * as they are.
         */
        int getElementRow(XPosition element) {
            int ret = -1;
            int size = lsElement_.size();
            for (int i = 0; i < size; i++) {
                if (element.equals(lsElement_.get(i))) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }
        /**
         * Shifts the row at that index and all later rows down by one.
         */
        void insertEmptyRow(int row) {
            lsElement_.add(row, null);
        }

        /**
         * Skips placeholder rows and returns the next real element after row, or null if none
         * follows.
         */
        Element getSiblingElement(int row) {
            Element next = null;
            int rowCount = lsElement_.size();
            for (int i = row + 1; i < rowCount; i++) {
                next = (Element) lsElement_.get(i);
                if (next != null) {
                    break;
                }
            }
            return next;
        }
    }
    /**
     * Null until a subclass assigns it; several methods below dereference it without a check.
     */
    protected XTableValue values_ = null;
    /**
     * Each action is optional; with none set, the matching edit in setValueAt is dropped.
     */
    protected TbAddElementAction addElementAction_  = null;
    protected TbModElementNameAction modElementNameAction_ = null;
    protected TbAddAttributeAction addAttributeAction_ = null;
    protected TbModifyAttributeValueAction modifyAttributeValueAction_ = null;
    protected TbAddTextAction addTextAction_ = null;
    protected TbModifyTextAction modifyTextAction_  = null;
    public Element getElement(int row) {
        return values_.getElement(row);
    }

    public Element[] getElements() {
        return values_.getElements();
    }

    /**
     * Walks rows through values_.getElement, so an out-of-range row yields null instead of
     * throwing.
     */
    public int getElementRow(XPosition element) {
        int ret = -1;
        int rowCount = values_.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            if (element.equals(values_.getElement(row))) {
                ret = row;
                break;
            }
        }
        return ret;
    }

    public Element getSiblingElement(int row) {
        Element next = null;
        next = values_.getSiblingElement(row);
        return next;
    }
    public String getAttributeName(int col) {
        return values_.getAttributeName(col);
    }

    /**
     * True when any row's cell in that column has type HAS_VALUE; null cells from swallowed index
     * errors count as absent.
     */
    public boolean hasAttribute(int col) {
        boolean hasAttr = false;
        int size = getRowCount();
        for (int row = 0; row < size; row++) {
            Object elm = getValueAt(row, col);
            if (elm != null && ((CellValue) elm).getType() == CellValue.HAS_VALUE) {
                hasAttr = true;
                break;
            }
        }
        return hasAttr;
    }

    public String[] getAttributeNames() {
        return values_.getAttributeNames();
    }

    /**
     * Checks attribute nodes directly, so a name still listed as a column but held by no element
     * gives false.
     */
    public boolean hasAttributeValue(String attrName){

        boolean result = false;

        Element[] elements = values_.getElements();
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                if ( elements[i] != null && elements[i].getAttributeNode(attrName) != null ) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * A structure change makes the table rebuild its columns and re-read the headers.
     */
    public void modifyAttributeName(String oldAttrName, String newAttrName) {
        values_.modifyAttributeName(oldAttrName, newAttrName);
        super.fireTableStructureChanged();
    }

    public void setTbAddElementAction(TbAddElementAction action) {
        addElementAction_ = action;
    }
    public void setTbModElementNameAction(TbModElementNameAction action) {
        modElementNameAction_ = action;
    }
    public void setTbAddAttributeAction(TbAddAttributeAction action) {
        addAttributeAction_ = action;
    }
    public void setTbModifyAttributeValueAction(TbModifyAttributeValueAction action) {
        modifyAttributeValueAction_ = action;
    }
    public void setTbAddTextAction(TbAddTextAction action) {
        addTextAction_ = action;
    }
    public void setTbModifyTextAction(TbModifyTextAction action) {
        modifyTextAction_ = action;
    }



    void deleteAttr(int row, int column) {
    }

    public void insertEmptyRow(int row) {
        values_.insertEmptyRow(row);
        super.fireTableStructureChanged();
    }

    public Class getColumnClass(int col) {
        return String.class;
    }
    /**
     * Adds one column beyond values_.getColumnCount(); e.g. 2 attributes give 2 + 2 + 1 = 5
     * columns, and the last one has an empty header and, on element rows, null cells. With no
     * values_, 3 columns are reported.
     */
    public int getColumnCount() {
        int attr = 3;
        if (values_ != null) {
            attr = values_.getColumnCount() + COL_TEXT;
            if (attr < 3) {
                attr = 3;
            }
        }
        return attr;
    }
    public String getColumnName(int col) {
        String name = null;
        if (col == COL_ELEMENT_NAME) {
            name = "要素名";
        } else if (col == COL_TEXT) {
            name = "テキスト";
        } else {
            // Attribute headers come from getAttributeName, which subtracts 2 from the column.
            name = values_ == null ? "" : values_.getAttributeName(col);
        }
        return name;
    }
    /**
     * Returns a CellValue, or null when values_ is unset or the row or attribute index is out of
     * range.
     */
    public Object getValueAt(int row, int col) {
        CellValue cv = null;
        if (values_ != null) {
            try {
                switch (col) {
                case COL_ELEMENT_NAME:
                    cv = values_.getElementValue(row);
                    break;
                case COL_TEXT:
                    cv = values_.getTextValue(row);
                    break;
                default:
                    // Converts the table column to an attribute index before the lookup.
                    cv = values_.getAttrValue(row, col - 2);
                    break;
                }
            } catch (IndexOutOfBoundsException ex) {}
        }
        return cv;
    }

    /**
     * Name and attribute cells are always editable; only the text cell depends on the row's
     * children. If an exception is thrown, for example on a placeholder row or with values_ unset,
     * the cell counts as editable.
     */
    public boolean isCellEditable(int row, int col) {
        boolean editable = true;
        try {
            switch (col) {
            case COL_ELEMENT_NAME:
                break;
            case COL_TEXT:
                editable = values_.isTextEditable(row);
                break;
            default:
                break;
            }
        } catch (Exception ex) {}
        return editable;
    }
    /**
     * Casts the edited value to String, so an editor that supplies another type causes a
     * ClassCastException.
     */
    public void setValueAt(Object aValue, int row, int col) {
        if (null != values_) {
            switch (col) {
            case COL_ELEMENT_NAME:
                setElementAt((String) aValue, row);
                break;
            case COL_TEXT:
                setTextAt((String) aValue, row);
                break;
            default:
                setAttributeAt((String) aValue, row, col);
                break;
            }
        }
    }

    /**
     * Each subclass decides how a tag-name edit is applied.
     */
    public abstract void setElementAt(String value, int row);
    public void setTextAt(String value, int row) {
        Element elm = values_.getElement(row);
        // The current cell type picks the event: no cell, no text or a placeholder row means add;
        // HAS_VALUE or CANNOT_HAS_VALUE means modify.
        CellValue cv = (CellValue) getValueAt(row, COL_TEXT);
        if (cv == null || cv.getType() == CellValue.HAS_NO_VALUE
            || cv.getType() == CellValue.HAS_NO_ELEMENT) {
            if (addTextAction_ != null) {
                TbAddTextActionEvent event
                = new TbAddTextActionEvent(this, row, COL_TEXT);
                event.setElement(elm);
                event.setText(value);
                addTextAction_.actionPerformed(event);
            }
        } else { // Modify
            // The event carries the row, the text column, the element and the new text; the
            // element is null on a placeholder row.
            if (modifyTextAction_ != null) {
                TbModifyTextActionEvent event
                = new TbModifyTextActionEvent(this, row, COL_TEXT);
                event.setElement(elm);
                event.setText(value);
                modifyTextAction_.actionPerformed(event);
            }
        }
    }
    public void setAttributeAt(String value, int row, int col) {
        Element elm = values_.getElement(row);
        // getAttributeName takes the table column here, while getValueAt gets the same col and
        // subtracts 2 itself.
        String name = values_.getAttributeName(col);
        CellValue cv = (CellValue) getValueAt(row, col);
        // A missing attribute, or a placeholder row, is sent as an add; an existing attribute is
        // sent as a modify.
        if (cv == null || cv.getType() == CellValue.HAS_NO_VALUE
            || cv.getType() == CellValue.HAS_NO_ELEMENT) {
            if (addAttributeAction_ != null) {
                TbAddAttributeActionEvent event
                = new TbAddAttributeActionEvent(this, row, col);
                event.setElement(elm);
                event.setName(name);
                event.setValue(value);
                addAttributeAction_.actionPerformed(event);
            }
        } else { // Modify
            if (modifyAttributeValueAction_ != null) {
                TbModifyAttributeValueActionEvent event
                = new TbModifyAttributeValueActionEvent(this, row, col);
                event.setElement(elm);
                event.setName(name);
                event.setValue(value);
                modifyAttributeValueAction_.actionPerformed(event);
            }
        }
    }


    // MVCのMODELのロジック実装
    // 以下のMETHODがMODELとして行うべき処理

    // ノードの追加
    public void addElement(Element element) {
        // Attribute names from the new element become columns at the same time.
        values_.appendElement(element);
        // Announces only the newly appended last row.
        super.fireTableRowsInserted(values_.getRowCount() - 1, values_.getRowCount() - 1);
    }

    // ノードの削除
    public void deleteElement(XPosition element) {
        super.fireTableStructureChanged();
    }

    // 属性の追加　＝>要素の選択
    public void addAttribute(XPosition element, String name, String value) {
        // The value argument is not stored: attribute cells are read from the DOM in getAttrValue.
        values_.addAttribute(element, name);
        super.fireTableStructureChanged();
    }
    //　属性の削除 =>要素の選択
    public void deleteAttribute(XPosition element, String attrName) {
        // The column is kept while any other row still has the attribute.
        values_.deleteAttr(element, attrName);
        super.fireTableStructureChanged();
    }

    //　属性の削除（要素選択済み）
    public void deleteAttributeName(String attributeName) {
        // The column is removed when no row has the attribute, or when exactly one row still does.
        values_.deleteAttributeName(attributeName);
        super.fireTableStructureChanged();
    }

    // 属性名の変更 =>要素の選択
    public void modifyAttributeName(XPosition element, String oldAttrName, String newAttrName) {
        // The rebuild is needed because a rename can add, drop or rename a column.
        values_.modifyAttributeName(element, oldAttrName, newAttrName);
        super.fireTableStructureChanged();
    }
    // 属性値の変更
    public void modifyAttributeValue(XPosition element, String name, String value) {
            // Attribute values are read from the DOM each time a cell is drawn, so a refresh event
            // is enough.
            super.fireTableStructureChanged();
    }

    //　属性の追加 =>要素の選択をしない
    public void addAttributeName(String name) {
        // Adds a column even if no element has the attribute yet, so the user can fill it in.
        values_.addAttributeName(name);
        super.fireTableStructureChanged();
    }

    // テキストの追加
    public void addText(XPosition element, String text) {
       // Text cells are read from each element's children in getTextValue, so a refresh shows the
       // new text.
       super.fireTableStructureChanged();
    }
    // テキストの変更
    public void modifyText(XPosition element, String text) {
        super.fireTableStructureChanged();
    }
    // テキストの削除
    public void deleteText(XPosition element) {
        // A refresh lets getTextValue and isTextEditable see the changed child nodes.
        super.fireTableStructureChanged();
    }

    //  テキストの挿入
    public void insertText(XPosition element) {
       // A structure change makes the table re-read every text cell.
       super.fireTableStructureChanged();
    }

}
