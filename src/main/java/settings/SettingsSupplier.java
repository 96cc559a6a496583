package settings;

/**
 * Supplies the crash reporting settings.
 */
public interface SettingsSupplier {
}
