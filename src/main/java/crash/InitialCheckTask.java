package crash;

import android.util.Log;

import java.util.concurrent.Callable;

// Tells whether the previous run crashed: an existing crash marker is removed and counts as a crash,
// otherwise the current session's crash data decides.
public final class InitialCheckTask implements Callable<Boolean> {
    public final CrashReporter controller;

    @Override
    public final Boolean call() {
        final CrashReportingCore core = this.controller.core;
        boolean didCrash = true;
        if(!core.crashMarker.getFile().exists()) {
            String sessionId = core.getCurrentSessionId();
            // With no current session id, or no crash data for it, the run counts as clean.
            if(sessionId == null || !core.crashDataSource.hasCrashDataForSession(sessionId)) {
                didCrash = false;
            }
        }
        else {
            Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE);
            // Deleting the marker keeps the next check from reporting the same crash again. The
            // result of delete is ignored.
            core.crashMarker.getFile().delete();
        }

        return didCrash;
    }

    public InitialCheckTask(final CrashReporter controller) {
        super();
        this.controller = controller;
    }
}
