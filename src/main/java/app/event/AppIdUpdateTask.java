/*
 * Stores a new app id in the owner's settings and calls the settings' onIdChanged hook when a
 * previously set id is replaced by a different one.
 */
package app.event;

public final class AppIdUpdateTask implements Runnable {
    public final SyncManager owner;
    public final String appId;

    @Override
    public final void run() {
        AppSettings settings = owner.context.getSettings();
        String currentId = settings.appId;
        // Only a change from an already set id triggers the update
        boolean changed = currentId != null && !currentId.equals(appId);
        settings.appId = appId;
        if (changed) {
            owner.context.getSettings().onIdChanged();
        }
    }

    public AppIdUpdateTask(SyncManager owner, String appId) {
        this.owner = owner;
        this.appId = appId;
    }
}
