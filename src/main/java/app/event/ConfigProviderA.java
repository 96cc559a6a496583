package app.event;

import shared.ServiceRegistry;

/**
 * Supplies the value from ServiceRegistry, looked up on every getValue call.
 */
public final class ConfigProviderA implements ValueSupplier {
  public static final ConfigProviderA INSTANCE = new ConfigProviderA();

  @Override
  public final Object getValue() {
    ValueHolder holder = Flags.valueHolder;
    return ServiceRegistry.INSTANCE.get().getValue();
  }
}
