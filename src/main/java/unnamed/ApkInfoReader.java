package unnamed;

import android.content.Context;

import com.dratetor.cleansdk.plugins.ApkInfo;

import java.util.HashMap;

/**
 * Reads APK files for one search, remembering each file's details between open and close.
 */
public class ApkInfoReader {
    public final Context context;
    public ApkParser parser;
    public final HashMap<String, ApkInfo> read = new HashMap<String, ApkInfo>();

    public ApkInfoReader(Context context) {
        this.context = context;
    }

    public void open() {
        parser = ApkHelper.createParser(context);
    }

    /** Between open and close. Never null: an unreadable file gives an ApkInfo without package name. */
    public ApkInfo read(String path) {
        ApkInfo info = read.get(path);
        if (info == null) {
            info = parser.parse(path);
            read.put(path, info);
        }
        return info;
    }

    public void close() {
        read.clear();
        parser = null;
    }
}
