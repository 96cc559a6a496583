/*
 * Holds what crash-report collection needs and drives one collection pass. The constructor stores
 * the application context, a start timestamp, a five-entry event buffer and a SerialDispatcher
 * over the given executor. core and both marker files are assigned later and must be set before
 * use. collectReports runs on the dispatcher's thread. It creates the crash marker and registers a
 * ReporterCallback. It then either fails because settings disable collection, or closes sessions
 * and submits all stored reports. Whatever happens, deletion of the marker is queued back onto the
 * same dispatcher.
 */
package crash;

import android.content.Context;
import android.util.Log;

import appdata.ApplicationData;
import collection.DataCollectionHandler;
import events.EventBuffer;
import files.FileInfo;
import logging.EventLogger;
import marker.MarkerFile;
import platform.AppInstance;
import settings.SettingsManager;
import settings.SettingsSupplier;
import tasks.TaskResult;
import tasks.TaskResults;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public final class CrashReporter {
    public final EventBuffer recentEvents;
    public final ReportFileStore fileStore;
    public final Context context;
    public final long startTimeMillis;
    public final EventLogger eventLogger;
    public final SettingsSource settings;
    public final ExecutorService executor;
    public final FileInfo fileInfo;
    /**
     * Not set by the constructor, yet collectReports dereferences it without a check, so it must
     * be assigned before collection runs.
     */
    public CrashReportingCore core;
    public final DataCollectionHandler dataCollectionHandler;
    public final SerialDispatcher serialDispatcher;
    public final ApplicationData appData;
    /**
     * Assigned after construction; collectReports calls requireNonNull on it, and
     * deleteCrashMarker turns a null into a FALSE result.
     */
    public MarkerFile crashMarkerFile;
    public MarkerFile initMarkerFile;

    public CrashReporter(AppInstance app, SettingsSource settingsProvider, EventLogger eventLogger, ReportFileStore fileStore, DataCollectionHandler dataCollectionHandler, ApplicationData appData, FileInfo fileInfo, ExecutorService executor) {
        this.fileStore = fileStore;
        app.checkNotDeleted();
        this.context = app.applicationContext;
        this.settings = settingsProvider;
        this.eventLogger = eventLogger;
        this.dataCollectionHandler = dataCollectionHandler;
        this.appData = appData;
        this.executor = executor;
        this.fileInfo = fileInfo;
        // collectReports asserts it runs on this dispatcher's thread, and deleteCrashMarker
        // submits its work here too.
        this.serialDispatcher = new SerialDispatcher(executor);
        this.startTimeMillis = System.currentTimeMillis();
        this.recentEvents = new EventBuffer(5);
    }

    /**
     * Queues the deletion rather than running it. Any exception, including a null marker, becomes
     * FALSE, and the caller never sees the result.
     */
    public final void deleteCrashMarker() {
        this.serialDispatcher.submit(new Callable() {
            @Override
            public final Boolean call() {
                Boolean deleted;
                try {
                    deleted = CrashReporter.this.crashMarkerFile.getFile().delete();
                } catch (Exception unused) {
                    deleted = Boolean.FALSE;
                }
                return deleted;
            }
        });
    }

    // Creates the crash marker, then submits the stored reports when report collection is enabled;
    // the marker is removed again in every case.
    public static TaskResult collectReports(CrashReporter controller, SettingsSupplier settingsSupplier) {
        // Precondition: the caller must already be on the dispatcher's thread.
        controller.serialDispatcher.checkRunningOnThread();
        MarkerFile marker = controller.crashMarkerFile;
        Objects.requireNonNull(marker);
        try {
            // A failed create is ignored, so collection still goes ahead without a marker.
            marker.getFile().createNewFile();
        } catch (IOException unused) {
        }

        Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE);
        TaskResult result;
        try {
            // Registered before the settings check, so this happens even when collection turns out
            // to be disabled.
            controller.dataCollectionHandler.register(new ReporterCallback(controller));
            // A supplier that is not a SettingsManager throws ClassCastException here, which the
            // outer catch returns as a failed result.
            SettingsManager settingsData = (SettingsManager) settingsSupplier;
            if (!settingsData.getSettings().features.collectReports) {
                Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
                result = TaskResults.forException(new RuntimeException("Collection of crash reports disabled in Crashlytics settings."));
            } else {
                CrashReportingCore core = controller.core;
                core.worker.checkRunningOnThread();
                // Sessions are closed only while no exception is being handled, and a failure here
                // is swallowed so submission still runs.
                if (!core.isHandlingException()) {
                    Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE);
                    try {
                        core.closeSessions(true, settingsData);
                        Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE);
                    } catch (Exception ignored) {
                    }
                }
                result = controller.core.submitAllReports(settingsData.settingsTask.get().task);
            }
        } catch (Exception e) {
            result = TaskResults.forException(e);
        } finally {
            // Runs on every path, including thrown exceptions, so the marker created above is
            // always queued for removal.
            controller.deleteCrashMarker();
        }
        return result;
    }
}
