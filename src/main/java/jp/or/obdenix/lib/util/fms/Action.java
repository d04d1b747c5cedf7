/*
 * A step run on a transition; Stage goes to tstate on a nonzero result and to fstate on zero.
 */
package jp.or.obdenix.lib.util.fms;

public interface Action {

	public static final Action NO_ACTION = new NoAction();

	public int execute(Stage stage);

}
