/*
 * Immutable holder for one event as taken in: its name, parameters, origin and timestamp, all set
 * once by the constructor.
 */
package app.event;

/**
 * An event as the service takes it.
 */
public final class RawEvent {
    public final String name;
    /**
     * The reference is final, but the bundle inside it can still change; toBundle gives a separate
     * copy.
     */
    public final EventParams params;
    public final String origin;
    public final long timestamp;

    public RawEvent(String name, EventParams params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }
}
