package app.event;

import config.GoogleServices;

public final class ServiceConfigSupplier implements ValueSupplier {
    public static final ServiceConfigSupplier INSTANCE = new ServiceConfigSupplier();

    @Override // app.event.ValueSupplier
    public final Object getValue() {
        ValueHolder holder = Flags.valueHolder;
        // The holder is read but not used; the result comes only from the services config.
        return GoogleServices.INSTANCE.get().value();
    }
}
