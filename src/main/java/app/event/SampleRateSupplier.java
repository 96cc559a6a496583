/*
 * Supplies the sample rate in force as an int, on every call.
 */
package app.event;

import config.ClientConfig;

public final class SampleRateSupplier implements ValueSupplier {
  public static final SampleRateSupplier INSTANCE = new SampleRateSupplier();

  @Override
  public final Object getValue() {
    // Reads INSTANCE at call time, so a newly set config shows up on the next call; the cast drops
    // the fraction, e.g. 0.75 gives 0.
    return (int) ClientConfig.INSTANCE.get().getSampleRate();
  }
}
