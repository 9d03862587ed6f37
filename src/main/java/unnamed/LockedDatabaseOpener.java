package unnamed;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Puts a database file in place under its lock: the copy the APK ships in its assets when there
 * is one, else an empty database.
 */
public class LockedDatabaseOpener {

    public static boolean buildDatabase(Context context, String dbName, String dbFile, FileLocker locker, boolean shared, int timeout) {
        InputStream in = AssetStreams.open(context, dbName);
        if (in == null) {
            return CleanDatabase.openDatabase(context, dbFile, locker, timeout);
        }
        if (!locker.lock(context, shared, timeout)) {
            close(in);
            return false;
        }
        try {
            FileUtils.copyInputStreamToFile(in, new File(dbFile));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            close(in);
            locker.unlock();
        }
    }

    public static void close(InputStream in) {
        try {
            in.close();
        } catch (Exception e) {
            // nothing to do
        }
    }

    /**
     * The lookup digests of a key: its MD5 (16 bytes).
     */
    public static List<byte[]> keyDigests(String key) {
        try {
            List<byte[]> digests = new ArrayList<byte[]>(1);
            digests.add(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")));
            return digests;
        } catch (Exception e) {
            return null;
        }
    }
}
