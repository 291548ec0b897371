/*
 * Thread factory built through its Builder. Each thread comes from the JDK's default factory and
 * is then renamed from the format with a running number and made daemon or not. One counter is
 * shared by all the threads of a factory instance.
 */
package app.ads;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Names its threads from a format with %d (a count from 0) and marks them daemon or not.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String nameFormat;
    private final boolean daemon;
    /**
     * AtomicLong, so threads created from several threads at once still get distinct numbers.
     */
    private final AtomicLong count = new AtomicLong(0);

    private NamedThreadFactory(String nameFormat, boolean daemon) {
        this.nameFormat = nameFormat;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The default factory gives normal priority and the creating thread's group; only the name
        // and daemon flag are changed afterwards.
        Thread thread = Executors.defaultThreadFactory().newThread(runnable);
        // With the default format, the threads are named pool-thread-0, pool-thread-1 and so on; a
        // format without %d gives every thread the same name.
        thread.setName(String.format(nameFormat, count.getAndIncrement()));
        thread.setDaemon(daemon);
        return thread;
    }

    public static class Builder {
        private String nameFormat = "pool-thread-%d";
        /**
         * False unless setDaemon is called, so by default the threads keep the JVM alive.
         */
        private boolean daemon;

        public Builder setNameFormat(String nameFormat) {
            this.nameFormat = nameFormat;
            return this;
        }

        public Builder setDaemon(boolean daemon) {
            this.daemon = daemon;
            return this;
        }

        public NamedThreadFactory build() {
            return new NamedThreadFactory(nameFormat, daemon);
        }
    }
}
