/*
 * Carries upgrade details (text fields, a URL, flags, a timestamp, version and build numbers)
 * across process boundaries as a Parcelable. Both the CREATOR and the Parcel constructor go
 * through readFromParcel. Adding or reordering a field means changing readFromParcel and
 * writeToParcel together, because a Parcel holds no field names and is read back purely by
 * position.
 */
package com.dravotor.lib.appmgr.service;

import android.os.Parcel;
import android.os.Parcelable;

public class UpgradeInfo implements Parcelable {
    public String title;
    public String summary;
    public String url;
    public boolean forced;
    public long timestamp;
    public int versionCode;
    public int buildNumber;
    public boolean silent;
    public String message;


    public static final Creator<UpgradeInfo> CREATOR =
            new Creator<UpgradeInfo>() {
                @Override
                public UpgradeInfo createFromParcel(Parcel in) {
                    return new UpgradeInfo(in);
                }

                @Override
                public UpgradeInfo[] newArray(int size) {
                    return new UpgradeInfo[size];
                }
            };

    /**
     * Only constructor, so every instance here is built from a Parcel; there is no empty default
     * form.
     */
    public UpgradeInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the nine values in exactly the order writeToParcel writes them: three strings, flag,
     * long, two ints, flag, string.
     */
    public void readFromParcel(Parcel in) {
        title = in.readString();
        summary = in.readString();
        url = in.readString();
        // Booleans travel as ints; writeToParcel writes 1 or 0, and any value other than 1 reads
        // back as false.
        forced = (in.readInt() == 1);
        timestamp = in.readLong();
        versionCode = in.readInt();
        buildNumber = in.readInt();
        silent = (in.readInt() == 1);
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(url);
        dest.writeInt(forced ? 1 : 0);
        dest.writeLong(timestamp);
        dest.writeInt(versionCode);
        dest.writeInt(buildNumber);
        dest.writeInt(silent ? 1 : 0);
        dest.writeString(message);
    }

}
