/*
 * Builds Swing menus from an XML descriptor read from a URL, wiring each item to an Action looked
 * up by its command string in an ActionTable. buildMainMenu and buildPopupMenu each parse the
 * descriptor afresh through buildDocument_ and check the root tag. They then hand child elements
 * to makeMenu_, which recurses into nested menus, and to makeMenuItem_, which resolves the action,
 * mnemonic, icon, tooltip and accelerator. Shortcut strings such as "ctrl-shift-S" are split on
 * hyphens: the leading tokens become a modifier mask through getMaskCode_ and the last token
 * becomes a key code through getVK_. A malformed descriptor ends in InternalError rather than a
 * checked exception.
 */
package jp.or.obdenix.xsaku.view;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.or.obdenix.lib.lang.StringUtility;
import jp.or.obdenix.lib.xml.DOMUtility;
import jp.or.obdenix.xsaku.ActionTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * XMLのメニュー設定ファイルからメニューを作成します
 */

public class MenuBuilder {

	/**
	 * Element and attribute names recognised in the descriptor; makeMenu_ reads title, mnemonic,
	 * icon and tooltip, and makeMenuItem_ also reads command, shortcut and propertyChange.
	 */
	protected static final String MENU_BAR = "menubar";
	protected static final String POPUP = "popup";
	protected static final String MENU = "menu";
	protected static final String MN_TITLE = "title";
	protected static final String MN_COMMAND = "command";
	protected static final String MN_MNEMONIC = "mnemonic";
	protected static final String MN_ICON = "icon";
	protected static final String MN_TOOLTIP = "tooltip";
	protected static final String MENU_ITEM = "item";
	protected static final String MI_TITLE = "title";
	protected static final String MI_COMMAND = "command";
	protected static final String MI_MNEMONIC = "mnemonic";
	protected static final String MI_ICON = "icon";
	protected static final String MI_TOOLTIP = "tooltip";
	protected static final String MI_SHORT_CUT = "shortcut";
        protected static final String MI_PROP_CHANGE = "propertyChange";

	/**
	 * Shortcut syntax is modifier names joined to the key by hyphens; getMaskCode_ compares the
	 * modifier names after lower-casing them.
	 */
	protected static final String SHORT_CUT_DELIM = "-";
	protected static final String MASK_KEY_CTRL = "ctrl";
	protected static final String MASK_KEY_ALT = "alt";
	protected static final String MASK_KEY_SHIFT = "shift";
	protected static final String MASK_KEY_META = "meta";
	protected static final String SEPARATOR = "separator";
        /**
         * Only the exact attribute value "1" turns on the property-change listener; any other
         * value, "true" included, is ignored.
         */
        protected static final String ON_PROP_CHANGE = "1";

	/**
	 * Descriptor location, reopened on every build call; the table supplies actions by command
	 * name.
	 */
	protected URL url_ = null;
	protected ActionTable actions_ = null;

	/**
	 * コンストラクタ
	 * @param resourceUrl メニュー設定discriptorFileのURL
	 * @param actions アクションテーブル
	 */
	public MenuBuilder(URL resourceUrl, ActionTable actions) {
		url_ = resourceUrl;
		actions_ = actions;
	}

	/**
	 * menu設定ファイルからメニューバーを作成します
	 * @return JMenuBar
	 */
	public JMenuBar buildMainMenu() {
		Document doc = null;
		try {
			// Any parse or I/O failure, including an unreachable URL, becomes InternalError, so
			// callers never see a checked exception.
			doc = buildDocument_();
		} catch (Exception excp) {
			throw new InternalError("Invalid MenuRsc");
		}
		Element root = doc.getDocumentElement();
		if (!MENU_BAR.equals(root.getTagName())) {
			throw new InternalError("Invalid MenuRsc");
		}

		JMenuBar bar = new JMenuBar();
		Element[] menus = DOMUtility.getElements(root);
		if (menus != null) {
			for(int i=0; i<menus.length; i++) {
				// Only <menu> children are added to the bar; top-level items or separators are
				// skipped here, unlike in buildPopupMenu.
				if (MENU.equals(menus[i].getTagName())) {
					bar.add(makeMenu_(menus[i]));
				}

			}
		}
		return bar;
	}

	/**
	 * menu設定ファイルからポップアップメニューを作成します
	 * @return JPopupMenu
	 */
	public JPopupMenu buildPopupMenu() {
		Document doc = null;
		try {
			doc = buildDocument_();
		} catch (Exception excp) {
			throw new InternalError("Invalid MenuRsc");
		}
		Element root = doc.getDocumentElement();
		// A popup descriptor must have <popup> as its root, so the same file cannot serve both
		// build methods.
		if (!POPUP.equals(root.getTagName())) {
			throw new InternalError("Invalid MenuRsc");
		}

		JPopupMenu bar = new JPopupMenu();
		Element[] paths = DOMUtility.getElements(root);
		if (paths != null) {
			for(int i=0; i<paths.length; i++) {
				String tagName = paths[i].getTagName();
				if (MENU.equals(tagName)) {
					bar.add(makeMenu_(paths[i]));
				} else if (MENU_ITEM.equals(tagName)) {
					JMenuItem item = makeMenuItem_(paths[i]);
					// A null item means the element had no command or its command has no action in
					// the table, so it is left out.
					if (item != null) {
						bar.add(item);
					}
				} else if (SEPARATOR.equals(tagName)) {
					bar.addSeparator();
				}
			}
		}
		return bar;
	}

	/**
	 * menu設定ファイルを読み込んでDocumentを作成します
	 * @return 作成したDocument
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	protected Document buildDocument_()
		throws ParserConfigurationException, SAXException, IOException {
		// A new factory is made on each call; with validation off, no DTD or schema is enforced
		// and tag checks are left to the build methods.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setValidating(false);
		// 外部エンティティは読み込まない
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// The stream comes straight from the URL, so the descriptor is read anew each time a menu
		// is built.
		return dbf.newDocumentBuilder().parse(url_.openStream());
	}

	/**
	 * メニューを作成します
	 * @param element 処理対象のelement
	 * @return 生成したメニュー
	 */
	protected JMenu makeMenu_(Element element) {
		// DOM getAttribute returns an empty string for an absent attribute, so each isEmpty test
		// below also covers attributes that were left out.
		String title = element.getAttribute(MN_TITLE);
		String mnemonic = element.getAttribute(MN_MNEMONIC);
		String iconString = element.getAttribute(MN_ICON);
		String tooltip = element.getAttribute(MN_TOOLTIP);

		JMenu menu = null;
		// A title is mandatory; without it the whole build fails with InternalError.
		if (!StringUtility.isEmpty(title)) {
			menu = new JMenu(title);
		} else {
			throw new InternalError();
		}
		if (!StringUtility.isEmpty(mnemonic)) {
			// Only the first character is used, e.g. mnemonic="File" gives 'F'.
			menu.setMnemonic(mnemonic.charAt(0));
		}
		if (!StringUtility.isEmpty(iconString)) {
			// An icon path that cannot be resolved simply leaves the menu without an icon.
			ImageIcon icon = getImageIcon(iconString);
			if (icon != null) {
				menu.setIcon(icon);
			}
		}
		if (!StringUtility.isEmpty(tooltip)) {
			menu.setToolTipText(tooltip);
		}

		// Recursion follows the XML nesting, so submenus may be nested to any depth.
		Element[] paths = DOMUtility.getElements(element);
		if (paths != null) {
			for(int i=0; i<paths.length; i++) {
				String tagName = paths[i].getTagName();
				if (MENU.equals(tagName)) {
					menu.add(makeMenu_(paths[i]));
				} else if (MENU_ITEM.equals(tagName)) {
					JMenuItem item = makeMenuItem_(paths[i]);
					if (item != null) {
						menu.add(item);
					}
				} else if (SEPARATOR.equals(tagName)) {
					menu.addSeparator();
				}
			}
		}
		return menu;
	}

	/**
	 * メニューアイテムを作成します
	 * @param element 処理対象のelement
	 * @return 生成したメニューアイテム。コマンドまたはアクションが無い場合はnull
	 */
	protected JMenuItem makeMenuItem_(Element element) {
		String title = element.getAttribute(MI_TITLE);
		String command = element.getAttribute(MI_COMMAND);
		String mnemonic = element.getAttribute(MI_MNEMONIC);
		String iconString = element.getAttribute(MI_ICON);
		String tooltip = element.getAttribute(MI_TOOLTIP);
		String shortcutString = element.getAttribute(MI_SHORT_CUT);
                String propertyChange = element.getAttribute(MI_PROP_CHANGE);

		JMenuItem item = null;
		// The title check comes before the command check, so a title-less item throws even if it
		// would otherwise have been dropped.
		if (!StringUtility.isEmpty(title)) {
			item = new JMenuItem(title);
		} else {
			throw new InternalError();
		}

		// Returning null instead of throwing lets a descriptor list commands the current
		// ActionTable lacks; callers skip such items.
		if (StringUtility.isEmpty(command)) {
			return null;
		}
		Action action = actions_.getAction(command);
		if (action == null) {
			return null;
		}
		item.setActionCommand(command);
		// The action is cast to AbstractAction, so any action registered for a used command must
		// be an AbstractAction or the cast throws ClassCastException.
		item.addActionListener((AbstractAction)action);
		// With propertyChange="1", an ActionChangedListener built around this item is attached to
		// the action itself rather than to the item.
		if (! StringUtility.isEmpty(propertyChange)
		    && ON_PROP_CHANGE.equals(propertyChange)) {
		    ((AbstractAction)action)
			.addPropertyChangeListener(new ActionChangedListener(item));
		}
		// The enabled state is copied from the action once, at build time.
		item.setEnabled(action.isEnabled());

		if (!StringUtility.isEmpty(mnemonic)) {
			item.setMnemonic(mnemonic.charAt(0));
		}

		if (!StringUtility.isEmpty(iconString)) {
			ImageIcon icon = getImageIcon(iconString);
			if (icon != null) {
				item.setIcon(icon);
			}
		}

		if (!StringUtility.isEmpty(tooltip)) {
			item.setToolTipText(tooltip);
		}

		if (!StringUtility.isEmpty(shortcutString)) {
			// Example: "ctrl-shift-S" gives three tokens; "ctrl" and "shift" form a mask of
			// CTRL_MASK|SHIFT_MASK and "S" gives VK_S, while a lone "F5" gives mask 0 and VK_F5.
			// Because '-' is the delimiter, the minus key itself cannot be named.
			StringTokenizer st = new StringTokenizer(shortcutString,
					SHORT_CUT_DELIM);
			int count = st.countTokens();
			if (count > 0) {
				int key = 0;
				String keyString = null;
				int mask = 0;
				if (count > 1) {
					String[] maskString = new String[count-1];
					for(int i=0; i<count-1; i++) {
						maskString[i] = st.nextToken();
					}
					mask = getMaskCode_(maskString);
					keyString = st.nextToken();
					key = getVK_(keyString);
				} else {
					keyString = st.nextToken();
					key = getVK_(keyString);
				}
				KeyStroke stroke = KeyStroke.getKeyStroke(key, mask);
				if (stroke != null) {
					item.setAccelerator(stroke);
				}
			}
		}

		return item;
	}

	/**
	 * アイコンファイル名から ImageIconを作成します
	 * @param iconName グラフィックファイル名
	 * @return ImageIcon
	 */
	protected ImageIcon getImageIcon(String iconName) {
		// The name is looked up on the system class path, not relative to this class or the
		// descriptor URL; a missing file yields null.
		URL url = ClassLoader.getSystemResource(iconName);
		if (url == null) {
			return null;
		}
		return new ImageIcon(url);
	}

	/**
	 * マスク文字列からマスクコードを作成します
	 * @param maskString マスクリソース[]
	 * @return マスクコード
	 */
	protected int getMaskCode_(String[] maskString) {
		int mask = 0;

		for (int i=0; i<maskString.length; i++) {
			String str = maskString[i];
			// Lower-casing lets "Ctrl" or "CTRL" match, unknown names add nothing, and a repeated
			// name sets the same bit again, so "ctrl-ctrl-S" equals "ctrl-S".
			str = str.toLowerCase();
			if (MASK_KEY_CTRL.equals(str)) {
			    mask |= InputEvent.CTRL_MASK;
			} else if (MASK_KEY_ALT.equals(str)) {
			    mask |= InputEvent.ALT_MASK;
			} else if (MASK_KEY_SHIFT.equals(str)) {
			    mask |= InputEvent.SHIFT_MASK;
			} else if (MASK_KEY_META.equals(str)) {
			    mask |= InputEvent.META_MASK;
			}
		}
		return mask;
	}

	/**
	 * 仮想キーコードの取得
	 * @param key キー文字列
	 * @return 仮想キーコード。該当しない場合は0
	 */
	protected int getVK_(String key) {
		int vk = 0;
		// A single character maps letters case-insensitively and digits to VK_0 through VK_9; any
		// other character, such as "+", leaves 0.
		if (key.length() == 1) {
			char ch = key.charAt(0);
			switch (ch) {
			case 'a':
			case 'A':
			    vk = KeyEvent.VK_A;
			    break;
			case 'b':
			case 'B':
			    vk = KeyEvent.VK_B;
			    break;
			case 'c':
			case 'C':
			    vk = KeyEvent.VK_C;
			    break;
			case 'd':
			case 'D':
			    vk = KeyEvent.VK_D;
			    break;
			case 'e':
			case 'E':
			    vk = KeyEvent.VK_E;
			    break;
			case 'f':
			case 'F':
			    vk = KeyEvent.VK_F;
			    break;
			case 'g':
			case 'G':
			    vk = KeyEvent.VK_G;
			    break;
			case 'h':
			case 'H':
			    vk = KeyEvent.VK_H;
			    break;
			case 'i':
			case 'I':
			    vk = KeyEvent.VK_I;
			    break;
			case 'j':
			case 'J':
			    vk = KeyEvent.VK_J;
			    break;
			case 'k':
			case 'K':
			    vk = KeyEvent.VK_K;
			    break;
			case 'l':
			case 'L':
			    vk = KeyEvent.VK_L;
			    break;
			case 'm':
			case 'M':
			    vk = KeyEvent.VK_M;
			    break;
			case 'n':
			case 'N':
			    vk = KeyEvent.VK_N;
			    break;
			case 'o':
			case 'O':
			    vk = KeyEvent.VK_O;
			    break;
			case 'p':
			case 'P':
			    vk = KeyEvent.VK_P;
			    break;
			case 'q':
			case 'Q':
			    vk = KeyEvent.VK_Q;
			    break;
			case 'r':
			case 'R':
			    vk = KeyEvent.VK_R;
			    break;
			case 's':
			case 'S':
			    vk = KeyEvent.VK_S;
			    break;
			case 't':
			case 'T':
			    vk = KeyEvent.VK_T;
			    break;
			case 'u':
			case 'U':
			    vk = KeyEvent.VK_U;
			    break;
			case 'v':
			case 'V':
			    vk = KeyEvent.VK_V;
			    break;
			case 'w':
			case 'W':
			    vk = KeyEvent.VK_W;
			    break;
			case 'x':
			case 'X':
			    vk = KeyEvent.VK_X;
			    break;
			case 'y':
			case 'Y':
			    vk = KeyEvent.VK_Y;
			    break;
			case 'z':
			case 'Z':
			    vk = KeyEvent.VK_Z;
			    break;
			case '0':
			    vk = KeyEvent.VK_0;
			    break;
			case '1':
			    vk = KeyEvent.VK_1;
			    break;
			case '2':
			    vk = KeyEvent.VK_2;
			    break;
			case '3':
			    vk = KeyEvent.VK_3;
			    break;
			case '4':
			    vk = KeyEvent.VK_4;
			    break;
			case '5':
			    vk = KeyEvent.VK_5;
			    break;
			case '6':
			    vk = KeyEvent.VK_6;
			    break;
			case '7':
			    vk = KeyEvent.VK_7;
			    break;
			case '8':
			    vk = KeyEvent.VK_8;
			    break;
			case '9':
			    vk = KeyEvent.VK_9;
			    break;
			default:
			    break;
			}
		} else {
			// Function-key names must be an upper-case F followed by a number from 1 to 24, so
			// "f5" or "F25" leaves 0.
			if (key.equals("F1")) {
			    vk = KeyEvent.VK_F1 ;
			} else if (key.equals("F2")) {
			    vk = KeyEvent.VK_F2 ;
			} else if (key.equals("F3")) {
			    vk = KeyEvent.VK_F3;
			} else if (key.equals("F4")) {
			    vk = KeyEvent.VK_F4;
			} else if (key.equals("F5")) {
			    vk = KeyEvent.VK_F5 ;
			} else if (key.equals("F6")) {
			    vk = KeyEvent.VK_F6 ;
			} else if (key.equals("F7")) {
			    vk = KeyEvent.VK_F7;
			} else if (key.equals("F8")) {
			    vk = KeyEvent.VK_F8;
			} else if (key.equals("F9")) {
			    vk = KeyEvent.VK_F9 ;
			} else if (key.equals("F10")) {
			    vk = KeyEvent.VK_F10 ;
			} else if (key.equals("F11")) {
			    vk = KeyEvent.VK_F11;
			} else if (key.equals("F12")) {
			    vk = KeyEvent.VK_F12;
			} else if (key.equals("F13")) {
			    vk = KeyEvent.VK_F13 ;
			} else if (key.equals("F14")) {
			    vk = KeyEvent.VK_F14 ;
			} else if (key.equals("F15")) {
			    vk = KeyEvent.VK_F15;
			} else if (key.equals("F16")) {
			    vk = KeyEvent.VK_F16;
			} else if (key.equals("F17")) {
			    vk = KeyEvent.VK_F17 ;
			} else if (key.equals("F18")) {
			    vk = KeyEvent.VK_F18 ;
			} else if (key.equals("F19")) {
			    vk = KeyEvent.VK_F19;
			} else if (key.equals("F20")) {
			    vk = KeyEvent.VK_F20;
			} else if (key.equals("F21")) {
			    vk = KeyEvent.VK_F21 ;
			} else if (key.equals("F22")) {
			    vk = KeyEvent.VK_F22 ;
			} else if (key.equals("F23")) {
			    vk = KeyEvent.VK_F23;
			} else if (key.equals("F24")) {
			    vk = KeyEvent.VK_F24;
			}
                }
		return vk;
	}
}
