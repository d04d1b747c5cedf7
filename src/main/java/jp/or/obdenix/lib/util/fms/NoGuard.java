/*
 * Accepts every stage; connect stores it when no guard is passed.
 */
package jp.or.obdenix.lib.util.fms;

final class NoGuard implements Guard {

	public boolean accept(Stage stage) {
		return true;
	}

}
