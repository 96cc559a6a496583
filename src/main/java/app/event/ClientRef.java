package app.event;

/**
 * Marker interface for objects kept by a {@link ReferenceHolder}.
 */
public interface ClientRef {
}
