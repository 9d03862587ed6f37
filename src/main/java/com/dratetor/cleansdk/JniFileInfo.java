package com.dratetor.cleansdk;

/**
 * One entry of a native directory listing (see NativeUtils.listFilesDetailed): the name, the
 * dirent type, the length in bytes and the modification time.
 */
public class JniFileInfo {
    /** dirent d_type values of a folder and of a regular file. */
    public static final int TYPE_DIRECTORY = 4;
    public static final int TYPE_FILE = 8;

    public String mName;
    public int mType;
    public long mLength;
    public long mTime;

    public boolean isDirectory() {
        return mType == TYPE_DIRECTORY;
    }

    public boolean isFile() {
        return mType == TYPE_FILE;
    }
}
