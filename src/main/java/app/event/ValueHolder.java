package app.event;

/**
 * A flag: an identity key whose value the settings give (see {@link AppSettings#isEnabled}).
 */
public final class ValueHolder {
}
