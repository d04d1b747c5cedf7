/*
 * Drives a state machine, holding the current state and the last event. init enters a start state
 * after running an action. transit stores the event and calls the state's onEvent, then looks up
 * the event id. If no record matches, it calls onDefault and keeps the state. Otherwise it calls
 * onExit, runs the action, picks tstate or fstate by the result, and calls onEnter on the new
 * state. init must come before transit, or getState() is null.
 */
package jp.or.obdenix.lib.util.fms;

public class Stage {

    private State state_=null;
    private Event event_=null;

    public State getState() {
        return state_;
    }

    public Event getEvent() {
        return event_;
    }

    /**
     * The action result is passed only to getNextState, which for State returns next itself, so
     * init always enters next.
     */
    public final void init(Action act, State next) {
        setState(next.getNextState(act.execute(this)));
        getState().onEnter(this);
    }

    public final void init(State next) {
        init(Action.NO_ACTION, next);
    }

    public final void transit(Event event) {

        setEvent(event);

        State state = getState();
        state.onEvent(this);

        // The lookup uses a boxed id, and Integer keys compare by value, so a new Integer still
        // finds the entry.
        State.Record rec = (State.Record)state.table_.get(new Integer(getEvent().getEventId()));
        if(rec == null) {
            state.onDefault(this);
        } else {
            state.onExit(this);

            int actionResult = rec.action_.execute(this);

            // A result of 0 picks fstate_; any other value, such as 1 from NO_ACTION, picks
            // tstate_.
            State next = (actionResult != 0 ? rec.tstate_ : rec.fstate_);

            setState(next.getNextState(actionResult));
            getState().onEnter(this);
        }
    }

    void setState(State next) {
        state_ = next;
    }

    void setEvent(Event event) {
        event_ = event;
    }

}
