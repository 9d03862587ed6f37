/*
 * Reads a prebuilt record database through native calls keyed by an int handle, where zero means
 * not open. Callers create an instance, call ensureOpen (which opens, or builds the file under the
 * file lock and then opens again), run queries, then call close to release the handle. Each query
 * first checks that the native library is loaded and the handle is non-zero, then asks a native
 * function for a byte buffer. It decodes that buffer as a big-endian record dump, a
 * semicolon-separated UTF-8 id list, or a ProtoCodec message. The static methods build or open the
 * file while holding a FileLocker, and every instance creates its locker with the same lock file
 * name.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dratetor.cleancore.opti.jni.dex.TrashClearDatabaseNative;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * <br>功能简述: 预编译数据库阅读器
 * <br>功能详细描述:只能用于阅读出厂预编译数据，不能进行数据树的修改
 * <br>注意: 使用完毕后必须调用close函数进行关闭
 */
public class CleanDatabase {
    /**
     * Native database handle, set by open and reset to 0 by close; every query returns null, false
     * or 0 while it is 0.
     */
    public int handle = 0;
    /**
     * Passed to every lock call this instance makes, so opening and building the file go through
     * the same lock file.
     */
    public final FileLocker locker = new FileLocker("o_c_m_db1.locker");
    public final Context context;
    public final String name;
    public final String path;

    /**
     * Loads the native library first so that later nativeLibLoaded checks can pass; a null dbFile
     * places the database in filesDir, e.g. ".../files/clean.db" for dbName "clean.db".
     */
    public CleanDatabase(Context ctx, String dbName, String dbFile) {
        TrashClearDatabaseNative.tryLoadNativeLib(ctx);
        context = ctx;
        name = dbName;
        if (null == dbFile) {
            path = context.getFilesDir().getAbsolutePath() + File.separator + dbName;
        } else {
            path = dbFile;
        }
    }

    /**
     * <br>功能简述: 不论是否存在，创建或打开预编译数据库
     * <br>功能详细描述:
     * <br>注意: 该调用比较耗时，不能在UI线程中调用
     *
     * @param context       .
     * @param dbName        .
     * @param dbFile        .
     * @param bHasDataPtr   是否新建了数据库, 或已打开的数据库是否有数据
     * @return 是否成功打开
     */
    public static synchronized boolean buildIfMissing(Context context, String dbName, String dbFile, boolean[] bHasDataPtr) {
        // Returns true only when an existing file opens or a new file was written; the temporary
        // instance is closed in finally, so no handle outlives this call.
        TrashClearDatabaseNative.tryLoadNativeLib(context);

        boolean bValid = false;
        boolean opened = false;
        CleanDatabase db = null;
        try {
            // Cleared before any check, so every early exit, including the native-library check,
            // reports no data.
            if (bHasDataPtr != null) {
                bHasDataPtr[0] = false;
            }

            if (!TrashClearDatabaseNative.nativeLibLoaded()) {
                return false;
            }

            File file = new File(dbFile);
            db = new CleanDatabase(context, dbName, dbFile);
            // ensureOpen is tried only on an existing file, and it may itself build the file and
            // open it again. When it fails or the file is missing, the file is written fresh and
            // the flag reports true; e.g. a first run with no file yields flag true and whatever
            // openDatabase returns.
            opened = file.exists() ? db.ensureOpen() : false;
            if (!opened) {
                if (bHasDataPtr != null) {
                    bHasDataPtr[0] = true;
                }
                bValid = openDatabase(context, dbFile, db.getLocker(), db.getTimeout());
            } else {
                if (bHasDataPtr != null) {
                    bHasDataPtr[0] = db.hasData();
                }
                bValid = opened;
            }
        } catch (Exception ex) {
        } finally {
            if (db != null)
                db.close();
        }
        return bValid;
    }

    /**
     * <br>功能简述: 创建数据库文件
     * <br>功能详细描述:
     * <br>注意: 该调用比较费时，不能在UI线程中调用
     *
     * @param context .
     * @param file    .
     * @param locker  文件锁
     * @param timeout 超时
     * @return 是否成功打开
     */
    public static synchronized boolean openDatabase(Context context, String file, FileLocker locker, int timeout) {
        // Builds a message holding an empty string list and, while holding the lock, hands its
        // serialized bytes and the file path to f20003.
        byte[] xBuf = null;

        try {
            ProtoMessage msg = new ProtoMessage();
            msg.strings = new ProtoMessage.StringList();
            xBuf = ProtoCodec.serialize(msg, msg.getSize());
        } catch (Exception ex) {
            // 编码失败时尚未加锁, 直接返回
            return false;
        }

        boolean bValid = true;
        try {
            // A lock not obtained within the timeout becomes an exception, so the catch reports
            // false and the finally still calls unlock.
            if (!locker.lock(context, false, timeout)) {
                throw new RuntimeException();
            }
            bValid = TrashClearDatabaseNative.f20003(file, xBuf);
        } catch (Exception ex) {
            bValid = false;
        } finally {
            if (locker != null)
                locker.unlock();
        }
        return bValid;
    }

    /**
     * Delegates building to LockedDatabaseOpener.buildDatabase with the given lock and timeout;
     * ensureOpen calls this only after a plain open fails.
     */
    public static boolean initWithLock(Context context, String dbName, String dbFile, FileLocker locker, int timeout) {
        return LockedDatabaseOpener.buildDatabase(context, dbName, dbFile, locker, false, timeout);
    }

    /**
     * Opens the native database under the lock and returns its handle, or 0 when locking or the
     * native call fails; open passes the file's parent directory as xKey and the file name as
     * xPath.
     */
    public static int executeWithLock(String xKey, String xPath, FileLocker locker, Context paramContext, int timeout) {
        int handle = 0;
        try {
            if (!locker.lock(paramContext, false, timeout)) {
                throw new RuntimeException();
            }

            handle = TrashClearDatabaseNative.f20001(xKey, xPath);
        } catch (Exception localException) {
            handle = 0;
        } finally {
            if (locker != null)
                locker.unlock();
        }
        return handle;
    }

    /**
     * Fixed timeout handed to every lock call made through this instance.
     */
    public final int getTimeout() {
        return 60000;
    }

    public FileLocker getLocker() {
        return locker;
    }

    /**
     * <br>功能简述: 关闭预编译数据库
     * <br>功能详细描述:
     * <br>注意: 调用open后必须调用close
     */
    public void close() {
        // Zeroing the handle after release makes a second close, or a close on a never-opened
        // instance, do nothing.
        if (handle != 0) {
            TrashClearDatabaseNative.f20002(handle);
            handle = 0;
        }
    }

    /**
     * <br>功能简述: 判断数据库句柄是否有效
     * <br>功能详细描述:
     * <br>注意:
     *
     * @return 是否有效
     */
    public boolean isHandleValid() {
        return handle != 0;
    }

    /**
     * <br>功能简述: MD5数据解码
     * <br>功能详细描述:
     * <br>注意: 数据长度须为16的整数倍
     *
     * @param data 元数据
     * @return 配对信息数据
     */
    public ArrayList<DirectoryScanner.DuplicateGroup> decodeGroups(byte[] data) {
        // The input is a run of 16-byte digests, so a length of 48 means three digests; any other
        // remainder returns null before the native call.
        if (!TrashClearDatabaseNative.nativeLibLoaded()) {
            return null;
        }

        if (!isHandleValid()) {
            return null;
        }

        if ((data == null) || (data.length % 16 != 0)) {
            return null;
        }

        byte[] dumpData = TrashClearDatabaseNative.f20005(handle, data);
        if (dumpData == null) {
            return null;
        }

        try {
            ArrayList<DirectoryScanner.DuplicateGroup> result = new ArrayList<DirectoryScanner.DuplicateGroup>();
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(dumpData));
            // Dump layout, read big-endian: a record count, then for each record a digest count,
            // each digest as a length that must be 16 followed by its bytes, then the record id.
            // One record with two digests takes 4+4+2*(4+16)+4 = 52 bytes.
            int recordsCount = dis.readInt();
            for (int i = 0; i < recordsCount; ++i) {
                int md5Count = dis.readInt();
                DirectoryScanner.DuplicateGroup record = new DirectoryScanner.DuplicateGroup();
                record.digests = new ArrayList<Md5Digest>();
                for (int j = 0; j < md5Count; ++j) {
                    int md5Len = dis.readInt();
                    // A wrong length or a truncated buffer throws, and the catch turns the whole
                    // result into null instead of a partial list.
                    if (md5Len != 16) throw new RuntimeException("invalidate md5 len");
                    byte[] buf = new byte[md5Len];
                    dis.read(buf);
                    Md5Digest digest = new Md5Digest(buf);
                    record.digests.add(digest);
                }
                int id = dis.readInt();
                record.groupId = id;
                result.add(record);
            }
            return result;
        } catch (Exception ex) {
            return null;
        }

    }

    /**
     * <br>功能简述: MD5数据解码
     * <br>功能详细描述:
     * <br>注意: 数据长度须为16的整数倍
     *
     * @param data 元数据
     * @return ID列表
     */
    public List<Integer> decodeIds(byte[] data) {
        // Same native call and dump layout as decodeGroups, but the digest bytes are read and
        // dropped so that only each record's id is kept, in dump order.
        if (!TrashClearDatabaseNative.nativeLibLoaded()) {
            return null;
        }

        if (!isHandleValid()) {
            return null;
        }

        if ((data == null) || (data.length % 16 != 0)) {
            return null;
        }

        byte[] dumpData = TrashClearDatabaseNative.f20005(handle, data);
        if (dumpData == null) {
            return null;
        }

        try {
            List<Integer> result = new LinkedList<Integer>();
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(dumpData));
            int recordsCount = dis.readInt();
            for (int i = 0; i < recordsCount; ++i) {
                int md5Count = dis.readInt();
                for (int j = 0; j < md5Count; ++j) {
                    int md5Len = dis.readInt();
                    if (md5Len != 16) throw new RuntimeException("invalidate md5 len");
                    byte[] buf = new byte[md5Len];
                    dis.read(buf);
                }
                int id = dis.readInt();
                result.add(id);
            }
            return result;
        } catch (Exception ex) {
            return null;
        }

    }

    /**
     * <br>功能简述: 列出所有记录ID
     * <br>功能详细描述:
     * <br>注意:
     *
     * @return ID列表或者null
     */
    public List<Integer> getIdList() {
        if (!TrashClearDatabaseNative.nativeLibLoaded()) {
            return null;
        }

        if (!isHandleValid()) {
            return null;
        }

        // The native result is a UTF-8 string of ids joined by semicolons, e.g. "3;7;12" gives [3,
        // 7, 12]; one non-numeric piece makes the whole call return null.
        byte[] dumpData = TrashClearDatabaseNative.f20007(handle);
        if (dumpData == null) {
            return null;
        }
        try {
            List<Integer> result = new LinkedList<Integer>();
            String str = new String(dumpData, "UTF-8");
            String[] xResultList = str.split(";");
            for (String item : xResultList) {
                result.add(Integer.parseInt(item));
            }
            return result;
        } catch (Exception ex) {
            return null;
        }

    }

    /**
     * <br>功能简述: 根据记录ID取得对应的原始数据
     * <br>功能详细描述:
     * <br>注意:
     *
     * @param id 记录ID
     * @return 元数据
     */
    public byte[] getBlob(int id) {
        if (!TrashClearDatabaseNative.nativeLibLoaded()) {
            return null;
        }

        if (!isHandleValid()) {
            return null;
        }

        // Returns the record bytes unparsed; getRecord fetches the same bytes through f20008 and
        // decodes them as a Record.
        byte[] dumpData = TrashClearDatabaseNative.f20008(handle, id);
        if (dumpData == null) {
            return null;
        }

        return dumpData;
    }


    public List<String> listEntries() {
        if (!TrashClearDatabaseNative.nativeLibLoaded()) {
            return null;
        }

        if (!isHandleValid()) {
            return null;
        }

        // The buffer is a serialized string list; a parse failure yields null, not an empty list.
        byte[] buf = TrashClearDatabaseNative.f20009(handle);
        if (buf == null) {
            return null;
        }
        ProtoMessage.StringList entries = new ProtoMessage.StringList();
        if (!ProtoCodec.parse(entries, buf, 0, buf.length)) {
            return null;
        }
        return entries.values;
    }

    public ProtoMessage.Record getRecord(int id) {
        if (!TrashClearDatabaseNative.nativeLibLoaded()) {
            return null;
        }

        if (!isHandleValid()) {
            return null;
        }

        byte[] buf = TrashClearDatabaseNative.f20008(handle, id);
        if (buf == null) {
            return null;
        }
        ProtoMessage.Record rec = new ProtoMessage.Record();
        if (!ProtoCodec.parse(rec, buf, 0, buf.length)) {
            return null;
        }
        return rec;
    }

    public List<Integer> getIdsForKey(String key) {
        if (!TrashClearDatabaseNative.nativeLibLoaded()) {
            return null;
        }
        if (!isHandleValid()) {
            return null;
        }

        // A null or empty key returns null without a native call; the result uses the same
        // semicolon-separated id format as getIdList.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        byte[] dumpData = TrashClearDatabaseNative.f20006(handle, key);
        if (dumpData == null) {
            return null;
        }
        try {
            List<Integer> result = new LinkedList<Integer>();
            String str = new String(dumpData, "UTF-8");
            String[] xResultList = str.split(";");
            for (String item : xResultList) {
                result.add(Integer.parseInt(item));
            }
            return result;
        } catch (Exception ex) {
            return null;
        }
    }

    public ProtoMessage.Record getRecordByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The key gets a fixed prefix before LockedDatabaseOpener.keyDigests turns it into 16-byte
        // digests.
        String k = "$360$" + key;
        List<byte[]> xKeyComobDatas = LockedDatabaseOpener.keyDigests(k);
        byte[] xKeyComobData = null;
        if (xKeyComobDatas == null) {
            return null;
        }
        // Several digests are packed back to back, e.g. three give a 48-byte buffer, which meets
        // the multiple-of-16 rule in decodeIds; a single digest is passed as it is.
        if (xKeyComobDatas.size() > 1) {
            ByteBuffer buf = ByteBuffer.allocate(xKeyComobDatas.size() * 16);
            for (byte[] xSigle : xKeyComobDatas) {
                buf.put(xSigle);
            }
            xKeyComobData = buf.array();
        } else {
            xKeyComobData = xKeyComobDatas.get(0);
        }

        List<Integer> recIds = decodeIds(xKeyComobData);
        if (recIds == null) {
            return null;
        }
        // Only an exact single match counts; zero or several ids give null.
        if (recIds.size() != 1) {
            return null;
        }
        return getRecord(recIds.get(0));
    }

    public int getCount(String name) {
        if (!TrashClearDatabaseNative.nativeLibLoaded()) {
            return 0;
        }
        if (!isHandleValid()) {
            return 0;
        }

        // Every failure, from a closed handle to a bad parse, returns 0, the same value as an
        // empty count.
        byte[] buf = TrashClearDatabaseNative.f20010(handle, name);
        if (buf == null) {
            return 0;
        }
        ProtoMessage.IntValue val = new ProtoMessage.IntValue();
        if (!ProtoCodec.parse(val, buf, 0, buf.length)) {
            return 0;
        }
        return val.value;
    }

    /**
     * <br>功能简述: 确保数据库已经被打开, 打开失败时先创建再打开
     * <br>功能详细描述:
     * <br>注意:
     *
     * @return 数据库是否已打开
     */
    public boolean ensureOpen() {
        // Opens first; the file is built under the lock and opened again only when that first open
        // fails, so an existing file that opens is never rebuilt.
        if (!TrashClearDatabaseNative.nativeLibLoaded()) {
            return false;
        }

        System.currentTimeMillis();
        boolean bReady = open();
        if (!bReady) {
            bReady = initWithLock(context, name, path, getLocker(), getTimeout());
            if (!bReady) {
                return false;
            }
            bReady = open();
            if (!bReady) {
                return false;
            }
        }

        return bReady;
    }

    public final boolean open() {
        // Splits path into directory and name, e.g. "/a/b/db.dat" gives "/a/b" and "db.dat", and
        // stores the resulting handle, 0 on failure.
        handle = executeWithLock(new File(path).getParent(), new File(path).getName(), getLocker(), context, getTimeout());
        if (handle == 0) {
            return false;
        }
        return true;
    }

    public boolean hasData() {
        if (!TrashClearDatabaseNative.nativeLibLoaded()) {
            return false;
        }

        boolean bHasData = false;
        if (isHandleValid()) {
            // The native check runs only with a valid handle; otherwise the result stays false.
            bHasData = TrashClearDatabaseNative.f20019(handle);
        }
        return bHasData;
    }
}
