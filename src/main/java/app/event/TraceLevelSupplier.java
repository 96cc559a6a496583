/*
 * Supplies the current trace level, read from the Tracing singleton on every getValue call.
 */
package app.event;

import config.Tracing;

public final class TraceLevelSupplier implements ValueSupplier {
  public static final TraceLevelSupplier INSTANCE = new TraceLevelSupplier();

  @Override
  public final Object getValue() {
    return Tracing.INSTANCE.get().getTraceLevel();
  }
}
