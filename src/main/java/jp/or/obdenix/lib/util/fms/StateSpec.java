/*
 * The hooks a State forwards its enter, exit, unmatched-event and every-event calls to.
 */
package jp.or.obdenix.lib.util.fms;

public interface StateSpec {

    public void onEnter(Stage stage);

    public void onExit(Stage stage);

    public void onDefault(Stage stage);

    public void onEvent(Stage stage);

}
