package app.event;

/**
 * The thread that runs the service's tasks.
 */
public interface TaskRunner {
    /** Throws unless called on the task runner's thread. */
    void checkThread();
}
