/*
 * Reads and writes UserAttribute as a Parcel object block: beginObjectHeader opens it, each field
 * follows with an int header holding its id, and finishObjectHeader closes it using the position
 * the opener returned. createFromParcel walks the fields up to the block end, dispatching on the
 * id and skipping unknown ones. It then builds the attribute through the raw constructor. Field 5,
 * a float, is read here but never written.
 */
package app.event;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;
import parcelio.ParcelWriter;

public final class UserAttributeCreator implements Parcelable.Creator {
    public static void writeUserAttribute(UserAttribute userAttribute, Parcel parcel) {
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeInt(parcel, 1, userAttribute.type);
        ParcelWriter.writeString(parcel, 2, userAttribute.name);
        ParcelWriter.writeLong(parcel, 3, userAttribute.timestamp);
        // A null long is left out rather than written as a zero-size field; the reader then keeps
        // its null default.
        Long longValue = userAttribute.longValue;
        if (longValue != null) {
            // field 4 header with size 8
            parcel.writeInt(524292);
            parcel.writeLong(longValue.longValue());
        }
        ParcelWriter.writeString(parcel, 6, userAttribute.stringValue);
        ParcelWriter.writeString(parcel, 7, userAttribute.origin);
        // The double follows the same rule as the long: it is absent when null.
        Double doubleValue = userAttribute.doubleValue;
        if (doubleValue != null) {
            // field 8 header with size 8
            parcel.writeInt(524296);
            parcel.writeDouble(doubleValue.doubleValue());
        }
        ParcelWriter.finishObjectHeader(parcel, header);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end marks where this object's data stops; fields are read until the position reaches it.
        int end = ParcelReader.validateObjectHeader(parcel);
        String name = null;
        Long longValue = null;
        Float floatValue = null;
        String stringValue = null;
        String origin = null;
        Double doubleValue = null;
        int type = 0;
        long timestamp = 0;
        while (parcel.dataPosition() < end) {
            int fieldHeader = parcel.readInt();
            // The char cast keeps the low 16 bits as the field id; for instance 524292 is
            // 0x00080004, giving id 4.
            switch ((char) fieldHeader) {
                case 1:
                    type = ParcelReader.readInt(parcel, fieldHeader);
                    break;
                case 2:
                    name = ParcelReader.createString(parcel, fieldHeader);
                    break;
                case 3:
                    timestamp = ParcelReader.readLong(parcel, fieldHeader);
                    break;
                case 4:
                    int longSize = ParcelReader.readSize(parcel, fieldHeader);
                    // A zero-longSize field means an explicit null.
                    if (longSize != 0) {
                        // The declared size must match the 8 bytes of a long before the value is
                        // read.
                        ParcelReader.checkSize(parcel, longSize, 8);
                        longValue = Long.valueOf(parcel.readLong());
                        break;
                    } else {
                        longValue = null;
                        break;
                    }
                case 5:
                    int floatSize = ParcelReader.readSize(parcel, fieldHeader);
                    if (floatSize != 0) {
                        // Same pattern as field 4, with 4 bytes for a float.
                        ParcelReader.checkSize(parcel, floatSize, 4);
                        floatValue = Float.valueOf(parcel.readFloat());
                        break;
                    } else {
                        floatValue = null;
                        break;
                    }
                case 6:
                    stringValue = ParcelReader.createString(parcel, fieldHeader);
                    break;
                case 7:
                    origin = ParcelReader.createString(parcel, fieldHeader);
                    break;
                case 8:
                    int doubleSize = ParcelReader.readSize(parcel, fieldHeader);
                    if (doubleSize != 0) {
                        ParcelReader.checkSize(parcel, doubleSize, 8);
                        doubleValue = Double.valueOf(parcel.readDouble());
                        break;
                    } else {
                        doubleValue = null;
                        break;
                    }
                default:
                    // Unknown ids are skipped using their header, so extra fields do not stop
                    // parsing.
                    ParcelReader.skipUnknownField(parcel, fieldHeader);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Fields absent from the parcel keep their defaults: type 0, timestamp 0 and null
        // references.
        return new UserAttribute(type, name, timestamp, longValue, floatValue, stringValue, origin, doubleValue);
    }

    @Override
    public final Object[] newArray(int size) {
        // Array factory required by Parcelable.Creator.
        return new UserAttribute[size];
    }
}
