/*
 * Implements every StateSpec hook as a no-op, so a subclass can override only the hooks it needs.
 */
package jp.or.obdenix.lib.util.fms;

public class StateSpecAdapter implements StateSpec {

    public void onEnter(Stage stage) {
    }

    public void onExit(Stage stage) {
    }

    public void onDefault(Stage stage) {
    }

    public void onEvent(Stage stage) {
    }

}
