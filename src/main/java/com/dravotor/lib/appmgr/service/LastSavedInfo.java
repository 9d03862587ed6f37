/*
 * Carries a saved version number and a saved time across process boundaries as a Parcelable. Its
 * CREATOR and the Parcel constructor both route through readFromParcel, which must read the int
 * and then the long in the same order writeToParcel writes them.
 */
package com.dravotor.lib.appmgr.service;

import android.os.Parcel;
import android.os.Parcelable;

public class LastSavedInfo implements Parcelable {
    /**
     * Starts at -1 and savedTime at 0 for instances built with the no-argument constructor, until
     * a caller sets them or calls readFromParcel.
     */
    public int savedVersion = -1;
    public long savedTime = 0L;


    public static final Creator<LastSavedInfo> CREATOR =
            new Creator<LastSavedInfo>() {
                @Override
                public LastSavedInfo createFromParcel(Parcel in) {
                    return new LastSavedInfo(in);
                }

                @Override
                public LastSavedInfo[] newArray(int size) {
                    return new LastSavedInfo[size];
                }
            };

    public LastSavedInfo(Parcel in) {
        readFromParcel(in);
    }

    public LastSavedInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public so an existing instance can be refilled from a Parcel; the order must stay int then
     * long, matching writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        savedVersion = in.readInt();
        savedTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(savedVersion);
        dest.writeLong(savedTime);
    }
}
