package app.event;

/**
 * Holds components and the task runner they run on.
 */
public interface ComponentHost {
    /**
     * The runner whose thread components check against through checkThread.
     */
    TaskRunner getTaskRunner();
}
