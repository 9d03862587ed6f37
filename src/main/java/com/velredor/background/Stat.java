/*
 * Moves a stat file's field array through a Parcel, along with the path and content it inherits
 * from ProcFile.
 */
package com.velredor.background;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * Wrapper for a /proc/[n]/stat file.
 */
public final class Stat extends ProcFile {
    public final String[] statFields;

    public Stat(Parcel in) {
        super(in);
        // This must be read after super(in) has read the path and payload, because writeToParcel
        // writes them in that same order.
        this.statFields = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        super.writeToParcel(p, flags);
        p.writeStringArray(statFields);
    }

    /*
     * Parcelable interface
     */

    public static final Parcelable.Creator<Stat> CREATOR = new Parcelable.Creator<Stat>() {
        @Override
        public Stat createFromParcel(Parcel in) {
            return new Stat(in);
        }

        @Override
        public Stat[] newArray(int size) {
            return new Stat[size];
        }
    };
}
