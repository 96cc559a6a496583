/*
 * Checks UserAttribute's Parcel encoding under Robolectric: round trips through CREATOR,
 * constructor rejections, and decoding of parcels built by hand with ParcelWriter and raw ints.
 * read rewinds to position 0 first, because writing leaves the position at the end.
 */
package app.event;

import static org.junit.Assert.*;

import android.os.BadParcelableException;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import parcelio.ParcelWriter;

@RunWith(RobolectricTestRunner.class)
public class UserAttributeTest {
    private static UserAttribute read(Parcel parcel) {
        parcel.setDataPosition(0);
        return UserAttribute.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void roundTripsThroughParcel() {
        for (Object value : new Object[] {42L, 2.5, "x", null}) {
            Parcel parcel = Parcel.obtain();
            new UserAttribute("level", 7L, value, "app").writeToParcel(parcel, 0);
            UserAttribute back = read(parcel);
            // Every value, null included, comes back with type 2, and getValue returns it equal to
            // what was written.
            assertEquals(2, back.type);
            assertEquals("level", back.name);
            assertEquals(7L, back.timestamp);
            assertEquals("app", back.origin);
            assertEquals(value, back.getValue());
        }
    }

    @Test
    public void rejectsUnsupportedValueAndEmptyName() {
        assertThrows(IllegalArgumentException.class, () -> new UserAttribute("n", 1L, 3, "o"));
        assertThrows(IllegalArgumentException.class, () -> new UserAttribute("", 1L, 3L, "o"));
    }

    @Test
    public void readsOlderFloatAndSkipsUnknownField() {
        Parcel parcel = Parcel.obtain();
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeInt(parcel, 1, 1);
        // Field 9 must be skipped, and the name and the float after it must still decode.
        ParcelWriter.writeInt(parcel, 9, 99);
        ParcelWriter.writeString(parcel, 2, "old");
        // A raw int with 4 in its upper 16 bits and 5 in its lower 16 precedes a 4-byte float, and
        // that float must come back as doubleValue 1.5.
        parcel.writeInt(4 << 16 | 5);
        parcel.writeFloat(1.5f);
        ParcelWriter.finishObjectHeader(parcel, start);
        UserAttribute back = read(parcel);
        assertEquals("old", back.name);
        assertEquals(1.5, back.doubleValue, 0);
    }

    @Test
    public void rejectsBadHeaderAndOverread() {
        Parcel parcel = Parcel.obtain();
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeLong(parcel, 3, 5L);
        ParcelWriter.finishObjectHeader(parcel, start);
        // Overwriting the int just before the returned start with 4 makes decoding throw. So does
        // a first int whose upper 16 bits are all ones with 7 below.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(4);
        assertThrows(BadParcelableException.class, () -> read(parcel));
        parcel.setDataPosition(0);
        parcel.writeInt(-65536 | 7);
        assertThrows(BadParcelableException.class, () -> read(parcel));
    }
}
