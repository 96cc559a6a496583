package app.event;

import android.os.Bundle;

/**
 * The parameters of an event, kept in the bundle they were given in.
 */
public final class EventParams {
    /**
     * Held as given, not copied, so changes by the bundle's owner show here.
     */
    public final Bundle values;

    public EventParams(Bundle values) {
        this.values = values;
    }

    /** Returns a copy, so changing it leaves these parameters as they are. */
    public final Bundle toBundle() {
        return new Bundle(values);
    }
}
