/*
 * Records one hit from DocSearcher: which kind of node part matched, as one of the four TARGET_
 * constants, and the XPosition of the element that holds it.
 */
package jp.or.obdenix.xsaku.model.search;

import jp.or.obdenix.xsaku.model.position.XPosition;

public class DocSearchResult {
    
    public static final int TARGET_ELEMENT    = 1;
    public static final int TARGET_ATTR_NAME  = 2;
    public static final int TARGET_ATTR_VALUE = 3;
    public static final int TARGET_TEXT       = 4;

    private XPosition position_ = null;
    private int target_ = 0;
    
    public DocSearchResult(int target, XPosition position) {
        target_ = target;
        position_ = position;
    }
    
    public int getTarget() {
        return target_;
    }
    
    /**
     * Maps the target constant to a display label; any other value, such as the default 0, yields
     * an empty string.
     */
    public String getTargetName() {
        String targetName = "";
        
        switch (target_) {
        case TARGET_ELEMENT:
            targetName = "要素";
            break;
        case TARGET_ATTR_NAME:
            targetName = "属性名";
            break;
        case TARGET_ATTR_VALUE:
            targetName = "属性値";
            break;
        case TARGET_TEXT:
            targetName = "テキスト";
            break;
        }
        
        return targetName;
    }

    public XPosition getPosition() {
        return position_;
    }
}
