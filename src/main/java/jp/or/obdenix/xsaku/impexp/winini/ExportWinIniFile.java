package jp.or.obdenix.xsaku.impexp.winini;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.or.obdenix.lib.lang.Encoding;
import jp.or.obdenix.lib.lang.LineSeparator;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.util.IOUtility;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Windowsのini ファイルを出力するクラスです。<br>
 */
public class ExportWinIniFile {

	/** 改行コード */
	private LineSeparator ls_ = LineSeparator.CR_LF;

	/** ファイルのエンコーディング */
	private Encoding enc_ = Encoding.SHIFT_JIS;


	/** 
	 *  コンストラクタ。<br>
	 * 改行コードとエンコーディングを動作しているOSに合わせます。
	 */
	public ExportWinIniFile() {
		// Only an os.name starting with "Windows" gives Shift_JIS and CR LF. Any other OS gets
		// EUC-JP and LF. The setters called afterwards override both.
		String os = System.getProperty("os.name");
		if(os.startsWith("Windows")) {
			enc_ = Encoding.SHIFT_JIS;
			ls_ = LineSeparator.CR_LF;	
		} else {
			enc_ = Encoding.EUC_JP;
			ls_ = LineSeparator.LF;	
		}
	}

	/**
	 * Windows の ini ファイルの出力を行います。<br>
	 * @param cond 出力条件
	 * @param doc XMLDocument
	 * @throws XException XException 
	 */
	public void exportIni(ExportCondition cond, Document doc) 
		throws XException {
		FileOutputStream out = null;
		String outFile = cond.getExportFile();
		File f = new File(outFile);
		// A file that exists but cannot be written is rejected before opening, so it is left
		// unchanged. A missing file is created when the stream opens.
		if(f.exists() && f.canWrite() == false) {
			throw new XException(XException.CAT_EXPORT_INI, XException.EI_DISABLE_WRITE_INI);
		}
		try {
			out = new FileOutputStream(f);
			Element top = doc.getDocumentElement();
			NodeList nl = top.getChildNodes();
			int nlLen = nl.getLength();
			// Only comments and elements directly under the document element are written. Text
			// nodes, such as whitespace between sections, are skipped.
			for(int i = 0 ; i < nlLen ; i++) {
				Node n = nl.item(i);
				switch (n.getNodeType()) {
					case Node.COMMENT_NODE :
						putComment_((Comment)n, cond, out);
						break;
					case Node.ELEMENT_NODE :
						putSection_((Element)n, cond, out);
						break;
				}
			}
		} catch(Exception ex) {
			// Any exception while writing is reported as this one error. Whatever was already
			// written stays in the file.
			throw new XException(XException.CAT_EXPORT_INI, XException.EI_FAILD);
		} finally {
			IOUtility.close(out);
		}
	} 

	/**
	 * 改行コードを設定します。(指定しない場合はOSにあわせた改行コードが使われます。)<br>
	 * @param ls 改行コード
	 */
	public void setLineSeparator(LineSeparator ls) {
		ls_ = ls;
	} 

	/**
	 * エンコーディングを設定します。(指定しない場合はOSにあわせたエンコーディングが使われます。)<br>
	 * @param enc エンコーディング
	 */
	public void setEncoding(Encoding enc) {
		enc_ = enc;
	} 

	/**
	 * コメントを出力します。<br>
	 * @param c コメント
	 * @param cond 出力条件
	 * @param out 出力先のファイル
	 * @throws IOException IO例外
	 */
	private void putComment_(Comment c, ExportCondition cond, 
										FileOutputStream out)
		throws IOException {
		// A comment is written only when export is on and a start character is given. If either is
		// missing, it is dropped without notice.
		if(cond.isExportComment() == false) {
			return;
		}
		Character cmt = cond.getCommandStartChar();
		if(cmt == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		// With ';' and data " note", the line is "; note" followed by the line separator.
		sb.append(cmt.charValue());
		sb.append(c.getData());
		sb.append(LineSeparator.getCode(ls_));
		put_(sb.toString(), out, enc_);
	} 

	/**
	 * Section 部分を出力します。<br>
	 * @param e エレメント
	 * @param cond 出力条件
	 * @param out 出力先のファイル
	 * @throws IOException IO例外
	 */
	private void putSection_(Element e, ExportCondition cond,
										FileOutputStream out)
		throws IOException {
		NodeList nl = e.getChildNodes();
		int nlLen = nl.getLength();
		// A section element with no child nodes gets no header and is dropped. A section holding
		// only whitespace text still gets its header.
		if(nlLen <= 0) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append(e.getTagName());
		sb.append("]");
		sb.append(LineSeparator.getCode(ls_));
		put_(sb.toString(), out, enc_);
		for(int i = 0 ; i < nlLen ; i++) {
			Node n = nl.item(i);
			switch (n.getNodeType()) {
				case Node.COMMENT_NODE :
					putComment_((Comment)n, cond, out);
					break;
				case Node.ELEMENT_NODE :
					putKey_((Element)n, cond, out);
					break;
			}
		}
	} 

	/**
	 * Key を出力します。<br>
	 * @param e エレメント
	 * @param cond 出力条件
	 * @param out 出力先のファイル
	 * @throws IOException IO例外
	 */
	private void putKey_(Element e, ExportCondition cond, FileOutputStream out)
		throws IOException {
		StringBuffer sb = new StringBuffer();
		sb.append(e.getTagName());
		sb.append('=');
		// For example, <path>C:\tmp</path> is written as "path=C:\tmp".
		sb.append(DOMUtility.getTextValue(e));
		sb.append(LineSeparator.getCode(ls_));
		put_(sb.toString(), out, enc_);
	} 

	/**
	 * Windows の ini ファイルに出力します。<br>
	 * @param s 文字列
	 * @param file 出力先のファイル
	 * @param enc ファイルのエンコーディング
	 * @throws IOException IO例外
	 */
	private void put_(String s, FileOutputStream file, Encoding enc)
		throws IOException {
		byte[] bData = null;
		 // Shift_JIS is written with MS932, the Windows variant of Shift_JIS.
		 if(enc == Encoding.SHIFT_JIS) {
		 	/*
		 	 * Shift_JIS の場合は MS932 で出力する
		 	 */
		 	bData = s.getBytes("MS932");
		} else {
			bData = s.getBytes(Encoding.toEncString(enc_));
		} 
		file.write(bData);
	} 
	
}
