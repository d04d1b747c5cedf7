/*
 * A condition stored with each transition record; Stage.transit does not call accept.
 */
package jp.or.obdenix.lib.util.fms;

public interface Guard {

	public static final Guard NO_GUARD = new NoGuard();

	public boolean accept(Stage stage);

}
