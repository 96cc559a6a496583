package app.event;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;
import parcelio.ParcelWriter;

public final class UserAttributeCreator implements Parcelable.Creator {
    public static void writeUserAttribute(UserAttribute userAttribute, Parcel parcel) {
        // The returned header position must be passed to finishObjectHeader so the total size can
        // be filled in.
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeInt(parcel, 1, userAttribute.type);
        ParcelWriter.writeString(parcel, 2, userAttribute.name);
        ParcelWriter.writeLong(parcel, 3, userAttribute.timestamp);
        Long l = userAttribute.longValue;
        // A null long is omitted entirely, so the reader keeps its default null.
        if (l != null) {
            // field 4 header with size 8
            parcel.writeInt(524292);
            parcel.writeLong(l.longValue());
        }
        // Field 5 is never written; only older data carries a float value there.
        ParcelWriter.writeString(parcel, 6, userAttribute.stringValue);
        ParcelWriter.writeString(parcel, 7, userAttribute.origin);
        Double d2 = userAttribute.doubleValue;
        // As with the long, a null double writes no field at all.
        if (d2 != null) {
            // field 8 header with size 8
            parcel.writeInt(524296);
            parcel.writeDouble(d2.doubleValue());
        }
        ParcelWriter.finishObjectHeader(parcel, header);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The loop stops at the end position from the header; fields may arrive in any order.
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
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id; the rest is size information.
            switch ((char) readInt) {
                case 1:
                    type = ParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    name = ParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    timestamp = ParcelReader.readLong(parcel, readInt);
                    break;
                case 4:
                    int size = ParcelReader.readSize(parcel, readInt);
                    // A zero-size field means an explicit null.
                    if (size != 0) {
                        ParcelReader.checkSize(parcel, size, 8);
                        longValue = Long.valueOf(parcel.readLong());
                        break;
                    } else {
                        longValue = null;
                        break;
                    }
                case 5:
                    int size2 = ParcelReader.readSize(parcel, readInt);
                    if (size2 != 0) {
                        ParcelReader.checkSize(parcel, size2, 4);
                        floatValue = Float.valueOf(parcel.readFloat());
                        break;
                    } else {
                        floatValue = null;
                        break;
                    }
                case 6:
                    stringValue = ParcelReader.createString(parcel, readInt);
                    break;
                case 7:
                    origin = ParcelReader.createString(parcel, readInt);
                    break;
                case 8:
                    int size3 = ParcelReader.readSize(parcel, readInt);
                    if (size3 != 0) {
                        ParcelReader.checkSize(parcel, size3, 8);
                        doubleValue = Double.valueOf(parcel.readDouble());
                        break;
                    } else {
                        doubleValue = null;
                        break;
                    }
                default:
                    // Unknown ids are skipped, so newer writers with extra fields still parse.
                    ParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Throws if reading overran the declared object size.
        ParcelReader.ensureAtEnd(parcel, end);
        return new UserAttribute(type, name, timestamp, longValue, floatValue, stringValue, origin, doubleValue);
    }

    @Override
    public final Object[] newArray(int i) {
        return new UserAttribute[i];
    }
}
