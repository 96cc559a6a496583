/*
 * Keeps one fixed Settings object and a task source whose task already holds those same settings
 * with no exception. The nested types form the chain that crash reporting reads: the settings,
 * their features, the flag for collecting reports, and the task wrapper.
 */
package settings;

import tasks.TaskResult;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the current settings and the task that delivers them.
 */
public final class SettingsManager implements SettingsSupplier {
    public final AtomicReference<TaskSource<Settings>> settingsTask;
    private final Settings settings;

    public SettingsManager(Settings settings) {
        this.settings = settings;
        // The task is complete from the start, so a caller that checks its exception, as
        // submitAllReports does, goes straight on; replacing it goes through the AtomicReference.
        this.settingsTask = new AtomicReference<>(new TaskSource<>(new TaskResult<>(settings, null)));
    }

    /**
     * Always returns the object given to the constructor; swapping settingsTask later does not
     * change it.
     */
    public final Settings getSettings() {
        return this.settings;
    }

    public static final class Settings {
        public final Features features;

        public Settings(Features features) {
            this.features = features;
        }
    }

    public static final class Features {
        public final boolean collectReports;

        public Features(boolean collectReports) {
            this.collectReports = collectReports;
        }
    }

    public static final class TaskSource<T> {
        public final TaskResult<T> task;

        public TaskSource(TaskResult<T> task) {
            this.task = task;
        }
    }
}
