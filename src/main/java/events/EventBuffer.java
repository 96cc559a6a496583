package events;

/**
 * Buffer of the most recent events, holding at most maxSize of them.
 */
public final class EventBuffer {
    /**
     * The upper bound on buffered events; past it, only the most recent are kept.
     */
    public final int maxSize;

    public EventBuffer(int maxSize) {
        this.maxSize = maxSize;
    }
}
