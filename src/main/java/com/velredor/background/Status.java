/*
 * Parcels a status file exactly as ProcFile does and adds no fields, so its typed CREATOR only
 * decides which class gets rebuilt.
 */
package com.velredor.background;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * Wrapper for a /proc/[n]/status file.
 */
public final class Status extends ProcFile {

    public Status(Parcel in) {
        super(in);
    }

    /*
     * Parcelable interface
     */

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            return new Status(in);
        }

        @Override
        public Status[] newArray(int size) {
            // The slots start as null for the caller to fill.
            return new Status[size];
        }
    };
}
