/*
 * Makes sure a bundled native cleaning library is loaded in the process, and decodes the byte
 * blocks that its native listings return. Callers go through ensureLoaded, which tries
 * verifyLibrary first and falls back to loadLibrary. Both methods set the shared volatile loaded
 * flag while holding the class lock, and isLoaded reads that flag. loadLibrary copies the library
 * from assets into the app files directory, replacing the copy when its MD5 differs, and then
 * loads it. listFileNames and listFilesDetailed return null until loaded is true; after that they
 * decode the block from f17 or f16 with a DataInputStream.
 */
package com.velredor.mobileclean.opti.jni;

import android.content.Context;
import android.os.SystemProperties;

import com.dratetor.cleansdk.JniFileInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileLocker;
import unnamed.SignatureVerifier;
import unnamed.FileSizeUtils;
import unnamed.Md5Util;

/**
 * 加载 libclean.so 并封装其 native 接口。
 */
public class NativeUtils {
    // 锁对象
    public static FileLocker libraryLocker;
    // 本 so 加载状态
    public static volatile boolean loaded;
    // 为 true 时直接视为已加载
    public static boolean preloaded = false;

    static {
        // This instance is created once per class load, and loadLibrary locks it around extracting
        // and loading the library.
        libraryLocker = new FileLocker("libclean.so.locker");
        // 条件恒不成立（费马大定理），以下调用不会执行
        if (checkMathIdentity()) {
            f16("", 0);
            f17("");
            f18("");
            f19("");
            f25(0);
            f26(0L);
            f27(0L);
            f28("", 0);
            f29("", 0);
            f30("", "");
            f31("", false);
            f100("");
            f101("", 0);
        }
    }

    /**
     * minus falls in 1..31, and mu is 1 or 2 because Math.round of a value in [0,1) gives 0 or 1;
     * the exponent is 3 when minus is even and 4 when it is odd. For minus=2 and mu=1,
     * plus=3/2+1=2, six=8+1=9 and seven=8, so the method returns false. Every value stays small
     * enough that doubles hold it exactly.
     */
    public static boolean checkMathIdentity() {
        long minus = Math.abs(System.currentTimeMillis()) % 31 + 1;
        long mu = Math.abs(Math.round(Math.random())) % 37 + 1;
        long plus = (minus + mu) / 2 + 1;
        double square = minus % 2 + 3;
        double six = Math.pow(minus, square) + Math.pow(mu, square);
        double seven = Math.pow(plus, square);
        return six == seven;
    }

    /**
     * Returns true if either step succeeds, and loadLibrary runs only when verifyLibrary reports
     * false.
     */
    public static boolean ensureLoaded(Context context) {
        boolean result = verifyLibrary(context);
        if (!result) {
            result = loadLibrary(context);
        }
        return result;
    }

    /**
     * Once loaded is true this returns at once and does not call SignatureVerifier again. A false
     * result from verify leaves loaded unchanged, and any Throwable is swallowed and reported as
     * false.
     */
    public static synchronized boolean verifyLibrary(Context context) {
        if (!loaded) {
            try {
                String hash = "clean";
                if (SignatureVerifier.verify(context, hash, hash)) {
                    loaded = true;
                }
            } catch (Throwable throwable) {
                loaded = false;
            }
        }
        return loaded;
    }

    public static synchronized boolean loadLibrary(Context context) {
        if (!loaded) {
            FileLocker fileLocker = null;
            File lib = null;
            try {
                // A null context throws here, before the preloaded check runs, and the catch below
                // then returns false.
                Context applicationContext = context.getApplicationContext();
                // Setting preloaded skips everything that follows, including the ABI checks and
                // the extraction.
                if (preloaded) {
                    loaded = true;
                    return loaded;
                }
                String so = "mips";
                // Both the primary and the secondary ABI properties are checked, and the default
                // "unknown" cannot match "mips".
                if (SystemProperties.get("ro.product.cpu.abi", "unknown").contains(so)) {
                    // 不支持 mips 指令集
                    return false;
                }
                if (SystemProperties.get("ro.product.cpu.abi2", "unknown").contains(so)) {
                    // 不支持 mips 指令集
                    return false;
                }
                lib = new File(
                        applicationContext.getFilesDir().getAbsolutePath() + "/libclean" + ".so");
                // fileLocker is assigned only at this point, so the early returns above never
                // reach the unlock in finally.
                fileLocker = libraryLocker;
                fileLocker.lock(applicationContext, false, 20000);
                if (loaded) {
                    return loaded;
                }
                // 校验 md5，不一致时删除并重新释放
                if (lib.exists()) {
                    String obMd5 = Md5Util.md5HexOfFile(lib.getAbsolutePath());
                    String nwMd5 = Md5Util.md5Hex(applicationContext.getAssets().open("libclean.so"));
                    // A null hash on either side counts as a mismatch, so a copy that cannot be
                    // read is replaced instead of loaded.
                    if (obMd5 == null || nwMd5 == null || !obMd5.equalsIgnoreCase(nwMd5)) {
                        lib.delete();
                        FileSizeUtils.extract(applicationContext, "libclean.so", lib);
                        lib = new File(applicationContext.getFilesDir().getAbsolutePath() + "/libclean" + ".so");
                    }
                } else {
                    FileSizeUtils.extract(applicationContext, "libclean.so", lib);
                }
                // If extraction leaves no file, loaded stays false and the method returns false
                // without throwing.
                if (lib.exists()) {
                    String libPath = applicationContext.getFilesDir().getAbsolutePath() + "/libclean" + ".so";
                    // System.load needs an absolute path. If it throws, the catch deletes the
                    // extracted file, so the next call extracts a fresh copy.
                    System.load(libPath);
                    loaded = true;
                }
                return loaded;
            } catch (Throwable th) {
                loaded = false;
                if (null != lib && lib.exists()) {
                    lib.delete();
                }
                return false;
            } finally {
                if (fileLocker != null) {
                    // Releases the lock on every exit after it was taken, including a throw from
                    // System.load.
                    fileLocker.unlock();
                }
            }
        } else {
            return loaded;
        }
    }

    /**
     * Returns null when the library is not loaded, when f17 returns null, or when the block is
     * truncated or malformed. It returns an empty list when count is zero or negative.
     */
    public static List<String> listFileNames(String path) {
        byte[] block;
        DataInputStream dis = null;
        List<String> names = null;
        try {
            boolean isLoaded = isLoaded();
            if (!isLoaded) {
                return names;
            }
            block = f17(path);
            if (block == null) {
                return names;
            }
            names = new ArrayList<String>();
            dis = new DataInputStream(new ByteArrayInputStream(block));
            // The two header longs, and each record's int and two longs, are read only to move the
            // stream forward, so the block has to follow the same record layout as f16's.
            dis.readLong();
            dis.readLong();
            int count = dis.readInt();
            for (int i = 0; i < count; i++) {
                // readUTF expects a two-byte length followed by that many modified UTF-8 bytes.
                names.add(dis.readUTF());
                dis.readInt();
                dis.readLong();
                dis.readLong();
            }
            return names;
        } catch (Exception e) {
            return null;
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * This locks the class like the loaders do, so it waits while a load is running.
     */
    public static synchronized boolean isLoaded() {
        return loaded;
    }

    public static List<JniFileInfo> listFiles(String path) {
        // Caps the native listing at 10000 through the limit argument and asks for no totals.
        return listFilesDetailed(path, 10000, null, null);
    }

    /**
     * sizeOut is set to 0 first, so it reads 0 whenever the method returns early. countOut is
     * written only after its header value has been read.
     */
    public static List<JniFileInfo> listFilesDetailed(String path, int limit, long[] sizeOut,
            long[] countOut) {
        byte[] block;
        DataInputStream dis = null;
        List<JniFileInfo> fileInfoList = null;
        if (sizeOut != null) {
            sizeOut[0] = 0;
        }
        try {
            boolean isLoaded = isLoaded();
            if (!isLoaded) {
                return fileInfoList;
            }
            block = f16(path, limit);
            if (block == null) {
                return fileInfoList;
            }
            fileInfoList = new ArrayList<JniFileInfo>();
            dis = new DataInputStream(new ByteArrayInputStream(block));
            // The block holds a total size long, a total count long and a record count int, then
            // for each record a UTF name, an int type, a long length and a long time.
            long totalSize = dis.readLong();
            if (sizeOut != null) {
                sizeOut[0] = totalSize;
            }
            long totalCount = dis.readLong();
            if (countOut != null) {
                countOut[0] = totalCount;
            }
            int count = dis.readInt();
            for (int i = 0; i < count; i++) {
                JniFileInfo fileInfo = new JniFileInfo();
                fileInfo.mName = dis.readUTF();
                fileInfo.mType = dis.readInt();
                fileInfo.mLength = dis.readLong();
                fileInfo.mTime = dis.readLong();
                fileInfoList.add(fileInfo);
            }
            return fileInfoList;
        } catch (Exception e) {
            // Unlike listFileNames, an error part-way through parsing returns the records decoded
            // so far. Only a failure before the list exists gives null.
            return fileInfoList;
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /* ---------------------------------------------------------------- */
    /* 从此处起到类末尾的方法全部由 native 实现                            */
    /* ---------------------------------------------------------------- */

    public static native int f100(String value);

    public static native String f101(String value, int option);

    /**
     * A non-null result has to match the layout that listFilesDetailed decodes.
     */
    public static native byte[] f16(String path, int limit);

    /**
     * listFileNames reads this result using the same record layout as f16 and keeps only the
     * names.
     */
    public static native byte[] f17(String path);

    public static native boolean f18(String path);

    public static native long f19(String path);

    public static native int f25(int code);

    public static native String f26(long bytes);

    public static native String f27(long millis);

    public static native int f28(String path, int mode);

    public static native int f29(String path, int mode);

    public static native int f30(String from, String to);

    public static native int f31(String path, boolean enable);
}
