/*
 * Checks that XException builds its message from a category and number with parameters filled in
 * or from a given text, that ErrorUtility maps InvalidNodeNameException numbers into each
 * category's range, and that Register refuses bad input, stays unregistered, survives a save and
 * load, and fails on a missing file.
 */
package jp.or.obdenix.xsaku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import jp.or.obdenix.lib.xml.InvalidNodeNameException;
import jp.or.obdenix.xsaku.util.ErrorUtility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The error keys of XException, the mapping of invalid names and the registration's refusals. */
public class XExceptionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static String message(int category, int en) {
		// Wraps a bare error number in an InvalidNodeNameException and returns the text of the
		// XException it maps to.
		return ErrorUtility.createExceptionFromInvalidNodeNameException(
				new InvalidNodeNameException(en), category).getMessage();
	}

	@Test
	public void messagesComeFromCategoryAndNumberWithTheirParameters() {
		assertEquals("エレメント追加", new XException(XException.CAT_ADD_ELEMENT, 1).getCategory());
		assertEquals("ファイル /x.xml が見つかりません。",
				new XException(102, 1, new Object[] {"/x.xml"}).getMessage());
		// A string in place of a number becomes the message as given.
		assertEquals("parse error", new XException(102, "parse error").getMessage());
		assertEquals("処理を続けられませんでした。", new XException().getMessage());
	}

	@Test
	public void invalidNodeNamesMapToTheCategorysOwnNumbers() {
		assertEquals("エレメント名に使用できない文字が含まれています。",
				message(XException.CAT_ADD_ELEMENT, InvalidNodeNameException.EN_INVALID_CHAR));
		assertEquals("エレメント名の先頭に xml は使用できません。",
				message(XException.CAT_INSERT_ELEMENT, InvalidNodeNameException.EN_STARTS_WITH_XML));
		// category 14 numbers its name faults from 3
		assertEquals("属性名に使用できない文字が含まれています。",
				message(XException.CAT_MODIFY_ATTRIBUTE_NAME, InvalidNodeNameException.EN_INVALID_CHAR));
		assertEquals("属性名に空白が含まれています。",
				message(XException.CAT_MODIFY_ATTRIBUTE_NAME, InvalidNodeNameException.EN_HAS_SPACE));
		// 0 lies outside the name-fault range, so the category's cannot-add message is returned.
		assertEquals("属性を追加できません。", message(XException.CAT_ADD_ATTRIBUTE, 0));
	}

	void assertRefused(Register r, String name, String key, String msg) {
		try {
			r.regist(name, key);
			fail("registered");
		} catch (XException e) {
			assertEquals(msg, e.getMessage());
		}
		// A refusal must also leave the register unregistered, not just throw.
		assertFalse(r.isRegist());
	}

	@Test
	public void registrationRefusesEmptyNameEmptyKeyAndWrongKey() throws Exception {
		Register r = new Register();
		assertRefused(r, "", "k", "ユーザー名が入力されていません。");
		assertRefused(r, "user", "", "登録キーが入力されていません。");
		assertRefused(r, "user", "wrong", "登録キーが正しくありません。");

		String file = new File(tmp.getRoot(), "xsaku.config").getPath();
		// A refused register saved and loaded again stays unregistered, not over its limit, and
		// keeps the same limit date.
		Register.save(r, file);
		Register loaded = Register.load(file);
		assertFalse(loaded.isRegist());
		assertFalse(loaded.isOverLimitDay());
		assertEquals(r.getLimitDate(), loaded.getLimitDate());
		try {
			// Loading a missing file must throw, with a message naming the user registration file.
			Register.load(new File(tmp.getRoot(), "none").getPath());
			fail("loaded");
		} catch (XException e) {
			assertTrue(e.getMessage().contains("ユーザー登録ファイル"));
		}
	}
}
