package app.event;

import shared.ServiceRegistry;

/**
 * Supplies the value from ServiceRegistry, looked up on every getValue call.
 */
public final class ServiceRegistrySupplier implements ValueSupplier {
  public static final ServiceRegistrySupplier INSTANCE = new ServiceRegistrySupplier();

  @Override
  public final Object getValue() {
    // No caching, so a registry replaced later is seen on the next call.
    return ServiceRegistry.INSTANCE.get().getValue();
  }
}
