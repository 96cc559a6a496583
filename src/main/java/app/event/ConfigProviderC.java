package app.event;

import config.ClientConfig;

public final class ConfigProviderC implements ValueSupplier {
  public static final ConfigProviderC INSTANCE = new ConfigProviderC();

  @Override
  public final Object getValue() {
    ValueHolder holder = Flags.valueHolder;
    // The cast to int drops any fractional part or high bits, and the result is boxed as an
    // Integer.
    return (Object) ((int) ClientConfig.INSTANCE.get().getSampleRate());
  }
}
