/*
 * Shared ValueSupplier whose getValue reads AppServices.INSTANCE afresh on every call, with no
 * caching.
 */
package app.event;

import config.AppServices;

public final class ConfigSupplier implements ValueSupplier {
    public static final ConfigSupplier INSTANCE = new ConfigSupplier();

    @Override // app.event.ValueSupplier
    public final Object getValue() {
        return AppServices.INSTANCE.get().value();
    }
}
