package com.dratetor.cleansdk.trashclear;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One found item: a folder or file of junk, or a running app for the memory screens. type is the
 * category code (31 memory, 32x app cache, 33 leftovers, 34 APK files, 36 system junk), clearType
 * 2 marks an item that is safe to clean and 1 one that needs care. bundle holds the extras
 * ("subList" of sub-items, "multiPathList" of paths, "clr_pids", ...).
 */
public class TrashInfo implements Parcelable {
    public String packageName;
    public String desc;
    public String path;
    public int type;
    public int dataType;
    public int clearType;
    public long size;
    public boolean isSelected;
    public boolean isInWhiteList;
    public String clearAdvice;
    public Bundle bundle = new Bundle();

    public TrashInfo() {
    }

    public TrashInfo(Parcel in) {
        packageName = in.readString();
        desc = in.readString();
        path = in.readString();
        type = in.readInt();
        dataType = in.readInt();
        clearType = in.readInt();
        size = in.readLong();
        isSelected = in.readInt() != 0;
        isInWhiteList = in.readInt() != 0;
        clearAdvice = in.readString();
        bundle = in.readBundle(TrashInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(desc);
        out.writeString(path);
        out.writeInt(type);
        out.writeInt(dataType);
        out.writeInt(clearType);
        out.writeLong(size);
        out.writeInt(isSelected ? 1 : 0);
        out.writeInt(isInWhiteList ? 1 : 0);
        out.writeString(clearAdvice);
        out.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrashInfo> CREATOR = new Creator<TrashInfo>() {
        @Override
        public TrashInfo createFromParcel(Parcel in) {
            return new TrashInfo(in);
        }

        @Override
        public TrashInfo[] newArray(int size) {
            return new TrashInfo[size];
        }
    };
}
