package app.event;

/**
 * A stored time in milliseconds; zero while none is stored.
 */
public final class TimeStore {
    /**
     * Volatile so a time set on one thread is seen by readers on others.
     */
    private volatile long value;

    public final long getValue() {
        return value;
    }

    public final void setValue(long value) {
        this.value = value;
    }
}
