/*
 * Carries a named user attribute with timestamp and origin, and stores its value in one of three
 * typed slots: long, double or string. The value constructors always set type 2 and fill at most
 * one slot from a Java object. The raw constructor is called by UserAttributeCreator when
 * unparcelling: it takes each slot as read and, for type 1, folds a float into the double slot.
 * getValue reads the slots back in a fixed order, and writeToParcel delegates serialising to
 * UserAttributeCreator.
 */
package app.event;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableBase;
import com.google.android.gms.common.internal.Preconditions;

public final class UserAttribute extends ParcelableBase {
    public static final Parcelable.Creator<UserAttribute> CREATOR = new UserAttributeCreator();

    public UserAttribute(int type, String name, long timestamp, Long longValue, Float floatValue, String stringValue, String origin, Double doubleValue) {
        this.type = type;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        // Type 1 carries its double value in the float slot
        if (type == 1) {
            // Widening is exact but exposes float rounding, e.g. 0.1f becomes 0.10000000149011612;
            // a null float stays null.
            this.doubleValue = floatValue != null ? Double.valueOf(floatValue.doubleValue()) : null;
        } else {
            this.doubleValue = doubleValue;
        }
        this.stringValue = stringValue;
        this.origin = origin;
    }

    public UserAttribute(String name, long timestamp, Object value, String origin) {
        // Rejects a null or empty name; the raw constructor has no such check.
        Preconditions.checkNotEmpty(name);
        this.type = 2;
        this.name = name;
        this.timestamp = timestamp;
        this.origin = origin;
        if (value == null) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof Long) {
            this.longValue = (Long) value;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof String) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = (String) value;
        } else if (value instanceof Double) {
            this.longValue = null;
            this.doubleValue = (Double) value;
            this.stringValue = null;
        } else {
            // Only Long, String and Double are accepted, so an Integer 5 throws here and must be
            // passed as 5L.
            throw new IllegalArgumentException("User attribute given of un-supported type");
        }
    }

    public UserAttribute(UserAttributeParams userAttributeParams) {
        this(userAttributeParams.name, userAttributeParams.timestamp, userAttributeParams.value, userAttributeParams.origin);
    }

    public final int type;
    public final String name;
    public final long timestamp;
    public final Long longValue;
    public final String stringValue;
    public final String origin;
    public final Double doubleValue;

    /**
     * Checks long, then double, then string. Only a parcel-built instance can have several slots
     * set, and then the long wins.
     */
    public final Object getValue() {
        Long longValue = this.longValue;
        if (longValue != null) {
            return longValue;
        }
        Double doubleValue = this.doubleValue;
        if (doubleValue != null) {
            return doubleValue;
        }
        String stringValue = this.stringValue;
        if (stringValue != null) {
            return stringValue;
        }
        return null;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        UserAttributeCreator.writeUserAttribute(this, parcel);
    }
}
