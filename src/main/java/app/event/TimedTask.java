package app.event;

/**
 * Work that its scheduler runs after a time without activity.
 */
public abstract class TimedTask {
    public final Scheduler scheduler;

    public TimedTask(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Called by the scheduler once the time without activity has passed.
     */
    public abstract void onInactive();
}
