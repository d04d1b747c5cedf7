package jp.or.obdenix.xsaku.view;

import jp.or.obdenix.lib.lang.StringUtility;

/**
 * This class represents cell's value.
 * 
 *
 */
public class CellValue {
	/**
	 * Values for type_; the constructor does not check that a given type is one of these.
	 */
	public static final int HAS_NO_VALUE = 1;
	public static final int HAS_VALUE = 2;
	public static final int CANNOT_HAS_VALUE = 3;
	public static final int HAS_NO_ELEMENT = 4;

	/**
	 * Zero matches none of the type constants.
	 */
	private int type_ = 0;
	
	private String value_ = null;

	/**
	 * Constructor
	 * 
	 * @param type
	 * @param value Accepts null.
	 */
	public CellValue(int type, String value) {
		type_ = type;
		value_ = value;
	}
	
	/**
	 * Returns the value of cell as String
	 * 
	 * @return value
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return getValue();
	}
	
	/**
	 * Returns cell's type.
	 * The type is defined by constants of this class
	 * 
	 * @return type
	 */
	public int getType() {
		return type_;
	}
	
	/**
	 * Returns the value of cell
	 * 
	 * @return value. Returns empty string ("") if the class has null value.
	 */
	public String getValue() {
		// A null value_ is returned as an empty string, so toString yields no null.
		return StringUtility.nullToEmpty(value_);
	}
}
