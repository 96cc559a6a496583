package tasks;

import app.event.ServiceInfo;

/**
 * A task for the named part of a service.
 */
public final class ServiceTaskA {
    public final ServiceInfo info;
    public final String name;

    /**
     * No checks: info and name are kept as given, null included.
     */
    public ServiceTaskA(ServiceInfo info, String name) {
        this.info = info;
        this.name = name;
    }
}
