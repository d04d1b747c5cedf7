package jp.or.obdenix.xsaku.impexp.winini;

import java.io.File;

/**
 * Windows の ini ファイルを読み込む時の条件を表すクラスです。
 */
public class ImportCondition {

	/** 読み込み不可なエレメント名を除外する*/
	public static final int IMP_ELM_NOT_IMPORT = 1;
	/** 読み込み不可なエレメント名があった場合エラー*/
	public static final int IMP_ELM_ERROR = 2;
	/** 読み込み不可なエレメント名を指定のエレメント名に変更して読み込む*/
	public static final int IMP_ELM_SPECIFIC = 3;


	/** 読み込み対象ファイル */
	private File impFile_ = null;

	/** コメントも読み込むかの有無 */
	private boolean bImpComment_ = true;

	/** 読み込み不可なエレメント名が見つかった場合の処理方法 */
	private int impossibleElmNameMethod_ = IMP_ELM_NOT_IMPORT;

	/** 読み込み不可なエレメント名に対して置換するエレメント名 */
	private String specifcElmName_ = null;

	/**
	 * コンストラクタ。<br>
	 * @param impFile 読み込み対象ファイル
	 * @param bImpComment コメントを読み込むか true:読み込む／false:読み込まない
	 * @param impossibleElmNameMethod 読み込み不可なエレメント名が見つかった場合の処理方法
	 * @param specifcElmName 読み込み不可なエレメント名に対して置換するエレメント名
	 */
	public ImportCondition(File impFile, boolean bImpComment,
							int impossibleElmNameMethod, 
							String specifcElmName) {

		// No range check is made. A value other than the three IMP_ELM_ constants leaves invalid
		// names unchanged, because the handler's switch has no default. With IMP_ELM_SPECIFIC and
		// a null specifcElmName, such entries are skipped.
		impFile_ = impFile;
		bImpComment_ = bImpComment;
		impossibleElmNameMethod_ = impossibleElmNameMethod;
		specifcElmName_ = specifcElmName;
	}
	
	/**
	 * 読み込み対象ファイルを取得します。
	 * @return 読み込み対象ファイル
	 */
	public File getImportFile() {
		return impFile_;
	} 

	/**
	 * コメントを読み込むかの有無を返します。
	 * @return true:コメントを読み込む／false:コメントを読み込まない
	 */
	public boolean isImportComment() {
		return bImpComment_;
	} 

	/**
	 * 読み込み不可なエレメント名が見つかった場合の処理方法を取得します。
	 * @return 読み込み不可なエレメント名が見つかった場合の処理方法。処理方法は、
	 *		次の 3 つのいずれかです。<br>
	 *		<li>そのエレメントを読み込まない。
	 *		<li>エラーにする。
	 *		<li>設定値（特定のエレメント名）に変更して読み込む。
	 */
	public int getImpossibleElmNameMethod() {
		return impossibleElmNameMethod_;
	} 

	/**
	 * 読み込み不可なエレメント名に対して置換するエレメント名を取得します。
	 * @return 読み込み不可なエレメント名に対して置換するエレメント名。
	 */
	public String getSpecificElementName() {
		return specifcElmName_;
	} 

}
