/*
 * Options for a text search in source text: the word, a direction of UP or DOWN, whether the word
 * is a regular expression, and a do-all flag. SourceSearcher compares a new condition with the
 * previous one through equals to decide whether to continue from the last hit.
 */
package jp.or.obdenix.xsaku.model.search;

public class SourceSearchCondition {
    
    public static final int UP = 1;
    public static final int DOWN = 2;

    private String searchWord_ = null;
    private int direction_ = 0;
    private boolean regex_ = false;
    private boolean bDoAll_ = false;
    
    /**
     * Both flags default to false; the four-argument constructor takes bDoAll before regex.
     */
    public SourceSearchCondition(String searchWord, int direction) {
        this(searchWord, direction, false, false);
    }
    
    public SourceSearchCondition(String searchWord, int direction,
                                 boolean bDoAll, boolean regex) {
        searchWord_ = searchWord;
        direction_ = direction;
        regex_ = regex;
        bDoAll_ = bDoAll;
    }
    
    public String getSearchWord() {
        return searchWord_;
    }
    
    public void setSearchWord(String searchWord) {
        searchWord_ = searchWord;
    }
    
    public int getDirection() {
        return direction_;
    }
    
    public boolean isRegex() {
        return regex_;
    }
    
    public boolean isDoAll() {
        return bDoAll_;
    }
    
    /**
     * Equal only when all four fields match; the word comparison calls equals on searchWord_.
     */
    public boolean equals(Object obj) {
        boolean bResult = false;
        
        if ((obj != null) && (obj instanceof SourceSearchCondition)) {
            SourceSearchCondition condition = (SourceSearchCondition) obj;
            if (searchWord_.equals(condition.searchWord_) &&
                (direction_ == condition.direction_) &&
                (regex_ == condition.regex_) &&
                (bDoAll_ == condition.bDoAll_)) {
                bResult = true;
            }
        }
        
        return bResult;
    }
}
