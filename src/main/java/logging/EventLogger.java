package logging;

/**
 * Logs analytics events on behalf of a crash reporter.
 */
public interface EventLogger {
}
