package crash;

import java.io.File;

/**
 * Crash data is kept in a directory as one file per session, named by the session id; a closed
 * session's file becomes a report, named with REPORT_SUFFIX, until it is submitted.
 */
public final class ReportFileStore {
    public static final String REPORT_SUFFIX = ".report";
    public final File directory;

    public ReportFileStore(File directory) {
        this.directory = directory;
    }

    public final boolean hasCrashDataForSession(String sessionId) {
        return new File(this.directory, sessionId).isFile();
    }
}
