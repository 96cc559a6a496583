package parcel;

import android.os.Parcelable;

/**
 * A parcelable with no special contents (no file descriptors).
 */
public abstract class ParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }
}
