package app.event;

/**
 * The flags the value suppliers and tasks read.
 */
public final class Flags {
    public static final ValueHolder valueHolder = new ValueHolder();
    public static final ValueHolder followUpFlag = new ValueHolder();
}
