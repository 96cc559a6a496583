package work;

import app.event.ServiceInfo;

/**
 * A task for the named part of a service, of the given kind.
 */
public final class ServiceTaskB {
    public final ServiceInfo info;
    public final String name;
    /**
     * kind is stored as given; ServiceCallableB makes its tasks with kind 1.
     */
    public final int kind;

    public ServiceTaskB(ServiceInfo info, String name, int kind) {
        this.info = info;
        this.name = name;
        this.kind = kind;
    }
}
