/*
 * Immutable event value of name, origin, parameter Bundle and timestamp, convertible to and from
 * RawEvent.
 */
package app.event;

import android.os.Bundle;

import text.Concatenator;

public final class EventRecord {
    public final String name;
    public final String origin;
    public final Bundle params;
    public final long timestamp;

    @Override
    public final String toString() {
        String paramsText = this.params.toString();
        // Yields text such as origin=app,name=open,params= followed by the Bundle's own toString
        // output.
        StringBuilder builder = Concatenator.build("origin=", origin, ",name=", name, ",params=");
        builder.append(paramsText);
        return builder.toString();
    }

    public EventRecord(String name, String origin, Bundle params, long timestamp) {
        this.name = name;
        this.origin = origin;
        // The Bundle is kept as given, not copied.
        this.params = params;
        this.timestamp = timestamp;
    }

    public static EventRecord fromEvent(RawEvent rawEvent) {
        return new EventRecord(rawEvent.name, rawEvent.origin, rawEvent.params.toBundle(), rawEvent.timestamp);
    }

    public final RawEvent toEvent() {
        // A new Bundle copy is wrapped, so the RawEvent's params mapping is separate from this
        // record's.
        return new RawEvent(this.name, new EventParams(new Bundle(this.params)), this.origin, this.timestamp);
    }
}
