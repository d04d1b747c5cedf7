/*
 * Tests the rules of SourceSearcher over the text abcabc, and of DocSearcher over a small
 * document. hit prints a source hit as its start and end, with the end exclusive, so "1-3" covers
 * b and c. In these cases a condition with 2 searches forward from the caret and one with 1
 * searches backward. found starts a document search at the root's second child element and prints
 * each result's target and position.
 */
package jp.or.obdenix.xsaku.model.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.lib.xml.DOMUtilityTest;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.position.XPosition;

import org.junit.Test;
import org.w3c.dom.Document;

/** The rules of SourceSearcher and DocSearcher. */
public class SearchRulesTest {

	static final String SRC = "abcabc";

	static String hit(SourceSearchResult r) {
		return r == null ? null : r.getStartPos() + "-" + r.getEndPos();
	}

	@Test
	public void sourceSearchRunsForwardBackwardAndOnFromTheLastHit() throws Exception {
		SourceSearcher s = new SourceSearcher();
		// Forward from 0, the first bc starts at 1; from 2, that one has already started, so the
		// next is found at 4.
		assertEquals("1-3", hit(s.search(new SourceSearchCondition("bc", 2), SRC, 0, false, null)));
		assertEquals("4-6", hit(s.search(new SourceSearchCondition("bc", 2), SRC, 2, false, null)));
		// Backward from 4, the bc at 4-6 is skipped and 1-3 is returned; from 2, the bc at 1-3
		// runs past the caret, so there is no hit.
		assertEquals("1-3", hit(s.search(new SourceSearchCondition("bc", 1), SRC, 4, false, null)));
		assertNull(s.search(new SourceSearchCondition("bc", 1), SRC, 2, false, null));

		// from the top: the first hit, then the next one after it, then none
		SourceSearchCondition top = new SourceSearchCondition("a", 2, true, false);
		XPosition at = new XPosition(DOMUtilityTest.parse("<e/>").getDocumentElement());
		assertEquals("0-1", hit(s.search(top, SRC, 5, true, at)));
		assertEquals("3-4", hit(s.search(top, SRC, 5, true, at)));
		assertNull(s.search(top, SRC, 5, true, at));
		// After the null, the next search with the same element starts again from the top.
		assertEquals("0-1", hit(s.search(top, SRC, 5, true, at)));
		// with no element to compare, every search starts from the top
		assertEquals("0-1", hit(s.search(top, SRC, 5, true, null)));
		assertEquals("0-1", hit(s.search(top, SRC, 5, true, null)));
	}

	@Test
	public void regexSearchMatchesPatternsAndReportsBadOnes() throws Exception {
		SourceSearcher s = new SourceSearcher();
		// Forward from 0, c. first matches c and a at 2-4; backward from 6, b. matches the last
		// bc, at 4-6.
		assertEquals("2-4", hit(s.search(new SourceSearchCondition("c.", 2, false, true), SRC, 0, false, null)));
		assertEquals("4-6", hit(s.search(new SourceSearchCondition("b.", 1, false, true), SRC, 6, false, null)));
		// backwards, a pattern longer than the text before the caret still finds its match
		assertEquals("0-2", hit(s.search(new SourceSearchCondition("[ab]{2}", 1, false, true), SRC, 2, false, null)));
		// With regex off, a.c is taken as literal text, which does not occur.
		assertNull(s.search(new SourceSearchCondition("a.c", 2, false, false), SRC, 0, false, null));
		try {
			// A bad pattern is reported as an XException whose category names the regex search.
			s.search(new SourceSearchCondition("(", 2, false, true), SRC, 0, false, null);
			fail("searched");
		} catch (XException e) {
			assertEquals("正規表現検索", e.getCategory());
		}
	}

	static String found(Document doc, DocSearchCondition c) throws Exception {
		DocSearcher s = new DocSearcher();
		s.setDocument(doc);
		s.setCondition(c);
		s.setStartElement(DOMUtility.getElements(doc.getDocumentElement())[1]);
		DocSearchResult[] results = s.search();
		// A search with no results gives null, which found passes on.
		if (results == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (DocSearchResult r : results) {
			sb.append(r.getTarget()).append(r.getPosition()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void docSearchLooksInTheChosenPartsFromTheChosenElement() throws Exception {
		Document doc = DOMUtilityTest.parse("<item><item id=\"x\">item</item><list><item itemid=\"item\">items</item></list></item>");
		String exact = found(doc, new DocSearchCondition("item", true, true, true, true, true, false, false));
		String all = found(doc, new DocSearchCondition("item", true, true, true, true, false, false, true));
		// Of all the texts in the document, only items matches ^i.*s$, so the regex condition
		// finds one hit.
		String regex = found(doc, new DocSearchCondition("^i.*s$", false, false, false, true, false, true, false));
		// from <list>: only its descendants; exact match drops itemid and items
		assertEquals(2, exact.split(" ").length);
		assertTrue(exact, exact.startsWith("1"));
		// from the root, every part counts
		assertEquals(all, 7, all.split(" ").length);
		assertEquals(1, regex.split(" ").length);
		assertTrue(regex, regex.startsWith("4"));
		// A word found nowhere gives null rather than an empty array.
		assertNull(found(doc, new DocSearchCondition("none", true, true, true, true, false, false, true)));
	}
}
