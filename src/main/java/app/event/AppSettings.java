package app.event;

/**
 * The app's settings: the app id in use and the flags enabled for a package.
 */
public abstract class AppSettings {
    // The app id in use; null until one is set.
    public String appId;

    public final String getAppId() {
        return appId;
    }

    /** Called after a new app id replaced an earlier one. */
    public abstract void onIdChanged();

    /**
     * Whether the flag is on for the package; the flag object itself is the key.
     */
    public abstract boolean isEnabled(String packageName, ValueHolder flag);
}
