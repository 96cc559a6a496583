package crash;

/**
 * Registered with the data collection handler on behalf of its reporter.
 */
public final class ReporterCallback {
    public final CrashReporter controller;

    public ReporterCallback(CrashReporter controller) {
        this.controller = controller;
    }
}
