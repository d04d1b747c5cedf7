/*
 * Filters a Swing file chooser listing: directories always pass, and a file passes when the text
 * after its last dot matches one of the registered extensions, ignoring case. Extensions are added
 * one at a time and kept in insertion order, duplicates included; the description starts as an
 * empty string.
 */
package jp.or.obdenix.lib.view.swing;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * ファイルのフィルターを実装するクラス。
 * <p/>
 *
 */
public class GenericFileFilter extends FileFilter {
  /**
   * 拡張子の一覧。
   */
  private Vector vExtension_ = new Vector();

  /**
   * 説明文。
   */
  private String description_ = "";

  /**
   * 受理するかどうか判断する。
   *
   * @param f File。
   * @return 受理する場合はtrue。
   */
  public boolean accept(File f) {
    if (f.isDirectory()) {
      return true;
    }
    String s = f.getName();
    int i = s.lastIndexOf('.');
    boolean isAccept = false;
    // i > 0 rejects names without a dot and names whose only dot is first, such as .profile; a
    // name ending in a dot gives an empty extension, which never matches because empty extensions
    // are never stored.
    if (i > 0) {
      // For report.TXT the extension is TXT, which matches a registered txt through the
      // case-insensitive compare.
      String extension =
        s.substring(i + 1, s.length()).toUpperCase();
      Iterator iter = vExtension_.iterator();
      while (iter.hasNext()) {
        // 拡張子が大文字小文字を区別せず一致するか判定する。
        String str = (String)iter.next();
        if (str.compareToIgnoreCase(extension) == 0){
          isAccept = true;
            break;
          }
        }
      }
      return isAccept;
    }

    /**
     * フィルターの説明文の取得。
     *
     * @return フィルターの説明文。
     */
    public String getDescription() {
      return this.description_;
    }

    /**
     * フィルターの説明文の設定。
     *
     * @param description フィルターの説明文。
     */
    public void setDescription(String description) {
      // null is ignored, keeping the previous description.
      if (description != null) {
        this.description_ = description;
      }
  }

  /**
   * 拡張子の追加。
   *
   * @param extension 拡張子。
   */
  public void addExtension(String extension) {
    // null and empty strings are ignored; a repeated extension is stored again.
    if((extension == null) || (extension.length() <= 0)) return;
    vExtension_.add(extension);
  }

  /**
   * 拡張子の一覧取得。
   *
   * @return 拡張子の一覧。
   */
  public String[] getExtensions() {
    // Returns a new array in insertion order, so changing it leaves the filter's list untouched.
    String[] extensions = new String[vExtension_.size()];
    vExtension_.toArray(extensions);
    return extensions;
  }
}
