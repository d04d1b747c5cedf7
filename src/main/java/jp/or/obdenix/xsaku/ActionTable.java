/*
 * Builds a name-to-Action registry from an XML action list read from the URL given to the
 * constructor. loadActions parses that list, checks that the root is "actions", and creates an
 * instance of each "action" child's class by reflection, keyed by its name attribute. getAction
 * looks up one entry, and handleAllAction passes every entry to a callback. addActions adds more
 * Actions keyed by their "Name" value. All of these share one Hashtable, which stays empty until
 * loadActions or addActions fills it.
 */
package jp.or.obdenix.xsaku;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Action;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.action.XAction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * ActionListのテーブルクラスです。<br>
 */
public class ActionTable {

	private static final String EN_ROOT_TAG_NAME	= "actions";

	private static final String EN_ACTION			= "action";

	private static final String AN_ACTION_NAME		= "name";
	private static final String AN_ACTION_CLASS		= "class";

	/**
	 * Keys are action names, taken either from the XML or from each Action's "Name" value; putting
	 * a duplicate key replaces the earlier Action.
	 */
	private Hashtable actions_ = new Hashtable();

	/**
	 * カレントのActionListのURL。<br>
	 */
	private URL url_ = null;

	/**
	 * コンストラクタ。<br>
	 * @param url ActionListのURL
	 */
	public ActionTable(URL url) {
		url_ = url;
	}

	/**
	 * Actionを取得します。<br>
	 * @param key ActionListのキー
	 * @return キーに対応したActionが無い場合は、nullを返します。
	 */
	public Action getAction(String key) {
		// Returns null for an unknown key; Hashtable.get throws NullPointerException on a null
		// key.
		return (Action)actions_.get(key);
	}

	/**
	 * ActionListをロードします。<br>
	 * @throws Exception ActionListのロードに失敗した場合
	 */
	public void loadActions() throws Exception {
		Document doc = null;

		doc = buildDocument_(url_);

		Element root = doc.getDocumentElement();

		// Any other root aborts the whole load with an Error rather than an Exception, so callers
		// that only catch Exception will not catch it.
		if (!EN_ROOT_TAG_NAME.equals(root.getTagName())) {
			throw new InternalError("invalid ActionList.xml");
		}

		Element[] elems = DOMUtility.getElements(root);
		if (null != elems) {
			for (int i = 0; i < elems.length; i++) {
				// Children with another tag, or with a missing or empty name or class attribute,
				// are skipped silently.
				if (!EN_ACTION.equals(elems[i].getTagName())) {
					continue;
				}

				String key = elems[i].getAttribute(AN_ACTION_NAME);
				if (StringUtility.isEmpty(key)) {
					continue;
				}

				String clsName = elems[i].getAttribute(AN_ACTION_CLASS);
				if (StringUtility.isEmpty(clsName)) {
					continue;
				}

				try {
					// The class needs an accessible no-argument constructor; entries whose class
					// cannot be found, cannot be created or is not an Action are dropped without a
					// trace, so getAction later returns null for them.
					Action act = (Action)Class.forName(clsName).newInstance();
					// XAction instances are told their own key as their command.
					if (act instanceof XAction) {
						XAction xAct = (XAction)act;
						xAct.setCommand(key);
					}
					actions_.put(key, act);
				} catch (NoClassDefFoundError e) {
					continue;
				} catch (Exception e) {
					continue;
				}
			}
		}
	}

	/**
	 * 全てのアクションに対してハンドラを呼び出します。<br>
	 * @param h アクションを処理する時のハンドラ。<br>
	 */
	public void handleAllAction(AllActionHandler h) {
		Enumeration keys = actions_.keys();
		while (keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			// Hashtable enumeration order is unspecified, so a handler must not depend on the
			// order of calls.
			h.handle(key, (Action)actions_.get(key));
		}
	}

	/**
	 * Documentを生成します。<br>
	 * @param url ファイルのURL
	 * @return 生成したDocument
	 * @throws ParserConfigurationException パーサの生成に失敗した場合
	 * @throws SAXException パースに失敗した場合
	 * @throws IOException Documentの生成に失敗した場合
	 */
	protected Document buildDocument_(URL url) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
		//外部エンティティを無効にする。
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// The stream opened here is handed straight to the parser.
		return builder.parse(url.openStream());
	}

	/**
	 * Actionを追加します。<br>
	 * @param actions 追加するAction
	 */
	public void addActions(Action[] actions) {
		if (null != actions) {
			for (int i = 0; i < actions.length; i++) {
				// A null array is ignored, but a null element throws a NullPointerException, and
				// so does an Action with no "Name" value, because Hashtable.put rejects null keys.
				actions_.put(actions[i].getValue("Name"), actions[i]);
			}
		}
	}
}
