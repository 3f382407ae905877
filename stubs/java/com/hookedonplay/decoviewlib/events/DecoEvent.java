// Stand-in for DecoView's DecoEvent: a timed change of a series, either showing/hiding it
// (EVENT_SHOW) or moving its arc to a position (EVENT_MOVE).
package com.hookedonplay.decoviewlib.events;

public class DecoEvent {
    public enum EventType { EVENT_SHOW, EVENT_MOVE }

    private final EventType eventType;
    private final boolean show;
    private final float endPosition;
    private final int index;
    private final long delay;
    private final long duration;

    private DecoEvent(Builder b) {
        eventType = b.eventType;
        show = b.show;
        endPosition = b.endPosition;
        index = b.index;
        delay = b.delay;
        duration = b.duration;
    }

    public EventType getEventType() {
        return eventType;
    }

    /** For EVENT_SHOW: true shows the series, false hides it. */
    public boolean getShow() {
        return show;
    }

    /** For EVENT_MOVE: where the arc ends. */
    public float getEndPosition() {
        return endPosition;
    }

    /** The series the event applies to; -1 (not set) means every series. */
    public int getIndex() {
        return index;
    }

    public long getDelay() {
        return delay;
    }

    public long getDuration() {
        return duration;
    }

    public static class Builder {
        private final EventType eventType;
        private final boolean show;
        private final float endPosition;
        private int index = -1;
        private long delay;
        private long duration;

        public Builder(EventType eventType, boolean show) {
            this.eventType = eventType;
            this.show = show;
            this.endPosition = 0f;
        }

        public Builder(float endPosition) {
            this.eventType = EventType.EVENT_MOVE;
            this.show = true;
            this.endPosition = endPosition;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}
