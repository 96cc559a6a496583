package app.event;

import shared.Tracing;

public final class ConfigProviderB implements ValueSupplier {
  public static final ConfigProviderB INSTANCE = new ConfigProviderB();

  @Override
  public final Object get() {
    ValueHolder holder = Flags.holder;
    // Reads the trace level from Tracing on every call.
    return Tracing.INSTANCE.get().getTraceLevel();
  }
}
