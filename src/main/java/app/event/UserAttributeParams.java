/*
 * Immutable bundle of an attribute's name, timestamp, value and origin, all fixed by the
 * constructor.
 */
package app.event;

/**
 * The parts a {@link UserAttribute} is made from.
 */
public final class UserAttributeParams {
    public final String name;
    public final long timestamp;
    /**
     * Typed as Object, so any kind of value fits here.
     */
    public final Object value;
    public final String origin;

    public UserAttributeParams(String name, long timestamp, Object value, String origin) {
        this.name = name;
        this.timestamp = timestamp;
        this.value = value;
        this.origin = origin;
    }
}
