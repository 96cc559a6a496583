package crash;

import marker.MarkerFile;
import settings.SettingsManager;
import tasks.TaskResult;
import tasks.TaskResults;

import java.io.File;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Holds the crash marker, the worker that its work runs on, the current session id and the store
 * of each session's crash data; closes sessions into reports and submits those to its sender.
 */
public final class CrashReportingCore {
    public final MarkerFile crashMarker;
    public final SerialDispatcher worker;
    public final ReportFileStore crashDataSource;
    private final String sessionId;
    private final Consumer<File> reportSender;
    // Set while an uncaught exception is being handled.
    public volatile boolean handlingException;

    public CrashReportingCore(MarkerFile crashMarker, SerialDispatcher worker, ReportFileStore crashDataSource, String sessionId, Consumer<File> reportSender) {
        this.crashMarker = crashMarker;
        this.worker = worker;
        this.crashDataSource = crashDataSource;
        this.sessionId = sessionId;
        this.reportSender = reportSender;
    }

    public final String getCurrentSessionId() {
        return this.sessionId;
    }

    public final boolean isHandlingException() {
        return this.handlingException;
    }

    // Turns the crash data of each stored session, except the current one when skipCurrent, into a report.
    public final void closeSessions(boolean skipCurrent, SettingsManager settings) {
        // listFiles returns null if the directory is missing or unreadable; that case is treated
        // as empty.
        File[] files = this.crashDataSource.directory.listFiles(File::isFile);
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName();
            // Files that already carry the suffix are left alone; the current session stays open
            // only when skipCurrent is set.
            if (!name.endsWith(ReportFileStore.REPORT_SUFFIX) && !(skipCurrent && name.equals(this.sessionId))) {
                // Example: file abc becomes abc.report in the same directory.
                file.renameTo(new File(file.getParentFile(), name + ReportFileStore.REPORT_SUFFIX));
            }
        }
    }

    // Once the settings are there, hands each report to the sender in name order and deletes it;
    // the result is the number submitted, or the settings task's failure.
    public final TaskResult<Integer> submitAllReports(TaskResult<SettingsManager.Settings> settingsTask) {
        // A failed settings task fails the result too, and no report is sent or deleted.
        if (settingsTask.exception != null) {
            return TaskResults.forException(settingsTask.exception);
        }
        File[] reports = this.crashDataSource.directory.listFiles((dir, name) -> name.endsWith(ReportFileStore.REPORT_SUFFIX));
        if (reports == null) {
            reports = new File[0];
        }
        // All reports share one directory, so sorting by path sends them in name order.
        Arrays.sort(reports);
        for (File report : reports) {
            // A report is deleted only after the sender returns; if the sender throws, the loop
            // stops and this report is kept.
            this.reportSender.accept(report);
            report.delete();
        }
        return new TaskResult<>(reports.length, null);
    }
}
