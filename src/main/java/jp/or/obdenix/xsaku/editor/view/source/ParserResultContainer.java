/*
 * Finds, by recursive binary search, the parsed span covering a text offset; result_ must be set
 * and sorted by start before search is called.
 */
package jp.or.obdenix.xsaku.editor.view.source;

public class ParserResultContainer {


  ParseResult[] result_ = null;

  public int search(int pos) {
    return search_(pos, 0, result_.length);
  }

  private int search_(int pos, int low, int high) {
    int now = low + (high - low) / 2;
    if (this.result_[now].start <= pos && this.result_[now].end > pos ) {
      return now;
    } else if (this.result_[now].start > pos) {
      // Once the window is one slot wide, that slot is returned as the nearest span even if it
      // does not contain pos.
      if (now == low) return now;
      return search_(pos, low, now);
    } else {
      if (now == low) return now;
      return search_(pos, now, high);
    }
  }



}
