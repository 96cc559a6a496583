package shared;

import work.ServiceTaskB;

/**
 * The result that a service callable gives: the task it made.
 */
public final class ResultB {
    /**
     * Same shape as ResultA, but holds a ServiceTaskB with its kind.
     */
    public final ServiceTaskB task;

    public ResultB(ServiceTaskB task) {
        this.task = task;
    }
}
