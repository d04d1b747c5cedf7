/*
 * Checked exception carrying an optional error number, one of the EN_ constants, that tells which
 * naming rule a node name broke.
 */
package jp.or.obdenix.lib.xml;

/** Nodeに登録しようとした名前が間違っていることを示します。
 *
 */
public class InvalidNodeNameException extends Exception
{
  /** 不正な文字列が含まれています。 */
  public static final int EN_INVALID_CHAR = 1;

  /** 最初の一文字が記号です。 */
  public static final int EN_INVALID_FIRST_CHAR = 2;

  /** 空白が含まれています。 */
  public static final int EN_HAS_SPACE = 3;

  /** 文字列の最初に xml があります。 */
  public static final int EN_STARTS_WITH_XML = 4;

  /**
   * Stays 0, outside the EN_ range 1 to 4, when no number is given.
   */
  private int errNum_ = 0;

  /** エラー番号なしのException
   */
  public InvalidNodeNameException()
  {}

  /** エラー番号をつけたException
   */
  public InvalidNodeNameException(int en)
  {
    errNum_ = en;
  }

  /** エラー番号を返します。
   */
  public int getErrorNumber()
  {
    return errNum_;
  }

}
