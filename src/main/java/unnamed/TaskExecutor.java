package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work on one shared pool of threads; delayed work on the main thread.
 */
public class TaskExecutor {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static ExecutorService pool;

    public static synchronized ExecutorService getInstance() {
        if (pool == null) {
            pool = Executors.newCachedThreadPool();
        }
        return pool;
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }
}
