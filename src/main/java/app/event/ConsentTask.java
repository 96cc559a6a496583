/*
 * Applies a consent bundle with the captured timestamp only when no app id is configured; when an
 * id is present it just logs that developer consent is used.
 */
package app.event;

import android.os.Bundle;
import android.text.TextUtils;

public final class ConsentTask implements Runnable {
    public final SyncManager owner;
    public final Bundle bundle;

    @Override
    public final void run() {
        // TextUtils.isEmpty treats both null and "" as having no id.
        if (TextUtils.isEmpty(owner.context.getSettings().getAppId())) {
            owner.applyConsent(bundle, 0, timestamp);
            return;
        }
        owner.context.getLogger().debug.log("Using developer consent only; google app id found");
    }

    public final long timestamp;

    public ConsentTask(SyncManager owner, Bundle bundle, long timestamp) {
        this.owner = owner;
        this.bundle = bundle;
        this.timestamp = timestamp;
    }
}
