/*
 * Robolectric tests for CrashReporter's report collection and crash-marker handling. setUp builds
 * a reporter over a temporary sessions folder and a single-thread executor. It swaps in a marker
 * file at a temporary path and a CrashReportingCore whose sender records each report's name,
 * together with whether the marker existed at send time. "current" is the open session. collect
 * runs collectReports on serialDispatcher. awaitQueued then queues an empty task, whose completion
 * means that all work queued before it has run.
 */
package crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import marker.MarkerFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import platform.AppInstance;
import settings.SettingsManager;
import settings.SettingsSupplier;
import tasks.TaskResult;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashReporterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Handed to the reporter and shut down after each test.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    // Names of the submitted reports, each with whether the crash marker existed at that time.
    private final List<String> sent = new ArrayList<>();
    private File sessions, marker;
    private CrashReporter reporter;

    @Before
    public void setUp() throws Exception {
        sessions = tmp.newFolder("sessions");
        marker = new File(tmp.getRoot(), "crash_marker");
        // One store shared by the reporter and the core, so both see the same session files.
        ReportFileStore store = new ReportFileStore(sessions);
        reporter = new CrashReporter(new AppInstance(RuntimeEnvironment.getApplication()), null, null, store,
                callback -> { }, null, null, executor);
        reporter.crashMarkerFile = new MarkerFile(marker);
        // "current" names the session treated as still open, so collection leaves it alone.
        reporter.core = new CrashReportingCore(reporter.crashMarkerFile, reporter.serialDispatcher, store, "current",
                report -> sent.add(report.getName() + ":" + marker.exists()));
    }

    @After
    public void tearDown() {
        executor.shutdownNow();
    }

    // Runs collectReports on the dispatcher, then waits for the work it queued.
    private TaskResult<?> collect(SettingsSupplier supplier) throws Exception {
        // Called directly, collectReports throws IllegalStateException, as the last failure check
        // shows, so it is submitted to the dispatcher; get() waits for its TaskResult.
        TaskResult<?> result = reporter.serialDispatcher.submit(
                () -> CrashReporter.collectReports(reporter, supplier)).get();
        awaitQueued();
        return result;
    }

    private void awaitQueued() throws Exception {
        // An empty task: its completion means every task queued before it has already run.
        reporter.serialDispatcher.submit(() -> null).get();
    }

    private static SettingsManager settings(boolean collectReports) {
        return new SettingsManager(new SettingsManager.Settings(new SettingsManager.Features(collectReports)));
    }

    @Test
    public void collectReportsSubmitsClosedSessionsAndRemovesMarker() throws Exception {
        assertTrue(new File(sessions, "earlier").createNewFile());
        assertTrue(new File(sessions, "current").createNewFile());
        // One report sent: "earlier" becomes "earlier.report", while "current" stays as a session
        // file.
        assertEquals(1, collect(settings(true)).result);
        // ":true" shows the marker existed while the report was sent, and the check two lines
        // below shows it removed afterwards.
        assertEquals(List.of("earlier.report:true"), sent);
        assertTrue(new File(sessions, "current").exists());
        assertFalse(marker.exists());
    }

    @Test
    public void collectReportsFailures() throws Exception {
        assertTrue(new File(sessions, "earlier").createNewFile());
        assertEquals("Collection of crash reports disabled in Crashlytics settings.",
                collect(settings(false)).exception.getMessage());
        assertFalse(marker.exists());
        // A supplier that is not a SettingsManager fails with a ClassCastException, carried in the
        // result.
        assertTrue(collect(new SettingsSupplier() { }).exception instanceof ClassCastException);
        assertTrue(sent.isEmpty());
        assertThrows(IllegalStateException.class, () -> CrashReporter.collectReports(reporter, settings(true)));
    }

    @Test
    public void deleteCrashMarker() throws Exception {
        assertTrue(marker.createNewFile());
        // The deletion is queued, so the check waits for the dispatcher first.
        reporter.deleteCrashMarker();
        awaitQueued();
        assertFalse(marker.exists());
    }

    @Test
    public void initialCheckTask() throws Exception {
        InitialCheckTask task = new InitialCheckTask(reporter);
        assertTrue(marker.createNewFile());
        // True while a marker exists, and the marker is consumed.
        assertTrue(task.call());
        assertFalse(marker.exists());
        // With no marker and no open session the task reports false; a "current" session alone
        // makes it true again.
        assertFalse(task.call());
        assertTrue(new File(sessions, "current").createNewFile());
        assertTrue(task.call());
    }
}
