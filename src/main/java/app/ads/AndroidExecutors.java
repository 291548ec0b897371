package app.ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The io pool AppExecutors uses on Android: bounded by the CPU count, idle threads end after a
 * second.
 */
final class AndroidExecutors {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    static ExecutorService newCachedThreadPool() {
        // The queue has no bound, so threads beyond the core count are never started. For example,
        // 4 CPUs gives 5 threads.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CPU_COUNT + 1, CPU_COUNT * 2 + 1,
                1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Core threads also end after one idle second, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
