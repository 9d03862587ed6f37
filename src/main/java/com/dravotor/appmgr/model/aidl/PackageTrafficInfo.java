/*
 * Carries one package's traffic figures between processes: writeToParcel flattens the four fields
 * and CREATOR rebuilds them through the Parcel constructor, so the write order and the read order
 * must stay the same.
 */
package com.dravotor.appmgr.model.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable network traffic of one package: bytes received and sent, and the daily use as text.
 */
public class PackageTrafficInfo implements Parcelable {
    public String packageName;
    public long rxBytes = 0;
    public long txBytes = 0;
    public String trafficText;

    public PackageTrafficInfo() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; any mismatch would shift
     * every later value into the wrong field.
     */
    public PackageTrafficInfo(Parcel in) {
        packageName = in.readString();
        rxBytes = in.readLong();
        txBytes = in.readLong();
        trafficText = in.readString();
    }

    /**
     * No file descriptors are carried, so there are no special contents to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(packageName);
        dest.writeLong(rxBytes);
        dest.writeLong(txBytes);
        dest.writeString(trafficText);
    }

    /**
     * Parcelable needs this static field to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<PackageTrafficInfo> CREATOR = new Creator<PackageTrafficInfo>() {
        @Override
        public PackageTrafficInfo createFromParcel(Parcel source) {
            return new PackageTrafficInfo(source);
        }

        @Override
        public PackageTrafficInfo[] newArray(int size) {
            return new PackageTrafficInfo[size];
        }
    };
}
