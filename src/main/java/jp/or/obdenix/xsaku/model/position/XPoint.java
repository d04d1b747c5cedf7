package jp.or.obdenix.xsaku.model.position;

/**
 * DOM内の位置を表現するためのデータクラスです。<br>
 * DOMの位置は1つのノードを、1つのポイントで指し示します。<br>
 * ソート順の順序・DOMのノード名・ノードの種類で1つのポイントを表現します。
 */
public class XPoint {
	/** ノードの順序 */
	private int order_ = 0;
	/** ノード名 */
	private String name_ = null;
	/** ノードタイプ */
	private int type_ = 0;

	/**
	 * パスの(部分パス)を作成します。<br>
	 * 1つのノードに割り当てられる1つのポイントです。
	 * 
	 * @param order ノードの順序
	 * @param name ノード名
	 * @param type ノードタイプ
	 */
	XPoint(int order, String name, int type) {
		// Nothing is checked: order and type are stored as given and name may be null.
		this.order_ = order;
		this.name_ = name;
		this.type_ = type;
		return;
	}

	/**
	 * ノードの順序を返します。
	 * 
	 * @return ノードの順序
	 */
	public int getOrder() {
		return order_;
	}

	/**
	 * ノード名を返します。
	 * 
	 * @return ノード名
	 */
	public String getName() {
		return name_;
	}

	/**
	 * ノードタイプを返します。
	 * 
	 * @return ノードタイプ
	 */
	public int getType() {
		return type_;
	}

	/**
	 * 指定したオブジェクトと同一であるかを調べます。<br>
	 * 指定されたオブジェクトと同一クラスで、order・name・typeが同じデータか調べてます。
	 * 
	 * @param o 比較対象オブジェクト
	 * @return 比較対象オブジェクトとorder,name,type全て同じ場合true。 以外の場合false。
	 */
	public boolean equals(final Object o) {
		boolean match = false;

		if (o != null && o instanceof XPoint) {
			XPoint point = (XPoint) o;
			// Points are equal only when order, name and type all agree. A null name here never
			// matches a non-null name.
			if (order_ == point.order_) {
				if (name_ == null && point.name_ != null) {
					return match;
				}
				if (name_.equals(point.name_)) {
					if (order_ == point.order_) {
						if (type_ == point.type_) {
							match = true;
						}
					}
				}
			}
		}
		return match;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(name_);
		buf.append("(");
		// order_ is zero-based but printed one-based, so order 0 with name "a" prints "a(1)".
		buf.append(Integer.toString(order_ + 1));
		buf.append(")");
		return buf.toString();
	}

}
