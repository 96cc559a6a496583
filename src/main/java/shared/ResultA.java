package shared;

import tasks.ServiceTaskA;

/**
 * The result that a service callable gives: the task it made.
 */
public final class ResultA {
    /**
     * Public and final: readers take the task straight from the field.
     */
    public final ServiceTaskA task;

    public ResultA(ServiceTaskA task) {
        this.task = task;
    }
}
