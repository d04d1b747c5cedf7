/*
 * Provides saving for save actions. saveToFile_ writes the DOM through DocumentSaver with the
 * given encoding and line separator plus the profile's indent and pair-tag options, then marks the
 * document unmodified. saveAsName_ runs a file chooser loop until the user picks an acceptable
 * target or cancels. In that loop it corrects the extension, refuses a forbidden target, confirms
 * overwrites and checks write permission. On success it saves through saveToFile_ and records the
 * chosen encoding and separator on the document.
 */
package jp.or.obdenix.xsaku.action;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import jp.or.obdenix.lib.lang.Encoding;
import jp.or.obdenix.lib.lang.LineSeparator;
import jp.or.obdenix.lib.view.swing.GenericFileFilter;
import jp.or.obdenix.xsaku.DocumentSaver;
import jp.or.obdenix.xsaku.UserProfile;
import jp.or.obdenix.xsaku.XView;
import jp.or.obdenix.xsaku.model.DomDocument;
import jp.or.obdenix.xsaku.util.IOUtility;
import jp.or.obdenix.xsaku.util.OptionPaneUtility;
import jp.or.obdenix.xsaku.view.XFileChooser;

import org.w3c.dom.Document;

/**
 * 保存系のファイル演算
 */
public abstract class XSaveAction extends XAction {
  /**
   * 保存
   *
   * @param file 保存ファイル名
   * @param enc 文字コード
   * @param sep 改行文字
   * @return 保存に成功した場合true
   */
  protected boolean saveToFile_(File file, Encoding enc, LineSeparator sep) {
    XView view = xdoc_.getView();
    // The last-open file is updated before the write is attempted, so it changes even when saving
    // fails.
    app_.setLastOpenFile(file);

    DomDocument domDocument = xdoc_.getDomDocument();
    Document document = domDocument.getDocument();

    UserProfile profile = app_.getUserProfile();

    try {
      DocumentSaver saver = new DocumentSaver(file, document);
      saver.setEncoding(enc);
      saver.setLineSeparator(sep);
      saver.setIndent(profile.isOutputIndent());
      saver.setPairTagStyle(profile.isPairTagStyle());

      saver.save();

      // The operation count is reset only after save() returns without throwing.
      domDocument.resetOperateCount();
      
    } catch(Exception ex) {
      // Any exception shows a message and returns false, leaving the editing file, read-only flag
      // and title untouched.
      OptionPaneUtility.showMessageDialog(view.getMainFrame(),
          "ファイルの保存に失敗しました。",
          "ファイル保存エラー",
          JOptionPane.INFORMATION_MESSAGE);
      return false;
    }

    // Only a successful save switches the document to the new file and clears its read-only state.
    xdoc_.setEditingFile(file);
    xdoc_.setReadOnlyFile(false);
    xdoc_.resetOperateCount();

    view.resetMainFrameTitle();
    return true;
  }

  /**
   * 名前をつけて保存
   */
  protected void saveAsName_() {
    saveAsName_(null);
  }

  /**
   * 名前をつけて保存
   *
   * @param noChoiceFile このファイルが選択されるとメッセージダイアログ表示
   */
  protected void saveAsName_(File noChoiceFile) {
    XView view = xdoc_.getView();
    UserProfile profile = app_.getUserProfile();
    XFileChooser chooser = view.getSaveAsNameFileChooser();

    File editingFile = xdoc_.getEditingFile();

    Encoding enc = null;
    LineSeparator los = null;
    // A document without a file starts the chooser at the last opened file and uses the profile's
    // output defaults; otherwise the document's own encoding and separator are used.
    if(editingFile == null) {
      editingFile = app_.getLastOpenFile();

      // Defaultの選択状態を初期化
      enc = profile.getOutputEncoding();
      los = profile.getOutputLineSeparator();

    } else {
      // ファイルの状態から初期化
      // 文字コード
      enc = xdoc_.getEncoding();
      los = xdoc_.getLineSeparator();
    }

    File saveFile = null;
    for(;;) {
      chooser.setSelectedFile(editingFile);
      chooser.setSelectedEncoding(enc);
      chooser.setSelectedLineSeparator(los);

      int retVal = chooser.showSaveDialog(view.getMainFrame());
      if(retVal == JFileChooser.APPROVE_OPTION) {
        saveFile = chooser.getSelectedFile();

        // ここでファイルの補正を行う
        FileFilter fileFilter = chooser.getFileFilter();

        // Only a GenericFileFilter with exactly one extension equal to xml, ignoring case, passes
        // the name through IOUtility.appendExtension; any other filter keeps the name as chosen.
        if(fileFilter instanceof GenericFileFilter) {
          GenericFileFilter gfileFilter = (GenericFileFilter)fileFilter;
          String[] exts = gfileFilter.getExtensions();
          if(exts.length == 1) {
            if("xml".compareToIgnoreCase(exts[0]) == 0) {
              String fn = IOUtility.appendExtension(saveFile, exts[0]);
              saveFile = new File(fn);
            }
          }
        }


        // ここで選択できないファイル名を除外する
        if(noChoiceFile != null && noChoiceFile.equals(saveFile)) {
          OptionPaneUtility.showMessageDialog(view.getMainFrame(),
              "指定されたファイルを上書きすることはできません。",
              app_.getApplicationName(),
              JOptionPane.WARNING_MESSAGE);

          continue;
        }


        if(saveFile.exists()) {
          String ls = System.getProperty("line.separator");

          int ans = OptionPaneUtility.showConfirmDialog(view.getMainFrame(),
              saveFile.getName() + ls +
              "このファイルは既に存在します。" + ls +
              "上書きしますか？",
              app_.getApplicationName(),
              JOptionPane.YES_NO_OPTION);

          if(ans == JOptionPane.YES_OPTION) {
            // Existence is checked again after the confirmation; if the file is gone by then, the
            // write check is skipped and the save goes ahead.
            if(saveFile.exists()) {
              if(!saveFile.canWrite()) {
                OptionPaneUtility.showMessageDialog(view.getMainFrame(),
                    "このファイルに書き込むことはできません。",
                    app_.getApplicationName(),
                    JOptionPane.WARNING_MESSAGE);

                continue;
              }
            }
          } else {
            continue;
          }
        }
        break;
      } else {
        // Cancel or any non-approve result leaves saveFile null, so no save happens, but the
        // repaint below still runs.
        saveFile = null;
        break;
      }
    }

    if(saveFile != null) {
      // The encoding and separator are read from the chooser after it closes, since the user may
      // have changed them there.
      enc = chooser.getSelectedEncoding();
      los = chooser.getSelectedLineSeparator();

      // ドキュメントのエンコーディングと改行文字を更新する
      if(saveToFile_(saveFile, enc, los)) {
        xdoc_.setEncoding(enc);
        xdoc_.setLineSeparator(los);
      }

      view.resetMainFrameTitle();
    }

    // ソースビュー関連をリペイント
    view.getSourceView().repaint();
    // The source view and row header are repainted on every path, including cancel and a failed
    // save.
    view.getSourceViewRowHeader().repaint();
  }
}
