/*
 * Captures a SyncManager, two PendingRecords and a code, time and flag at construction, then
 * replays them as one deferred step when run.
 */
package app.event;

import config.Tracing;

public final class DeferredSyncTask implements Runnable {
    public final SyncManager syncManager;
    public final PendingRecord pendingRecord;
    public final int code;
    public final long time;
    public final boolean flag;
    public final PendingRecord otherRecord;

    public DeferredSyncTask(SyncManager syncManager, PendingRecord pendingRecord, int code, long time, boolean flag, PendingRecord otherRecord) {
        this.syncManager = syncManager;
        this.pendingRecord = pendingRecord;
        this.code = code;
        this.time = time;
        this.flag = flag;
        this.otherRecord = otherRecord;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // setPending runs before processRecord, which always gets false as its fifth argument and
        // the captured flag as its sixth.
        this.syncManager.setPending(this.pendingRecord);
        SyncManager.processRecord(this.syncManager, this.pendingRecord, this.code, this.time, false, this.flag);
        Tracing.check();
        // otherRecord is used only here, when followUpFlag is enabled in settings at run time
        // rather than at construction.
        if (this.syncManager.context.settings.isEnabled(null, Flags.followUpFlag)) {
            SyncManager.processFollowUp(this.syncManager, this.pendingRecord, this.otherRecord);
        }
    }
}
