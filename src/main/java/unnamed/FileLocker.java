package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * A lock on a named file in the app's files folder (e.g. "libclean.so.locker"), held by one
 * holder at a time across the app's processes and threads; a shared lock admits other shared
 * holders.
 */
public class FileLocker {
    public final String name;
    private RandomAccessFile file;
    private FileLock lock;

    public FileLocker(String name) {
        this.name = name;
    }

    /**
     * Waits up to timeoutMillis for the lock; true once held.
     */
    public synchronized boolean lock(Context context, boolean shared, int timeoutMillis) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (lock != null || !tryLock(context, shared)) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            try {
                wait(Math.min(left, 10));
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    private boolean tryLock(Context context, boolean shared) {
        try {
            RandomAccessFile raf = new RandomAccessFile(new File(context.getFilesDir(), name), "rw");
            try {
                lock = raf.getChannel().tryLock(0, Long.MAX_VALUE, shared);
            } catch (OverlappingFileLockException e) {
                // Held by another locker of this process.
                lock = null;
            } catch (IOException e) {
                raf.close();
                throw e;
            }
            if (lock != null) {
                file = raf;
                return true;
            }
            raf.close();
        } catch (IOException e) {
            Logger2.warn("FileLocker", name + ": " + e);
        }
        return false;
    }

    /**
     * Releases the lock if this locker holds it; does nothing otherwise.
     */
    public synchronized void unlock() {
        if (lock == null) {
            return;
        }
        try {
            lock.release();
            file.close();
        } catch (IOException e) {
            Logger2.warn("FileLocker", name + ": " + e);
        }
        lock = null;
        file = null;
        notifyAll();
    }
}
