package app.event;

/**
 * The flags the tasks read.
 */
public final class Flags {
    /**
     * A shared identity key; ValueHolder has no state, so only the reference matters.
     */
    public static final ValueHolder followUpFlag = new ValueHolder();
}
