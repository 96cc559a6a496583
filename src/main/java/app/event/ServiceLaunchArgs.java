package app.event;

/**
 * What the service was launched with.
 */
public interface ServiceLaunchArgs {
}
