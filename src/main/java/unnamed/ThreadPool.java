package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * The shared background pool of TaskExecutor.
 */
public class ThreadPool {

    public static ExecutorService getInstance() {
        return TaskExecutor.getInstance();
    }
}
