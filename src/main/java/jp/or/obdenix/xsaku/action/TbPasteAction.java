/*
 * Pastes tab-separated clipboard text into the table from getTable, starting at the selected cell.
 * The text is parsed into CsvLine rows, and the starting column picks the handler: column 0 pastes
 * whole rows as elements, column 1 pastes text and the following attribute values, any other
 * column pastes attribute values only. Each handler maps line i to table row startRow + i and
 * writes changes through the DomDocument, choosing between adding and modifying by what the cell
 * or element already holds. An XException stops the paste and is shown in an error box.
 */
package jp.or.obdenix.xsaku.action;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.util.csv.CsvLine;
import jp.or.obdenix.lib.util.csv.TabSeparateCsvParser;
import jp.or.obdenix.lib.view.datatransfer.TextClipBoard;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.model.XAttribute;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.util.ErrorUtility;
import jp.or.obdenix.xsaku.view.CellValue;
import jp.or.obdenix.xsaku.view.XTable;
import jp.or.obdenix.xsaku.view.XTree;
import jp.or.obdenix.xsaku.view.model.XTableModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public abstract class TbPasteAction extends XAction
  implements ElementTableSelecter
{
  public void actionPerformed(ActionEvent e)
  {
    String text = new TextClipBoard().getText();

    if (StringUtility.isEmpty(text))
      return;

    TabSeparateCsvParser parser = new TabSeparateCsvParser();
    CsvLine[] lines = parser.parse(text);

    int maxColumnCount = 0;
    for (int i = 0; i < lines.length; i ++)
    {
      int length = lines[i].size();

      if (length > maxColumnCount)
        maxColumnCount = length;
    }

    DomDocument domDoc = xdoc_.getDomDocument();

    XView view = xdoc_.getView();
    XTable table = getTable(view);

    int columnCount = table.getColumnCount();
    int rowCount = table.getRowCount();

    int startColumn = table.getSelectedColumn();
    int startRow = table.getSelectedRow();

    // Nothing is pasted without a selected cell; a selected row or column below zero ends the
    // action.
    if (startRow < 0 || startColumn < 0)
      return;

    try
    {
      switch (startColumn)
      {
        case 0: // 要素名カラムの場合
          pasteElement_(startRow, lines, table, domDoc);
          break;
        case 1: // テキストカラムの場合
          pasteText_(startRow, startColumn, lines, table, domDoc);
          break;
        default: // 属性値カラムの場合
          pasteAttribute_(startRow, startColumn, lines, table, domDoc);
      }
    }
    catch (XException ex)
    {
      ErrorUtility.showErrorMessageBox(ex, view.getMainFrame());
    }

    // Runs after a successful paste and after a reported error alike, restoring the start cell as
    // the selection.
    table.selectCellAt(startColumn, startRow);
  }

  public void die()
  {
  }

  /**
   * Pastes lines as whole element rows: item 0 is the element name, item 1 the text and later
   * items attribute values for the matching columns. Rows at or past the last row of the child
   * table become new elements, rows whose element cell holds a value modify that element, and rows
   * without an element get a new element inserted.
   */
  private void pasteElement_(int startRow, CsvLine[] lines, XTable table,
                             DomDocument doc) throws XException
  {
    XView view = xdoc_.getView();
    XTree tree = view.getXmlTreeView();
    Element editParentElem = tree.getSelectedElement();
    // 親要素表を選択していて、かつ現在選択されている要素がルート要素の場合
    if (table == view.getParentElementTable() &&
        editParentElem.getParentNode().getNodeType() == Node.DOCUMENT_NODE)
    {
      editParentElem = null;
    }
    XTableModel model = (XTableModel)table.getModel();
    
    for (int i = 0; i < lines.length; i ++)
    {
      // 親要素表を選択していて、かつ2つ以上の行を貼り付けようとする場合
      if (table == view.getParentElementTable() && i > 0)
      {
        // 親要素表に対しては、1つの行しか貼り付けない
        break;
      }

      int length = lines[i].size();

      // 属性名等
      int nameCount = model.getColumnCount() - 1;
      int row = i + startRow;

      String name = null;
      String value = null;
      XAttribute[] attrs = null;

      ArrayList<XAttribute> alAttrs = new ArrayList<XAttribute>();

      // Only columns 0 to getColumnCount() - 2 are read; with four model columns, j runs 0, 1, 2.
      // Items missing from a short line count as null.
      for (int j = 0; j < nameCount; j ++)
      {
        String v = null;
        if (j < length)
          v = lines[i].getItem(j);
        else
          v = null;

        switch (j)
        {
          case 0: // 要素名カラムの場合
            name = v;
            break;
          case 1: // テキストカラムの場合
            value = v;
            break;
          default: // 属性値カラムの場合
            if (v == null)
            {
              // 貼り付ける値が無い場合は既存の属性値を引き継ぐ
              CellValue cv = (CellValue)model.getValueAt(row, j);
              if (cv != null && cv.getType() == CellValue.HAS_VALUE)
              {
                String name2 = model.getAttributeName(j);
                alAttrs.add(new XAttribute(name2, cv.toString()));
              }
            }
            else
            {
              // A pasted item in a column without an attribute name is dropped.
              String name2 = model.getAttributeName(j);
              if (StringUtility.isEmpty(name2) == false)
                alAttrs.add(new XAttribute(name2, v));
            }
        }
      }

      // A line with no item at all yields no name and is skipped.
      if (name == null)
        continue;

      // attrs stays null when no attribute was collected, which later tells modifyElement_ to
      // leave attributes alone.
      if (alAttrs != null && alAttrs.isEmpty() == false)
      {
        attrs = new XAttribute[alAttrs.size()];
        alAttrs.toArray(attrs);
      }
      
      // In the child table, the last row and any row beyond it take new elements added through
      // addElement under the tree's selected element.
      if (table == view.getChildElementTable() && row >= (table.getRowCount() - 1))
      {
        // 要素の追加
        doc.addElement(editParentElem == null ? null : new XPosition(editParentElem), 
            name, attrs, value);
      }
      else
      {
        CellValue elemCell = (CellValue)model.getValueAt(row, 0);

        switch (elemCell.getType())
        {
          case CellValue.HAS_VALUE:
            // 既存要素への貼り付け（要素の修正操作）
            modifyElement_(row, lines[i], model, doc, name, value, attrs);
            break;
          case CellValue.HAS_NO_ELEMENT:
            // 要素の追加
            if (StringUtility.isEmpty(name))
              break;
          
            // The element getSiblingElement returns for this row, or null, serves as the reference
            // position for insertElement.
            Element refElem = model.getSiblingElement(row);
          
            XPosition refPos = refElem == null ? null : new XPosition(refElem);
            
            doc.insertElement(editParentElem == null ? null : new XPosition(editParentElem),
              refPos, name, attrs, value);
            break;
        }
      }
    }
  }

  /**
   * Applies one pasted line to an existing element. When the name is non-empty it calls
   * modifyElement with the name and collected attributes. It then writes the text unless the text
   * cell is CANNOT_HAS_VALUE, and finally adds or updates each attribute.
   */
  private void modifyElement_(int row, CsvLine line, XTableModel model,
                              DomDocument doc, String name, String value,
                              XAttribute[] attrs) throws XException
  {
    CellValue textCell = (CellValue)model.getValueAt(row, 1);
      
    if (StringUtility.isEmpty(name) == false)
    {
      Element ref = model.getElement(row); 
      doc.modifyElement(new XPosition(ref), name, attrs);
    }
      
    // A null value means the line had no text item, so the text stays as it is.
    if (value != null && textCell.getType() != CellValue.CANNOT_HAS_VALUE)
      pasteTextToDocument_(row, value, model, doc);
    if (attrs != null)
      pasteAttributesToDomDocument_(row, attrs, model, doc);
  }

  /**
   * Pastes lines starting in the text column: item 0 becomes the row element's text and item k the
   * value of the attribute in column startColumn + k. Example: a line with items hi and x pasted
   * at row 3 sets row 3's text to hi and the column 2 attribute to x.
   */
  private void pasteText_(int startRow, int startColumn, CsvLine[] lines,
                          XTable table, DomDocument doc) throws XException
  {
    XTableModel model = (XTableModel)table.getModel();
      
    for (int i = 0; i < lines.length; i ++)
    {
      String name = null;
      ArrayList<XAttribute> alAttr = new ArrayList<XAttribute>();
      
      int length = lines[i].size();

      for (int k = 0; k < length; k ++)
      {
        Object obj = model.getValueAt(startRow + i, startColumn + k);

        if (obj != null)
        {
          int cellType = ((CellValue)obj).getType();
          
          // Cells with no element or that cannot hold a value are skipped, the text cell included,
          // so its item is then not used.
          if ((cellType == CellValue.HAS_NO_ELEMENT) || 
              (cellType == CellValue.CANNOT_HAS_VALUE))
          {
            continue;
          }
          
          if (k == 0)
          {
            name = lines[i].getItem(k);
            continue;
          }
  
          String attrName = model.getAttributeName(startColumn + k);
  
          if (StringUtility.isEmpty(attrName) == false)
            alAttr.add(new XAttribute(attrName, lines[i].getItem(k)));
        }
      }

      // name holds the text item here, not an element name.
      if (name != null)
        pasteTextToDocument_(startRow + i, name, model, doc);

      if (alAttr.isEmpty() == false)
      {
        XAttribute[] attrs = new XAttribute[alAttr.size()];
        alAttr.toArray(attrs);
        pasteAttributesToDomDocument_(startRow + i, attrs, model, doc);
      }
    }
  }

  /**
   * Adds the value as a text node when the element has none and replaces it when it has exactly
   * one; with more text nodes nothing changes.
   */
  private void pasteTextToDocument_(int row, String value, XTableModel model,
                                    DomDocument doc) throws XException
  {
    Element target = model.getElement(row);
      
    Text[] texts = DOMUtility.getText(target);
    if (texts != null && texts.length == 0)
      doc.addText(new XPosition(target), value);
    else if (texts.length == 1)
      doc.modifyText(new XPosition(target), value);
  }

  /**
   * Pastes lines into attribute columns only, item k going to the attribute named for column
   * startColumn + k of row startRow + i. Cells that are null or have no element are skipped, as
   * are columns with an empty attribute name.
   */
  private void pasteAttribute_(int startRow, int startColumn, CsvLine[] lines,
                               XTable table, DomDocument doc) throws XException
  {
    XTableModel model = (XTableModel)table.getModel();

    for (int i = 0; i < lines.length; i ++)
    {
      ArrayList<XAttribute> alAttr = new ArrayList<XAttribute>();
      
      int length = lines[i].size();

      for (int k = 0; k < length; k ++)
      {
        CellValue cellValue = (CellValue)model.getValueAt(startRow + i, startColumn + k);

        if (cellValue == null || cellValue.getType() == CellValue.HAS_NO_ELEMENT)
          continue;
        
        String name = model.getAttributeName(startColumn + k);

        if (StringUtility.isEmpty(name) == false)
          alAttr.add(new XAttribute(name, lines[i].getItem(k)));
      }

      if (alAttr.isEmpty() == false)
      {
        XAttribute[] attrs = new XAttribute[alAttr.size()];
        alAttr.toArray(attrs);
        pasteAttributesToDomDocument_(startRow + i, attrs, model, doc);
      }
    }
  }

  /**
   * Writes attributes to the row's element one by one, adding each one the element lacks and
   * changing the value of each one it already has.
   */
  private void pasteAttributesToDomDocument_(int row, XAttribute[] attrs,
                                             XTableModel model, DomDocument doc) throws XException
  {
    Element target = model.getElement(row);

    XPosition pos = new XPosition(target);
      
    for (int i = 0; i < attrs.length; i ++)
    {
      if (target.getAttributeNode(attrs[i].getName()) == null) // 要素に属性が無い場合
        doc.addAttribute(pos, attrs[i]);
      else
        doc.modifyAttributeValue(pos, attrs[i].getName(), attrs[i].getValue());
    }
  }
}
