package app.event;

/**
 * Event data handed to the service by {@link IEventService#sendEvent}.
 */
public interface EventData {
}
