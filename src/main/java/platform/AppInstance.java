package platform;

import android.content.Context;

/**
 * An initialized app instance; once deleted it must no longer be used.
 */
public final class AppInstance {
    public final Context applicationContext;
    /**
     * Volatile so a deletion on one thread makes checkNotDeleted throw on others.
     */
    public volatile boolean deleted;

    public AppInstance(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public final void checkNotDeleted() {
        if (this.deleted) {
            throw new IllegalStateException("App instance was deleted");
        }
    }
}
