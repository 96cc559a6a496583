package parcelio;

import android.os.Parcel;

/**
 * Writes an object to a parcel as an object header and then its fields. Each header is one int
 * holding the id in its low 16 bits and the size in its high 16 bits; where those bits are all
 * ones, the size follows as the next int (objects and strings, sized once written).
 */
public final class ParcelWriter {
    private static final int SIZE_FOLLOWS = 0xFFFF0000;

    /** Returns the position where the content begins, for {@link #finishObjectHeader}. */
    public static int beginObjectHeader(Parcel parcel, int id) {
        parcel.writeInt(SIZE_FOLLOWS | id);
        // A placeholder size; finishObjectHeader overwrites it once the content is written.
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Fills in the size of the content written since {@link #beginObjectHeader}. */
    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // start - 4 is the placeholder int written just before start.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        // Restores the position, so writing continues after the content.
        parcel.setDataPosition(end);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        // Example: id 3 gives header 0x00040003, with size 4 in the high bits.
        parcel.writeInt(4 << 16 | id);
        parcel.writeInt(value);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        parcel.writeInt(8 << 16 | id);
        parcel.writeLong(value);
    }

    /** A null string writes no field, so the reader keeps its default. */
    public static void writeString(Parcel parcel, int id, String value) {
        if (value == null) {
            return;
        }
        int start = beginObjectHeader(parcel, id);
        parcel.writeString(value);
        finishObjectHeader(parcel, start);
    }
}
