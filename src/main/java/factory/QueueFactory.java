package factory;

/**
 * Makes a new, empty queue on each call.
 */
public interface QueueFactory {
    /**
     * Returns a new, empty queue on each call, typed as Object.
     */
    Object create();
}
