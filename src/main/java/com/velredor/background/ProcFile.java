package com.velredor.background;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A file under /proc that carries its content along with its path.
 * length() reports the length of that content instead of the file size.
 */
public class ProcFile extends File implements Parcelable {
    public final String payload;

    /**
     * Reads the path, then the payload, in the order writeToParcel writes them. Subclasses read
     * their own fields only after this returns.
     */
    public ProcFile(Parcel parcel) {
        super(parcel.readString());
        payload = parcel.readString();
    }

    @Override
    public long length() {
        // Counts the payload's chars, not bytes on disk. A null payload read back from the parcel
        // makes this throw.
        return payload.length();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(getAbsolutePath());
        parcel.writeString(payload);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Parcelable interface
     */

    public static final Parcelable.Creator<ProcFile> CREATOR = new Parcelable.Creator<ProcFile>()
    {
        @Override
        public ProcFile createFromParcel(Parcel parcel)
        {
            return new ProcFile(parcel);
        }

        @Override
        public ProcFile[] newArray(int size)
        {
            return new ProcFile[size];
        }
    };
}
