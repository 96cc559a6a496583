package inject;

/**
 * Provides a component of type T.
 */
public interface ComponentProvider<T> {
}
