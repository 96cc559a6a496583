/*
 * Shared ValueSupplier whose getValue reads GoogleServices.INSTANCE again on every call rather
 * than caching the value.
 */
package app.event;

import config.GoogleServices;

public final class ServiceConfigSupplier implements ValueSupplier {
    public static final ServiceConfigSupplier INSTANCE = new ServiceConfigSupplier();

    @Override // app.event.ValueSupplier
    public final Object getValue() {
        return GoogleServices.INSTANCE.get().value();
    }
}
