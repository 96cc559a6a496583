package crash;

/**
 * Source of the settings that a crash reporter is built with.
 */
public interface SettingsSource {
}
