/*
 * Supplies the application's icons, loading each image from the class path on first request and
 * caching it by resource path, so later calls for the same icon return the same ImageIcon object.
 */
package jp.or.obdenix.xsaku.resource;

import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

public final class ImageOwner {

    private static final String URL_FRAME_ICON = "jp/or/obdenix/xsaku/resource/image/icon02s.gif";
    private static final String URL_VERSION_ICON = "jp/or/obdenix/xsaku/resource/image/versionIcon.gif";
    private static final String URL_TREE_ROOT_NODE_ICON = "jp/or/obdenix/xsaku/resource/image/rootnode.gif";
    private static final String URL_QUESTION_ICON = "jp/or/obdenix/xsaku/resource/image/question.gif";
    private static final String URL_IMP_ELEMENT_ICON = "jp/or/obdenix/xsaku/resource/image/impelement.gif";
    private static final String URL_IMP_ATTRIBUTE_ICON = "jp/or/obdenix/xsaku/resource/image/impattribute.gif";

    /**
     * Keyed by resource path; entries are never removed.
     */
    private static Hashtable imageTable_ = new Hashtable();

    public static ImageIcon getFrameIcon() {
        return getImageIcon_(URL_FRAME_ICON);
    }

    public static ImageIcon getVersionIcon() {
        return getImageIcon_(URL_VERSION_ICON);
    }

    public static ImageIcon getTreeRootNodeImage() {
        return getImageIcon_(URL_TREE_ROOT_NODE_ICON);
    }

    public static ImageIcon getQuestionImage() {
        return getImageIcon_(URL_QUESTION_ICON);
    }

    public static ImageIcon getImpElementImage() {
        return getImageIcon_(URL_IMP_ELEMENT_ICON);
    }

    public static ImageIcon getImpAttributeImage() {
        return getImageIcon_(URL_IMP_ATTRIBUTE_ICON);
    }

    /**
     * On a miss, resolves the path through the system class loader, wraps the URL in an ImageIcon
     * and stores it; on a hit, returns the stored icon, which is shared by all callers.
     */
    private static ImageIcon getImageIcon_(String imageName) {
        if(!imageTable_.containsKey(imageName)) {
            URL imageUrl = ClassLoader.getSystemResource(imageName);
            ImageIcon imageIcon = new ImageIcon(imageUrl);
            imageTable_.put(imageName, imageIcon);
        }
        return (ImageIcon)imageTable_.get(imageName);
    }
}
