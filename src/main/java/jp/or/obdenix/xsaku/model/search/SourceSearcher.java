/*
 * Finds a word or regular expression in a source string, searching forward or backward from a
 * caret position, and remembers the last hit so that a repeated search can continue. search checks
 * its input, chooses the direction and starting offset from the condition and the remembered
 * state, then delegates to nextSearch_ or prevSeaarch_. The three fields form that state: they are
 * set together on a hit, and lastCondition_ is cleared on a miss.
 */
package jp.or.obdenix.xsaku.model.search;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.model.position.XPosition;

public class SourceSearcher {
    private SourceSearchCondition lastCondition_ = null;
    /**
     * One past the start of the last hit, so continuing does not find the same match again.
     */
    private int lastPos_ = 0;
    private XPosition lastTargetElementPos_ = null;
    
    /**
     * Empty src returns null; a null condition, a negative pos or an empty word raises
     * InternalError.
     */
    public SourceSearchResult search(SourceSearchCondition condition,
                                     String src, int pos, boolean fromStart,
                                     XPosition position)
                                     throws XException {

        SourceSearchResult result = null;
        
        if (StringUtility.isEmpty(src) == true) {
            return result;
        }
        
        if ((condition == null) || (pos < 0)) {
            throw new InternalError();
        }
        
        String searchWord = condition.getSearchWord();
        if (StringUtility.isEmpty(searchWord) == true) {
            throw new InternalError();
        }
        
        int direction = 0;
        int start = 0;
        
        // 対象の要素が変わってるか?
        boolean isSameTarget = false;
        if ((lastTargetElementPos_ != null) && (position != null) &&
           (lastTargetElementPos_.equals(position) == true)) {
            isSameTarget = true;
        }

        // Continuing requires an equal condition and the same XPosition as the last hit; a miss
        // clears lastCondition_, so the next call counts as new. Example: a hit at 10 sets
        // lastPos_ to 11, and a repeated call with fromStart then searches down from 11.
        if (condition.equals(lastCondition_) && isSameTarget) {
            // 先回と同じ
            if (fromStart) {
                // 前回ヒット位置の次から下方向に検索する
                direction = SourceSearchCondition.DOWN;
                start = lastPos_;
            } else {
                direction = condition.getDirection();
                if ((direction == SourceSearchCondition.UP) || 
                        (direction == SourceSearchCondition.DOWN)) {
                    start = pos;
                } else {
                    throw new InternalError();
                }
            }
        } else {
            // 先回と異なる
            if (fromStart) {
                // 前方から
                start = 0;
            } else {
                // Reached only when fromStart is false; with fromStart, a new search keeps
                // direction 0 and start 0.
                direction = condition.getDirection();
                if ((direction == SourceSearchCondition.UP) || 
                        (direction == SourceSearchCondition.DOWN)) {
                    start = pos;
                } else {
                    throw new InternalError();
                }
            }
        }
        
        // 検索!
        if (direction == SourceSearchCondition.UP) {
            result = prevSeaarch_(src, start, searchWord, condition.isRegex());
        } else {
            // Any direction but UP, including 0 from a fresh search with fromStart, goes forward.
            result = nextSearch_(src, start, searchWord, condition.isRegex());
        }
        
        if (result != null) {
            lastCondition_ = condition;
            lastPos_ = result.getStartPos() + 1;
            lastTargetElementPos_ = position;
        } else {
            lastCondition_ = null;
        }
        
        return result;
    }

    /**
     * Returns the first match starting at or after pos. Example: src "abcabc", word "bc" and pos 2
     * give the range 4 to 6.
     */
    private SourceSearchResult nextSearch_(String src, int pos,
                                           String word, boolean regex)
                                           throws XException {
        SourceSearchResult result = null;
        
        if (regex == true) {
            Pattern pattern = null;
            
            try {
                pattern = Pattern.compile(word, Pattern.MULTILINE|Pattern.UNICODE_CASE);
            } catch (PatternSyntaxException ex) {
                throw new XException(XException.CAT_SEARCH_REGEX, ex.getMessage());
            }
            Matcher matcher = pattern.matcher(src);
            if (matcher.find(pos) == true) {
                int start = matcher.start();
                int end = matcher.end();
                result = new SourceSearchResult(start, end);
            }
        } else {
            int start = src.indexOf(word, pos);
            if (start >= 0) {
                result = new SourceSearchResult(start, start + word.length());
            }
        }
        
        return result;
    }

    /**
     * Only src up to pos is searched, so a match ends at or before pos. Example: src "abcabc",
     * word "bc" and pos 4 search "abca" and give the range 1 to 3.
     */
    private SourceSearchResult prevSeaarch_(String src, int pos,
                                            String word, boolean regex)
                                            throws XException {
        SourceSearchResult result = null;
        String srcPart = src.substring(0, pos);
        
        if (regex == true) {
            // 正規表現の場合、検索開始位置を後ろから一つずつ戻して検索する
            Pattern pattern = null;
            
            try {
                pattern = Pattern.compile(word, Pattern.MULTILINE|Pattern.UNICODE_CASE);
            } catch (PatternSyntaxException ex) {
                throw new XException(XException.CAT_SEARCH_REGEX, ex.getMessage());
            }
            Matcher matcher = pattern.matcher(srcPart);
            // The scan starts at the text length minus the pattern's own length and steps back
            // until find succeeds; find(k) returns the first match at or after k. A pattern longer
            // than srcPart starts the scan at 0.
            int k = Math.max(0, srcPart.length() - word.length());
            while (k >= 0) {
                // find(k) resets the matcher and may return a match that starts after k; the first
                // success ends the loop. Example: srcPart "abab" with word "ab" starts at k 2 and
                // gives the range 2 to 4.
                if (matcher.find(k) == true) {
                    int start = matcher.start();
                    int end = matcher.end();

                    result = new SourceSearchResult(start, end);
                    break;
                }
                k--;
            }
        } else {
            int start = srcPart.lastIndexOf(word);
            if (start >= 0) {
                result = new SourceSearchResult(start, start + word.length());
            }
        }
        
        return result;
    }
}
