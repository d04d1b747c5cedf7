/*
 * Produces HTML text for information screens from UTF-8 templates bundled on the class path.
 * getHtml_ reads a template, drops lines that are whole comments and joins the rest without line
 * breaks. The public methods then fill the template's MessageFormat placeholders with their
 * arguments, so quotes and braces in the templates follow MessageFormat rules.
 */
package jp.or.obdenix.xsaku.resource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;

import jp.or.obdenix.xsaku.Register;
import jp.or.obdenix.xsaku.util.IOUtility;

public final class HtmlResource {

    private static final String BASE_URL_ = "jp/or/obdenix/xsaku/resource/html/";

    private static final String APP_INFO_ = BASE_URL_ + "appInfo.html";

    private static final String REGIST_INFO_ = BASE_URL_ + "registInfo.html";

    private static final String COMPANY_INFO_ = BASE_URL_ + "companyInfo.html";

    private static final String SHARE_WARE_INFO_ = BASE_URL_ + "shareWareInfo.html";

    private static final String USER_REGIST_INFO_ = BASE_URL_ + "userRegistInfo.html";

    /**
     * The five arguments fill placeholders {0} to {4} in the order given.
     */
    public static String getAppInfoHtml(String version, String buildmode, String berson,
            String javaVersion, String copy) {
        String orgHtml = getHtml_(APP_INFO_);
        return MessageFormat.format(orgHtml, new Object[] {
                version, buildmode, berson, javaVersion, copy
        });
    }

    /**
     * A user who is not registered gets the plain registration page without formatting; a
     * registered user gets the other template with the user name as {0}.
     */
    public static String getRegistInfoHtml(Register userReg) {
        String ret = null;
        if(!userReg.isRegist()) {
            ret = getHtml_(REGIST_INFO_);
        } else {
            ret = MessageFormat.format(getHtml_(USER_REGIST_INFO_), new Object[] {
                    userReg.getUserName()
            });
        }
        return ret;
    }

    public static String getCompanyInfoHtml(String url, String mail, String copyRight) {
        String orgHtml = getHtml_(COMPANY_INFO_);
        return MessageFormat.format(orgHtml, new Object[] {
                url, mail, copyRight
        });
    }

    public static String getShareWareInfoHtml(String product, String url) {
        String orgHtml = getHtml_(SHARE_WARE_INFO_);
        return MessageFormat.format(orgHtml, new Object[] {
                product, url
        });
    }

    /**
     * Returns the template text, or null when reading fails with an IOException.
     */
    private static String getHtml_(String resourceName) {
        String ret = null;
        // The resource name has no leading slash because the system class loader resolves names
        // from the class path root.
        InputStream is = null;
        InputStreamReader in = null;
        BufferedReader reader = null;
        is = ClassLoader.getSystemResourceAsStream(resourceName);
        try {
            in = new InputStreamReader(is, "UTF-8");
            reader = new BufferedReader(in);
            StringBuffer buf = new StringBuffer();
            String line = null;
            // Lines are appended with no separator, so the result contains no line breaks.
            while((line = reader.readLine()) != null) {
                //コメント行は無視
                if(line.startsWith("<!--") && line.endsWith("-->")) {
                    // Only a line that both starts with "<!--" and ends with "-->" is dropped;
                    // comments spread over several lines or sharing a line with markup stay in the
                    // output.
                    continue;
                }
                buf.append(line);
            }
            ret = buf.toString();
        } catch(IOException ex) {
            //読み込み失敗時はnullを返す
        } finally {
            // Closed from the outermost wrapper inward, each through IOUtility.close.
            IOUtility.close(reader);
            IOUtility.close(in);
            IOUtility.close(is);
        }
        return ret;
    }

    private HtmlResource() {}
}
