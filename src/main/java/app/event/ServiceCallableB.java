/*
 * Callable that, on each call, wraps a new ServiceTaskB built from the stored service info, the
 * name and the constant 1 in a ResultB.
 */
package app.event;

import shared.ResultB;

import java.util.concurrent.Callable;

import work.ServiceTaskB;

public final class ServiceCallableB implements Callable {

    public ServiceCallableB(ServiceInfo info, String name) {
        this.info = info;
        this.name = name;
    }

    @Override
    public final Object call() {
        return new ResultB(new ServiceTaskB(info, name, 1));
    }

    public final ServiceInfo info;
    public final String name;
}
