// Stand-in for the VPN core's launcher (not served): keeps the app and starts the core.
package launcher;

import android.app.Application;

import kotlin.reflect.KClass;

public final class AppLauncher {
    public static final AppLauncher instance = new AppLauncher();

    private Application app;
    private boolean started;

    private AppLauncher() {
    }

    /**
     * Runs in every process and keeps the app. configureClass is the activity a real tunnel's
     * notification opens; the stand-in shows no notification.
     */
    public void setup(Application app, KClass<?> configureClass) {
        this.app = app;
    }

    /** Runs in the app's main process only; the tunnel starts only after it. */
    public void start() {
        started = true;
    }

    public Application app() {
        return app;
    }

    public boolean isStarted() {
        return started;
    }
}
