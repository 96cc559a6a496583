/*
 * Immutable event record whose constructor validates the name, the origin and the non-negative
 * timestamps, sequence and duration; each with method copies every field into a new instance,
 * replacing only the given ones, so each copy passes the same checks.
 */
package app.event;

import com.google.android.gms.common.internal.Preconditions;

public final class EventRecord2 {
   public final String name;
   public final String origin;
   public final long startTimestamp;
   public final long endTimestamp;
   public final long sequence;
   public final long count;
   public final long duration;
   public final Long timeA;
   public final Long timeB;
   public final Long timeC;
   public final Boolean optIn;

   /**
    * The nullable Long and Boolean fields are passed through without checks.
    */
   public EventRecord2(String name, String origin, long startTimestamp, long endTimestamp, long sequence, long count, long duration, Long timeA, Long timeB, Long timeC, Boolean optIn) {
      // checkNotEmpty rejects a null or empty string, and each checkArgument call throws
      // IllegalArgumentException on a negative value.
      Preconditions.checkNotEmpty(name);
      Preconditions.checkNotEmpty(origin);
      Preconditions.checkArgument(startTimestamp >= 0L);
      Preconditions.checkArgument(endTimestamp >= 0L);
      Preconditions.checkArgument(sequence >= 0L);
      Preconditions.checkArgument(duration >= 0L);
      this.name = name;
      this.origin = origin;
      this.startTimestamp = startTimestamp;
      this.endTimestamp = endTimestamp;
      this.sequence = sequence;
      this.count = count;
      this.duration = duration;
      this.timeA = timeA;
      this.timeB = timeB;
      this.timeC = timeC;
      this.optIn = optIn;
   }

   public final EventRecord2 withFlags(Long timeB, Long timeC, Boolean optIn) {
      // A false flag is stored as null, so only true or null survive: false becomes null and true
      // stays true.
      Boolean storedOptIn = optIn;
      if (optIn != null && !optIn.booleanValue()) {
         storedOptIn = null;
      }

      return new EventRecord2(name, origin, startTimestamp, endTimestamp, sequence, count, duration, timeA, timeB, timeC, storedOptIn);
   }

   /**
    * Replaces duration and timeA; duration must still be non-negative or the constructor throws.
    */
   public final EventRecord2 withTimes(long duration, long timeA) {
      return new EventRecord2(name, origin, startTimestamp, endTimestamp, sequence, count, duration, timeA, timeB, timeC, optIn);
   }

   public final EventRecord2 withCount(long count) {
      return new EventRecord2(name, origin, startTimestamp, endTimestamp, sequence, count, duration, timeA, timeB, timeC, optIn);
   }
}
