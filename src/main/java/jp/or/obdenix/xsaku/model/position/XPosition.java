/*
 * Records where a node sits in a DOM tree as two root-to-node paths of XPoint values, so the node
 * can be found again by walking down from a root element. The full path holds one point per node
 * with DOMUtility's node order, name and type, while the element path keeps only element nodes
 * with DOMUtility's element order. The resolve methods walk one of these paths from a given root,
 * checking names at each step and returning null at the first mismatch. Equality, hashing,
 * containment and toString all work on the full path only; after dispose clears it, getOrder
 * returns -1 and toString an empty string.
 */
package jp.or.obdenix.xsaku.model.position;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.or.obdenix.lib.xml.DOMUtility;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * ドキュメント内の位置を保持するクラスです。<br>
 * DOMでは1つのノードをあらわすには、そのノードまでのパスを利用して指し示します。<br>
 * XPositionでもノードまでのパスをXPoint配列として保持、1つのノードを指し示します。<br>
 *
 */
public class XPosition {

	/** 	ノードのpathの区切り文字 */
	public static final String SEPARATOR = "/";

	/** パス(部分パス) */
	private XPoint[] path_ = null;
	/** 要素のみで構成したパス */
	private XPoint[] elementPath_ = null;

	/**
	 * ノードまでのパスを構築します。<br>
	 * 指定されたノードより、DOMのルートまでの部分インデックスを保持します。
	 * 
	 * @param node
	 *            対象ノード
	 */
	public XPosition(Node node) {
		// Collects the node and its ancestors, inserting each parent at index 0 so the list runs
		// from the topmost node down to the target; the walk stops before the Document node, so
		// that node never becomes part of the path.
		Node nd = null;
		List points = new ArrayList();
		points.add(node);
		nd = node.getParentNode();
		while (nd != null && nd.getNodeType() != Node.DOCUMENT_NODE) {
			points.add(0, nd);
			nd = nd.getParentNode();
		}
		// One XPoint per collected node in the same root-first order, so for a text node under
		// /a/b the array holds three points.
		int size = points.size();
		path_ = new XPoint[size];
		for (int i = 0; i < size; i++) {
			Node n = (Node) points.get(i);
			path_[i] = new XPoint(
					DOMUtility.getNodeOrder(n),
					DOMUtility.getNodeName(n),
					n.getNodeType());
		}

		//要素までのパス作成
		List nodes = new ArrayList();
		// Only element nodes enter the element path, so for a text target the element path ends at
		// its parent element.
		for (int i = 0; i < size; i++) {
			Node n = (Node) points.get(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) n;
				int order = DOMUtility.getElementOrder(element);
				XPoint p = new XPoint(order, DOMUtility.getNodeName(n),	n.getNodeType());
				nodes.add(p);
			}
		}

		// elementPath_ stays null when no element appears in the chain; getParentPosition then
		// returns null and elementIterator yields nothing.
		if (!nodes.isEmpty()) {
			elementPath_ = new XPoint[nodes.size()];
			nodes.toArray(elementPath_);
		}
		return;
	}

	/**
	 * ポイント配列から位置を作成します。
	 * @param path 変換元ポイント
	 * @param elementPath 要素のみのポイント
	 */
	private XPosition(XPoint[] path, XPoint[] elementPath) {
		// Keeps the given arrays as they are; getParentPosition passes freshly copied arrays here.
		path_ = path;
		elementPath_ = elementPath;
	}

	/**
	 * DOM内から指し示すノードを取得します。
	 * @param root ルートノード
	 * @return パスにより指し示されたノード
	 */
	public Node resolve(Element root) {
		Node node = null;
		// Only the first point's name is checked against root, not its order or type; a root with
		// another name gives null.
		if (isMatchRootPoint_(root, path_[0])) {
			node = root;} else {
			return node;
		}
		// Each later point is looked up under the current node by its order and kept only if its
		// name matches, so a node at that order with a different name ends the walk with null.
		for (int i = 1; i < path_.length; i++) {
			node = resolve_(node, path_[i]);
			if (node == null) {
				return node;
			}
		}
		return node;
	}

	/**
	 * True only when both are non-null and the point's name equals DOMUtility's name for root.
	 */
	private boolean isMatchRootPoint_(Node root, XPoint point) {
		boolean match = false;
		if (root == null || point == null) { return match; }
		String name = DOMUtility.getNodeName(root);
		if (!point.getName().equals(name)) { return match; }
		match = true;
		return match;
	}

	/**
	 * Returns the node of parent at the point's order, or null when there is none or when its name
	 * differs from the point's.
	 */
	private Node resolve_(Node parent, XPoint point) {
		String pointName = point.getName();
		Node node = DOMUtility.getNodeByOrder(parent, point.getOrder());
		if (node != null) {
			String nodeName = DOMUtility.getNodeName(node);
			if (!point.getName().equals(nodeName)) {
				node = null;
			}
		}
		return node;
	}

	/**
	 * 要素を表すノードを取得します。<br>
	 * 要素の順序のみで作成したパスを用いて要素を取得します。
	 * @param root ルートノード
	 * @return 要素を指し示すノード
	 */
	public Element resolveElement(Element root) {
		Element element = null;
		// Same walk as resolve, but over the element path and with
		// DOMUtility.getElementByElementOrder for each step.
		if (isMatchRootPoint_(root, elementPath_[0])) {
			element = root;} else {
			return element;
		}
		for (int i = 1; i < elementPath_.length; i++) {
			element = resolveElement_(element, elementPath_[i]);
			if (element == null) {
				return element;
			}
		}
		return element;
	}

	private Element resolveElement_(Element parent, XPoint point) {
		String pointName = point.getName();
		Element node = DOMUtility.getElementByElementOrder(parent, point.getOrder());
		if (node != null) {
			String nodeName = DOMUtility.getNodeName(node);
			if (!point.getName().equals(nodeName)) {
				node = null;
			}
		}
		return node;
	}

	/**
	 * DOMツリー内の上位ノードを取得します。
	 * @param root ルートノード
	 * @return 上位ノード
	 */
	public Node resolveParent(Node root) {
		Node node = null;
		if (isMatchRootPoint_(root, path_[0])) {
			node = root; } else {
			return node;
		}
		// Stops one point short of the end, so the result is the node holding the target; for a
		// one-point path the loop does not run and the matched root itself is returned.
		for (int i = 1; i < path_.length - 1; i++) {
			node = resolve_(node, path_[i]);
			if (node == null) {
				return node;
			}
		}
		return node;
	}

	/**
	 * 資源の解放をします。
	 */
	public void dispose() {
		// Only path_ is cleared; resolveElement and elementIterator still read elementPath_.
		if (path_ != null) {
			int max = path_.length;
			for (int i = 0; i < max; i++) {
				path_[i] = null;
			}
		}
		path_ = null;
		return;
	}

	/**
	 * 位置を表すノードの順序を取得します。
	 * @return ノードの順序
	 */
	public int getOrder() {
		// -1 marks a disposed position; otherwise this is the last point's order, that of the
		// target node itself.
		int ret = -1;
		if (path_ != null) {
			ret = path_[path_.length - 1].getOrder();
		}
		return ret;
	}

	/**
	 * 位置の親の位置を取得します。 
	 * @return 親要素の位置
	 */
	public XPosition getParentPosition() {
		XPoint[] parentPath = null;
		// Returns null for a disposed position, when the path has one point or none, or when no
		// element lies above the node.
		if (path_ == null) { return null; }
		if (path_.length <= 1) { return null; }
		// Copies all but the last point, so for a text node under /a/b the parent path is /a/b.
		parentPath = new XPoint[path_.length - 1];
		System.arraycopy(path_, 0, parentPath, 0, parentPath.length);

		XPoint[] parentElementPath = null;
		if (elementPath_ == null) { return null; }
		int elementLength = elementPath_.length;
		// The element path already ends at the parent unless the node itself is an element.
		if (path_[path_.length - 1].getType() == Node.ELEMENT_NODE) {
			elementLength--;
		}
		// For an element target at /a/b the element path a,b shrinks to a; for a text target under
		// b it stays a,b. Zero left means no element lies above, so null is returned.
		if (elementLength < 1) { return null; }
		parentElementPath = new XPoint[elementLength];
		System.arraycopy(elementPath_, 0, parentElementPath, 0, parentElementPath.length);
		return new XPosition(parentPath, parentElementPath);
	}

	/**
	 * ノードの位置を表現する自インスタンスの各ポイントを返すイテレータ取得します。
	 * @return イテレータ
	 */
	public Iterator iterator() {
		return new PointIterator(path_);
	}

	/**
	 * 要素のみで指し示すノードの位置を表現する自インスタンスの各ポイントを返すイテレータ取得します。
	 * @return イテレータ
	 */
	public Iterator elementIterator() {
		return new PointIterator(elementPath_);
	}

	/**
	 * 自インスタンスのハッシュコードを生成します。
	 * ポイントのそれぞれの構造をハッシュコードを線形的に表現します。<br>
	 * パスのノードの順序のみでハッシュコードを作成します。
	 * @param path 作成元パス
	 * @return 作成されたハッシュコード
	 */
	private int createHashCode_(XPoint[] path) {
		// Concatenates the orders as decimal digits and parses the result, so orders 0 and 2 give
		// "02" and then 2.
		int code = 0;
		if (path == null || path.length == 0) { return code; }
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < path.length; i++) {
			XPoint point = path[i];
			buf.append(point.getOrder());
		}
		code = Integer.parseInt(new String(buf));
		return code;
	}
	/**
	 * 指定されたオブジェクトと同一であるかを調べます。<br>
	 * パスのそれぞれのノードの順序・ノード名・ノードタイプが同一な場合に、同位置にあると判定します。
	 * @param o 同位置を調べるオブジェクト
	 * @return パスのノードの順序・ノード名・ノードタイプが同一な場合はtrue以外の場合false。
	 */
	public boolean equals(Object o) {
		boolean ret = false;

		// An Element argument is first turned into its own XPosition, so a position can be
		// compared directly with a DOM element; any other type gives false.
		if (o != null) {
			if (o instanceof XPosition) {
				XPosition position = (XPosition) o;
				ret = equals_(position);
			} else if (o instanceof Element) {
				Element e = (Element) o;
				ret = equals_(new XPosition(e));
			}
		}
		return ret;
	}

	/**
	 * パスのノードの順序からハッシュコードを返します。
	 * @return ハッシュコード
	 */
	public int hashCode() {
		// Mixes only the orders, which equals also compares, so equal positions hash alike; orders
		// 0 then 2 give 31*0+0=0, then 31*0+2=2.
		int code = 0;
		if (path_ != null) {
			for (int i = 0; i < path_.length; i++) {
				code = 31 * code + path_[i].getOrder();
			}
		}
		return code;
	}

	private boolean equals_(XPosition position) {
		// Only the full path is compared; the element path is not consulted.
		return equalsPoints(position.path_);
	}

	/**
	 * 指定したポイント配列と、自インスタンスの各データが同じかを調べます。
	 * @param points 比較対象データ
	 * @return 全て同じ場合true以外はfalse
	 */
	private boolean equalsPoints(final XPoint[] points) {
		// Two disposed positions count as equal, a disposed and a live one do not, and otherwise
		// lengths and every point must match.
		if (path_ != null) {
			if (points == null) return false;
			if (path_.length != points.length) return false;
			for (int i = 0; i < path_.length; i++) {
				if (!path_[i].equals(points[i])) return false;
			}
		} else {
			if (points != null) {return false; }
		}
		return true;
	}

	/**
	 * 指定されたXPositionに対して、包括の関係か否かを調べます。<br>
	 * 包括関係とは指定されたパスが、自インスタンスのパスの下位にあたる位置にあるかを調べます。
	 * @param position 包括関係か調べるパス情報
	 * @return 包括関係のある場合true。以外の場合false。
	 */
	public boolean isUnderPosition(final XPosition position) {
		boolean ret = false;
		// A null argument throws NullPointerException, and a disposed path on either side throws
		// IllegalStateException.
		if (position == null) {
			throw new NullPointerException();

		} else if (path_ != null && position.path_ != null) {
			// Only a strictly longer path can lie beneath this one, so the same position gives
			// false.
			if (path_.length < position.path_.length) {

				int i = 0;
				// Every point of this path must match the start of the other; /a(1) contains
				// /a(1)/b(2) but not /c(1)/b(2).
				while (i < path_.length) {
					XPoint mine = path_[i];
					XPoint his = position.path_[i];
					if (!mine.equals(his)) {
						return ret;
					}
					i++;
				}
				if (i < path_.length) {
					return ret;
				} else {
					return true;
				}

			} else {
				return ret;
			}

		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * XPositionを表す文字列を返します。
	 * @return 文字列
	 */
	 public String toString(){
	 	StringBuffer buf = new StringBuffer();
		// Builds text such as /a(1)/b(3), since XPoint shows each order plus one; a disposed
		// position gives an empty string.
		if (path_ != null) {
			for (int i = 0; i < path_.length; i++) {
				buf.append(SEPARATOR);
				buf.append(path_[i].toString());
			}
		}
	 	return new String(buf);
	 }

	/**
	 * XPointとしての位置をイテレートします。<br>
	 * ポイントの階層としてのイテレーターです。<br>
	 * ルートノードから、最終的な自インスタンスの表現位置まで順番に返します。
	 */
	class PointIterator implements Iterator {
		/** 現在の位置 */
		private int currentPos_ = 0;
		/** ポイント配列 */
		private XPoint[] points_ = null;

		/**
		 * XPointのIteratorを作成します。
		 * @param points 反復計算するポイント配列
		 */
		PointIterator(XPoint[] points) {
			points_ = points;
			return;
		}

		/**
		 * 反復処理でデーターが次にあるかを調べます。
		 * @return 次にITEMが存在する場合true以外の場合false。
		 */
		public boolean hasNext() {
			// A null array, as from elementIterator when no element path exists, yields nothing.
			if (points_ == null) return false;
			return (currentPos_ < points_.length);
		}

		/**
		 * 反復処理でXPointとしてのデーターを次に返します。
		 * @return XPoint
		 */
		public Object next() {
			// Callers must check hasNext first, since reading past the end throws
			// ArrayIndexOutOfBoundsException.
			if (points_ == null) {return null; }
			return points_[currentPos_++];
		}

		/** 未実装 */
		public void remove() {
			return;
		}
	}
}
