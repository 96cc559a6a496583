package app.event;

/**
 * A record that a {@link SyncManager} holds pending until it is processed.
 */
public interface PendingRecord {
}
