package app.event;

/**
 * Runs a {@link TimedTask} when its time comes.
 */
public interface Scheduler {
}
