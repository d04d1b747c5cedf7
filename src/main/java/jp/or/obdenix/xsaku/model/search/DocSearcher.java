/*
 * Searches a DOM document for a word according to a DocSearchCondition and returns one
 * DocSearchResult per matching element name, attribute name, attribute value or text node. The
 * caller sets the condition and the document, and optionally a start element, before calling
 * search. search picks the starting element, tests it with searchElement_, then walks its
 * descendants depth-first through traceElement_, which tests each element before recursing into
 * it. searchWord_ does the comparison for each string and records only the owning element's
 * position, not the offset within the string.
 */
package jp.or.obdenix.xsaku.model.search;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.XException;
import jp.or.obdenix.xsaku.Xsaku;
import jp.or.obdenix.xsaku.model.position.XPosition;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class DocSearcher {
    /**
     * Set through the setters; search dereferences condition_ and doc_ without a null check, so
     * both must be set before it is called.
     */
    private DocSearchCondition condition_ = null;
    private Document doc_ = null;
    /**
     * Used only when the condition does not ask for a root search; when null, the search falls
     * back to the document element.
     */
    private Element startElement_ = null;
    
    public void setCondition(DocSearchCondition condition) {
        condition_ = condition;
    }
    
    public void setDocument(Document doc) {
        doc_ = doc;
    }
    
    public void setStartElement(Element element) {
        startElement_ = element;
    }
    
    /**
     * Results come in document order: for each element its name hit first, then attribute-name
     * hits, attribute-value hits and text hits. Returns null rather than an empty array when
     * nothing matches.
     */
    public DocSearchResult[] search() throws XException {
        Element parent = null;
        DocSearchResult[] searchResults = null;
        List resultList = null;
        List tmpList = null;
        
        Xsaku.putLog("* DocSearch condition");
        Xsaku.putLog("  word              = " + condition_.getWord());
        Xsaku.putLog("  element target    = " + condition_.isElementTarget());
        Xsaku.putLog("  attr name target  = " + condition_.isAttrNameTarget());
        Xsaku.putLog("  attr value target = " + condition_.isAttrValueTarget());
        Xsaku.putLog("  text target       = " + condition_.isTextTarget());
        Xsaku.putLog("  match             = " + condition_.isMatch());
        Xsaku.putLog("  regex             = " + condition_.isRegex());
        Xsaku.putLog("  from root element = " + condition_.isSearchFromRoot());

        if (condition_.isSearchFromRoot()) {
            parent = doc_.getDocumentElement();
        } else {
            if (startElement_ != null) {
                parent = startElement_;
            } else {
                parent = doc_.getDocumentElement();
            }
        }
        
        resultList = new ArrayList();
        // getDocumentElement returns null for a document with no root element; in that case
        // nothing is searched and the method returns null.
        if (parent != null) {
            tmpList = searchElement_(condition_, parent);
            if (!tmpList.isEmpty()) {
                resultList.addAll(tmpList);
            }
            
            tmpList = traceElement_(condition_, parent);
            if (!tmpList.isEmpty()) {
                resultList.addAll(tmpList);
            }
        }
        
        if (!resultList.isEmpty()) {
            searchResults = new DocSearchResult[resultList.size()];
            resultList.toArray(searchResults);
        }
        
        return searchResults;
    }

    /**
     * Recursion depth equals the element nesting depth below parent; each element is tested and
     * then its subtree is walked before the next sibling, which gives pre-order document order.
     */
    private List traceElement_(DocSearchCondition condition, Element parent)
                                                           throws XException {
        List searchList = new ArrayList();
        Element[] elements = null;
        
        // 下位の要素を取得
        elements = DOMUtility.getElements(parent);
        if (elements != null) {
            // 自身の要素を検索
            for (int i=0; i<elements.length; i++) {
                List resultList = searchElement_(condition, elements[i]);
                if (!resultList.isEmpty()) {
                    searchList.addAll(resultList);
                }
                
                resultList = traceElement_(condition, elements[i]);
                if (!resultList.isEmpty()) {
                    searchList.addAll(resultList);
                }
            }
        }

        return searchList;
    }
    
    /**
     * Each matching attribute or text node adds its own result, so one element can produce several
     * results that share the same position; for example, two attributes whose values both contain
     * the word give two TARGET_ATTR_VALUE results.
     */
    private List searchElement_(DocSearchCondition condition, Element element)
                                                           throws XException {
        String word = condition.getWord();
        boolean bMatch = condition.isMatch();
        boolean bRegex = condition.isRegex();
        DocSearchResult result = null;
        Attr[] attrs = null;
        Text[] texts = null;
        List searchList = new ArrayList();
        
        // 要素名が対象の場合
        if (condition.isElementTarget() == true) {
            result = searchWord_(element.getTagName(), word, bMatch,
                                 bRegex, element,
                                 DocSearchResult.TARGET_ELEMENT);
            if (result != null) {
                searchList.add(result);
            }
        }
        
        // 属性を取得
        attrs = DOMUtility.getAttribute(element);
        // The attribute array is fetched once and shared by the name and value passes; a null
        // array skips both passes.
        if ((condition.isAttrNameTarget() == true) && (attrs != null)) {
            for (int i=0; i<attrs.length; i++) {
                result = searchWord_(attrs[i].getName(), word, bMatch,
                                     bRegex, element,
                                     DocSearchResult.TARGET_ATTR_NAME);
                if (result != null) {
                    searchList.add(result);
                }
            }
        }
        
        if ((condition.isAttrValueTarget() == true) && (attrs != null)) {
            for (int i=0; i<attrs.length; i++) {
                result = searchWord_(attrs[i].getValue(), word, bMatch,
                                     bRegex, element,
                                     DocSearchResult.TARGET_ATTR_VALUE);
                if (result != null) {
                    searchList.add(result);
                }
            }
        }
        
        //テキストを取得
        texts = DOMUtility.getText(element);
        if ((condition.isTextTarget() == true) && (texts != null)) {
            for (int i=0; i<texts.length; i++) {
                result = searchWord_(texts[i].getData(), word, bMatch,
                                     bRegex, element,
                                     DocSearchResult.TARGET_TEXT);
                if (result != null) {
                    searchList.add(result);
                }
            }
        }
        
        return searchList;
    }

    /**
     * Returns a result for targetType at element when target matches, else null. With bRegex, the
     * word is compiled as a pattern (multi-line, Unicode case) and a find anywhere in target
     * counts, while bMatch is ignored. Otherwise bMatch requires whole-string equality, and
     * without it a substring test is used; for example, word "ab" matches "cab" only with bMatch
     * off.
     */
    private DocSearchResult searchWord_(String target, String word,
                                        boolean bMatch, boolean bRegex,
                                        Element element, int targetType)
                                                           throws XException {
        DocSearchResult result = null;
        
        if (bRegex == true) {
            Pattern pattern = null;
            
            try {
                // The pattern is compiled on every call; a syntax error surfaces as an XException
                // of category CAT_SEARCH_REGEX on the first string tested, which ends the whole
                // search.
                pattern = Pattern.compile(word,
                                          Pattern.MULTILINE|Pattern.UNICODE_CASE);
            } catch (PatternSyntaxException ex) {
                throw new XException(XException.CAT_SEARCH_REGEX,
                                     ex.getMessage());
            }
            Matcher matcher = pattern.matcher(target);
            if (matcher.find() == true) {
                int startPos = matcher.start();
                int endPos = matcher.end();
                result = new DocSearchResult(targetType,
                                             new XPosition(element));
            }
        } else {
            if (bMatch == true) {
                if (word.equals(target)) {
                    result = new DocSearchResult(targetType,
                                                 new XPosition(element));
                }
            } else {
                int startPos = target.indexOf(word);
                if (startPos >= 0) {
                    result = new DocSearchResult(targetType,
                                                 new XPosition(element));
                }
            }
        }
        
        return result;
    }
}
