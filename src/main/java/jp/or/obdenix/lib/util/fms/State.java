/*
 * A node of the machine that maps event ids to transition records and forwards its enter, exit,
 * default and event hooks to a StateSpec. Each connect overload fills one Record: when parts are
 * left out, NO_ACTION, NO_GUARD or the same state for both outcomes is used. A later connect for
 * the same id replaces the earlier one. States made with the no-arg constructor share a single
 * StateSpecAdapter whose hooks do nothing.
 */
package jp.or.obdenix.lib.util.fms;

import java.util.Hashtable;

public class State {

    private static final StateSpec default_ = new StateSpecAdapter();

    private StateSpec spec_=null;

    public State(StateSpec spec) {
        spec_ = spec;
    }

    public State() {
        spec_ = default_;
    }

    public void setSpec(StateSpec spec) {
        spec_ = spec;
    }

    protected void onEnter(Stage stage) {
        spec_.onEnter(stage);
    }

    protected void onExit(Stage stage) {
        spec_.onExit(stage);
    }

    protected void onDefault(Stage stage) {
        spec_.onDefault(stage);
    }

    protected void onEvent(Stage stage) {
        spec_.onEvent(stage);
    }

    /**
     * Keyed by Integer event id and package-visible, so Stage reads it directly during transit.
     */
    Hashtable table_ = new Hashtable();

    /**
     * tstate_ is used when the action returns nonzero and fstate_ when it returns 0; guard_ is
     * only stored.
     */
    final class Record {
        Action action_;
        State tstate_;
        State fstate_;
        Guard guard_;
        Record(Action act, State tres, State fres, Guard guard) {
            action_ = act;
            tstate_ = tres;
            fstate_ = fres;
            guard_ = guard;
        }
    }

    public final void connect(int evID, Action act, State tres, State fres, Guard guard) {
        table_.put(new Integer(evID), new Record(act, tres, fres, guard));
    }

    public final void connect(int evID, Action act, State tres, State fres) {
        this.connect(evID, act, tres, fres, Guard.NO_GUARD);
    }

    public final void connect(int evID, Action act, State next, Guard guard) {
        this.connect(evID, act, next, next, guard);
    }

    public final void connect(int evID, Action act, State next) {
        this.connect(evID, act, next, next, Guard.NO_GUARD);
    }

    public final void connect(int evID, State next, Guard guard) {
        this.connect(evID, Action.NO_ACTION, next, next, guard);
    }

    public final void connect(int evID, State next) {
        this.connect(evID, Action.NO_ACTION, next, next, Guard.NO_GUARD);
    }

    /**
     * After removal, that event id falls through to onDefault and the state does not change.
     */
    public final void disconnect(int evID) {
        table_.remove(new Integer(evID));
    }

    /**
     * Ignores actionResult and returns this state, so the state chosen from the record is entered
     * as is.
     */
    State getNextState(int actionResult) {
        return this;
    }

}
