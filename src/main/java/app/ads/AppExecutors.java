/*
 * One process-wide set of executors, created eagerly when the class loads: a cached io pool, a
 * single-thread scheduler and an executor that runs tasks inline up to a nesting limit. The io
 * pool comes from AndroidExecutors when the java.runtime.name property contains "android", and
 * from the standard cached pool otherwise. Once nesting gets too deep, ThreadDepthExecutor hands
 * tasks to that same io pool, so both executors end up sharing its threads.
 */
package app.ads;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

 final class AppExecutors {
    private final ExecutorService ioExecutor;
    private final ScheduledExecutorService scheduledExecutor;
    private final Executor depthExecutor;

    private final static AppExecutors INSTANCE = new AppExecutors();

    /**
     * Returns false when the property is absent. Lowercasing with Locale.US keeps the match
     * independent of the device's default locale.
     */
    private static boolean isAndroidRuntime() {
        String runtime = System.getProperty("java.runtime.name");
        if (runtime == null) {
            return false;
        } else {
            runtime = runtime.toLowerCase(Locale.US);
            return runtime.contains("android");
        }
    }

    private AppExecutors() {
        if (!isAndroidRuntime()) {
            ioExecutor = Executors.newCachedThreadPool();
        } else {
            ioExecutor = AndroidExecutors.newCachedThreadPool();
        }

        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        depthExecutor = new ThreadDepthExecutor();
    }

    public static ExecutorService getIoExecutor() {
        return INSTANCE.ioExecutor;
    }

    static Executor getDepthExecutor() {
        return INSTANCE.depthExecutor;
    }

    // Runs tasks inline until the per-thread nesting depth exceeds 15, then hands them to the io pool
    static class ThreadDepthExecutor implements Executor {
        /**
         * The count is kept per thread, so nested execute calls on one thread add up while any
         * other thread starts again from zero.
         */
        private ThreadLocal<Integer> depth = new ThreadLocal<>();

        private ThreadDepthExecutor() {
        }

        private int incrementDepth() {
            Integer current = this.depth.get();
            int i = current != null ? current.intValue() : 0;
            i++;
            this.depth.set(Integer.valueOf(i));
            return i;
        }

        private int decrementDepth() {
            Integer current = this.depth.get();
            int i = current != null ? current.intValue() : 0;
            i--;
            if (i == 0) {
                // At zero the entry is removed rather than stored, so no value is left on the
                // thread after the outermost call returns.
                this.depth.remove();
            } else {
                this.depth.set(Integer.valueOf(i));
            }

            return i;
        }

        @Override
        public void execute(Runnable command) {
            int currentDepth = this.incrementDepth();

            try {
                // Example: a task that calls execute from inside itself reaches depth 16 on its
                // sixteenth nested call. That call goes to the io pool, whose thread begins
                // counting again from 1.
                if (currentDepth <= 15) {
                    command.run();
                } else {
                    AppExecutors.getIoExecutor().execute(command);
                }
            } finally {
                // Runs in finally so the count still drops when the task throws. Otherwise one
                // failing task would push later calls on that thread toward the pool.
                this.decrementDepth();
            }

        }
    }
}
