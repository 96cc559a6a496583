package app.event;

import config.Tracing;

public final class ConfigProviderB implements ValueSupplier {
  public static final ConfigProviderB INSTANCE = new ConfigProviderB();

  @Override
  public final Object getValue() {
    ValueHolder holder = Flags.valueHolder;
    // Reads the trace level from Tracing on every call.
    return Tracing.INSTANCE.get().getTraceLevel();
  }
}
