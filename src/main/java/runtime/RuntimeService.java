package runtime;

/**
 * The runtime that an app's components run in.
 */
public interface RuntimeService {
}
