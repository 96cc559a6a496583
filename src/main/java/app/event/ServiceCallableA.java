/*
 * Callable that, on each call, wraps a new ServiceTaskA built from the stored service info and
 * name in a ResultA.
 */
package app.event;

import shared.ResultA;
import tasks.ServiceTaskA;

import java.util.concurrent.Callable;

public final class ServiceCallableA implements Callable {

    public ServiceCallableA(ServiceInfo info, String name) {
        this.info = info;
        this.name = name;
    }

    @Override
    public final Object call() {
        return new ResultA(new ServiceTaskA(info, name));
    }

    public final ServiceInfo info;
    public final String name;

}
