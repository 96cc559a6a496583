package tasks;

/**
 * The outcome of a task: its result, or the exception it failed with.
 */
public final class TaskResult<T> {
    public final T result;
    public final Exception exception;

    /**
     * Either field may be null; TaskResults.forException leaves result null.
     */
    public TaskResult(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }
}
