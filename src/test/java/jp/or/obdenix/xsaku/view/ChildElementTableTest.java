/*
 * Loads a root with three children into a ChildElementTable that has a row number header. It then
 * checks which elements, attribute names and text positions each cell selection maps to, including
 * a cell past the table's end.
 */
package jp.or.obdenix.xsaku.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import jp.or.obdenix.lib.view.swing.RowNumberHeader;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.DOMUtilityTest;
import jp.or.obdenix.xsaku.model.position.XPosition;
import jp.or.obdenix.xsaku.view.model.ChildElementTableModel;

import org.junit.Test;
import org.w3c.dom.Element;

public class ChildElementTableTest {

	@Test
	public void selectedCellsGiveTheirElementsAndAttributeNames() throws Exception {
		Element root = DOMUtilityTest.parse(
				"<r><a x=\"1\">t</a><b y=\"2\"/><c x=\"3\" y=\"4\"/></r>").getDocumentElement();
		ChildElementTable table = new ChildElementTable(new ChildElementTableModel());
		table.setRowHeader(new RowNumberHeader(table));
		table.setElements(root, DOMUtility.getElements(root));
		// columns: name, text, x, y, blank; rows: a, b, c, blank
		assertEquals(5, table.getColumnCount());
		assertEquals(4, table.getRowHeader().getRowCount());

		// Arguments are column then row. Column 2 is attribute x and row 1 is b, the second child
		// node, so x is reported even though b has no x.
		table.selectCellAt(2, 1);
		assertArrayEquals(new XPosition[] {new XPosition(root.getChildNodes().item(1))},
				table.getSelectedElementPos());
		assertArrayEquals(new String[] {"x"}, table.getSelectedAttributeNames());

		// Rows 0–3 include the blank last row, which gives no element, so three positions come
		// back. Columns 1–4 span text, x, y and blank, giving names x and y.
		table.setRowSelectionInterval(0, 3);
		table.setColumnSelectionInterval(1, 4);
		assertEquals(3, table.getSelectedElementPos().length);
		assertArrayEquals(new String[] {"x", "y"}, table.getSelectedAttributeNames());
		assertEquals(1, table.getSelectedTextPos().length);

		// a cell past the end clears the selection
		table.selectCellAt(7, 0);
		assertEquals(0, table.getSelectedElementPos().length);
		assertEquals(0, table.getSelectedAttributeNames().length);
	}
}
