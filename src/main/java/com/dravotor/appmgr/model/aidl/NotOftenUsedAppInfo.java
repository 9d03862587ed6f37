/*
 * Carries one app's package name, last-used time, status byte and size across a Parcel.
 * writeToParcel and readFromParcel must keep the same field order (string, long, byte, long), and
 * CREATOR rebuilds each instance through the Parcel constructor, which delegates to
 * readFromParcel.
 */
package com.dravotor.appmgr.model.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class NotOftenUsedAppInfo implements Parcelable {
    public long lastUsedTime = 0;
    public String packageName;
    public byte status = 0;
    public long size = 0;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in readFromParcel exactly, or each later
        // field is read from the wrong position.
        dest.writeString(packageName);
        dest.writeLong(lastUsedTime);
        dest.writeByte(status);
        dest.writeLong(size);
    }

    public void readFromParcel(Parcel in) {
        packageName = in.readString();
        lastUsedTime = in.readLong();
        status = in.readByte();
        size = in.readLong();
    }

    public static final Creator<NotOftenUsedAppInfo> CREATOR = new Creator<NotOftenUsedAppInfo>() {

        @Override
        public NotOftenUsedAppInfo createFromParcel(Parcel source) {
            return new NotOftenUsedAppInfo(source);
        }

        @Override
        public NotOftenUsedAppInfo[] newArray(int size) {
            return new NotOftenUsedAppInfo[size];
        }
    };

    public NotOftenUsedAppInfo() {

    }

    public NotOftenUsedAppInfo(Parcel parcel) {
        readFromParcel(parcel);
    }
}
