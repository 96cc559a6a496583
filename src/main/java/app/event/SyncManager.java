/*
 * Abstract base for applying consent and handling pending records for one service context;
 * subclasses do the actual work. The two static methods only forward their arguments to the
 * instance methods of the manager passed in.
 */
package app.event;

import android.os.Bundle;

/**
 * Applies consent and processes pending records for the service.
 */
public abstract class SyncManager {
    public final ServiceContext context;

    public SyncManager(ServiceContext context) {
        this.context = context;
    }

    public abstract void applyConsent(Bundle bundle, int source, long timestamp);

    public abstract void setPending(PendingRecord record);

    public abstract void processRecord(PendingRecord record, int code, long time, boolean flag, boolean otherFlag);

    public abstract void processFollowUp(PendingRecord record, PendingRecord otherRecord);

    /**
     * Passes all five values unchanged to the instance method; a null manager throws
     * NullPointerException.
     */
    public static void processRecord(SyncManager manager, PendingRecord record, int code, long time, boolean flag, boolean otherFlag) {
        manager.processRecord(record, code, time, flag, otherFlag);
    }

    public static void processFollowUp(SyncManager manager, PendingRecord record, PendingRecord otherRecord) {
        manager.processFollowUp(record, otherRecord);
    }
}
