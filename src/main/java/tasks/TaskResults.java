/*
 * Builds a failed TaskResult that holds only the given exception and a null result.
 */
package tasks;

public final class TaskResults {
    private TaskResults() {
    }

    public static <T> TaskResult<T> forException(Exception exception) {
        return new TaskResult<>(null, exception);
    }
}
