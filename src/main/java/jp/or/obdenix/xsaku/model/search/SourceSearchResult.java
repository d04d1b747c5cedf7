/*
 * A matched range in source text, start inclusive and end exclusive; the no-argument constructor
 * leaves both at -1.
 */
package jp.or.obdenix.xsaku.model.search;

public class SourceSearchResult {
    private int start_ = -1;
    private int end_ = -1;
    
    public SourceSearchResult() {
    }
    
    public SourceSearchResult(int start, int end) {
        start_ = start;
        end_ = end;
    }
    
    public int getStartPos() {
        return start_;
    }
    
    public int getEndPos() {
        return end_;
    }
}
