/*
 * Wraps one ClientRef and rejects null at construction with a NullPointerException.
 */
package app.event;

import java.util.Objects;

/**
 * Holds a non-null {@link ClientRef}.
 */
public final class ReferenceHolder {

  public final ClientRef reference;

  public ReferenceHolder(ClientRef reference) {
    Objects.requireNonNull(reference, "null reference");
    this.reference = reference;
  }
}
