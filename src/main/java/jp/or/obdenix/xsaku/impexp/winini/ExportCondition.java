package jp.or.obdenix.xsaku.impexp.winini;

/**
 * Windows の ini ファイルを出力する時の条件を表すクラスです。
 */
public class ExportCondition {

	/** 出力先ファイル */
	private String expFile_ = null;

	/** コメントも出力するかの有無 */
	private boolean bExpComment_ = true;

	/** 命令の場合のコメントの開始文字 */
	private Character commentStartChar_ = null;

	/**
	 * コンストラクタ。<br>
	 * @param expFile Windows ini ファイルの出力先ファイル
	 * @param bExpComment コメントを出力するか true:する／false:しない
	 * @param commentStartChar コメントの開始文字。命令の場合の ; /#。コメントを出力しない時は null。
	 */
	public ExportCondition(String expFile, boolean bExpComment,
							Character commentStartChar) {

		// Nothing is checked here. A null commentStartChar makes export drop every comment even
		// when bExpComment is true.
		expFile_ = expFile;
		bExpComment_ = bExpComment;
		commentStartChar_ = commentStartChar;
	} 

	/**
	 * 出力先ファイル名を取得します。
	 * @return 出力先ファイル名
	 */
	public String getExportFile() {
		return expFile_;
	} 

	/**
	 * コメントを出力するかの有無を返します。
	 * @return true:コメントを出力する／false:コメントを出力しない
	 */
	public boolean isExportComment() {
		return bExpComment_;
	} 

	/**
	 * 命令の場合のコメントの開始文字を取得します。
	 * @return ；や# 等コメントの開始文字。コメントを出力しない時は null。
	 */
	public Character getCommandStartChar() {
		return commentStartChar_;
	} 

}
