package appdata;

/**
 * The app's identity and version data that a crash reporter is built with.
 */
public interface ApplicationData {
}
