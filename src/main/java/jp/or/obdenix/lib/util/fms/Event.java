/*
 * Carries the integer id that Stage uses to look up a transition; the id defaults to 0.
 */
package jp.or.obdenix.lib.util.fms;

public class Event {

	private int eventId_=0;

	public Event(int eventId) {
		eventId_ = eventId;
	}

	public Event() {
	}

	public int getEventId() {
		return eventId_;
	}

	public void setEventId(int evId) {
		eventId_ = evId;
	}

}
