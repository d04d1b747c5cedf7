/*
 * Immutable set of search options that DocSearcher reads: the word, which of four node parts
 * (element name, attribute name, attribute value, text) to test, whether to require exact equality
 * or a regular expression, and whether to start at the document's root element.
 */
package jp.or.obdenix.xsaku.model.search;

public class DocSearchCondition {
    private String word_ = null;
    private boolean bElement_ = false;
    private boolean bAttrName_ = false;
    private boolean bAttrValue_ = false;
    private boolean bText_ = false;
    /**
     * Exact equality is consulted only when bRegex_ is false; a regex search ignores this flag.
     */
    private boolean bMatch_ = false;
    private boolean bRegex_ = false;
    private boolean bRoot_ = true;
    
    public DocSearchCondition(String word, boolean bElement, boolean bAttrName,
                              boolean bAttrValue, boolean bText,
                              boolean bMatch, boolean bRegex, boolean bRoot) {
        word_ = word;
        bElement_ = bElement;
        bAttrName_ = bAttrName;
        bAttrValue_ = bAttrValue;
        bText_ = bText;
        bMatch_ = bMatch;
        bRegex_ = bRegex;
        bRoot_ = bRoot;
    }
    
    public String getWord() {
        return word_;
    }

    public boolean isElementTarget() {
        return bElement_;
    }
    
    public boolean isAttrNameTarget() {
        return bAttrName_;
    }
    
    public boolean isAttrValueTarget() {
        return bAttrValue_;
    }
    
    public boolean isTextTarget() {
        return bText_;
    }

    public boolean isMatch() {
        return bMatch_;
    }
    
    public boolean isRegex() {
        return bRegex_;
    }

    public boolean isSearchFromRoot() {
        return bRoot_;
    }
}
