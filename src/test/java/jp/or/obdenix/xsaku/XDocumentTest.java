/*
 * Writes small files in chosen charsets and opens each with XDocument.openFile, then checks the
 * document's encoding and line separator. The profile is set to EUC_JP and CR first, so a case
 * that finds nothing in the text shows those profile values instead.
 */
package jp.or.obdenix.xsaku;

import static org.junit.Assert.assertSame;

import java.io.File;

import jp.or.obdenix.lib.lang.Encoding;
import jp.or.obdenix.lib.lang.LineSeparator;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** XDocument.openFile takes the encoding from the declaration and the first line break. */
public class XDocumentTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void closeWindows() {
		XsakuRunner.closeAll();
	}

	void assertSniffed(String text, String charset, Encoding enc, LineSeparator sep) throws Exception {
		// Naming each file by the text's hash keeps the five cases in separate files within one
		// folder.
		File f = XsakuRunner.write(tmp.getRoot(), "s" + text.hashCode() + ".xml", text, charset);
		XDocument doc = XsakuRunner.lastDocument();
		XsakuRunner.onEdt(() -> {
			try {
				doc.openFile(f, false);
			} catch (XException e) {
				// Runnable cannot throw the checked XException, so it is wrapped; onEdt then
				// rethrows that cause.
				throw new RuntimeException(e);
			}
		});
		assertSame(text, enc, doc.getEncoding());
		assertSame(text, sep, doc.getLineSeparator());
	}

	@Test
	public void encodingAndLineSeparatorAreSniffedOrTakenFromTheProfile() throws Exception {
		Xsaku app = XsakuRunner.start(tmp.newFolder("h"));
		// EUC_JP and CR differ from every sniffed value, so a fallback can be told apart from a
		// sniffed result.
		app.getUserProfile().setOutputEncoding(Encoding.EUC_JP);
		app.getUserProfile().setOutputLineSeparator(LineSeparator.CR);

		assertSniffed("<?xml version='1.0' encoding='Shift_JIS'?>\n<a/>", "MS932", Encoding.SHIFT_JIS, LineSeparator.LF);
		assertSniffed("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r<a/>\r", "UTF-8", Encoding.UTF8, LineSeparator.CR);
		// With no declaration the encoding falls back to the profile, while CR LF is still read
		// from the text.
		assertSniffed("<a>\r\n</a>", "UTF-8", Encoding.EUC_JP, LineSeparator.CR_LF);
		// the declaration must stand whole on the first line
		assertSniffed("<?xml version=\"1.0\"\nencoding=\"UTF-8\"?><a/>", "UTF-8", Encoding.EUC_JP, LineSeparator.LF);
		// With neither a declaration nor a line break, both values come from the profile.
		assertSniffed("<a/>", "UTF-8", Encoding.EUC_JP, LineSeparator.CR);
	}
}
