/*
 * Does nothing and returns 1, so Stage follows the tstate of the transition.
 */
package jp.or.obdenix.lib.util.fms;

final class NoAction implements Action {

	public int execute(Stage stage) {
		return 1;
	}

}
