/*
 * Wraps a java.util.ResourceBundle for the default locale and returns a settable fallback string
 * when a key cannot be read. When parameters are given, the found text is run through
 * MessageFormat. The constructor loads the bundle through the system class loader when there is
 * one, and through getBundle's own loader otherwise. All the getString overloads end in
 * getString(String, Object[]).
 */
package jp.or.obdenix.lib.util;

import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.Locale;

public class ResourceBundle {

    private java.util.ResourceBundle rsc_ = null;
    private String noResourceString_ = null;

    public ResourceBundle(String baseName) {
        this(baseName, null);

    }

    /**
     * The bundle is loaded once, here, so a locale change after construction has no effect on this
     * object.
     */
    public ResourceBundle(String baseName, String noResourceString) {
        super();

        ClassLoader ldr = ClassLoader.getSystemClassLoader();
        if (ldr == null) {
            rsc_ = java.util.ResourceBundle.getBundle(baseName, Locale.getDefault());
        } else {
            rsc_ = java.util.ResourceBundle.getBundle(baseName, Locale.getDefault(), ldr);
        }
        noResourceString_ = noResourceString;

    }

    /**
     * Any exception from the lookup returns the fallback, which may be null; a missing key is one
     * such case. With text "Hi {0}" and param {"x"} the result is "Hi x". With a null or empty
     * param array the text is returned as stored, without MessageFormat quote or brace handling.
     */
    public String getString(String key, Object param[]) {
        String s = null;
        try {
            s = rsc_.getString(key);
        } catch (Exception e) {
            return noResourceString_;
        }
        if (param != null && param.length > 0) {
            StringBuffer sb = new StringBuffer();
            FieldPosition pos = null;
            MessageFormat fmt = new MessageFormat(s);
            s = fmt.format(param, sb, pos).toString();
        }
        return s;
    }

    /**
     * The int key is looked up as its decimal text, so 42 reads key "42".
     */
    public String getString(int key) {
        return getString(Integer.toString(key));
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public void setNoResourceString(String noResourceString) {
        noResourceString_ = noResourceString;
    }

    public String getNoResourceString() {
        return noResourceString_;
    }

}
