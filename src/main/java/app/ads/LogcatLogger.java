/*
 * Writes to Android logcat, dropping messages whose priority is below a minimum level fixed at
 * construction; the tag plays no part in that check.
 */
package app.ads;

import android.util.Log;

public class LogcatLogger implements Logger {

    /**
     * Compared with the android.util.Log priority constants, which rise from VERBOSE to ERROR.
     */
    private int minLevel;

    public LogcatLogger(int minimumLogLevel) {
        this.minLevel = minimumLogLevel;
    }

    /**
     * Defaults to INFO, so debug and verbose messages are dropped.
     */
    public LogcatLogger() {
        this.minLevel = Log.INFO;
    }

    @Override
    public boolean isLoggable(String tag, int level) {
        // For example, with minLevel at INFO a WARN call passes, while a DEBUG call, which has a
        // lower constant, is dropped.
        return minLevel <= level;
    }

    @Override
    public void debug(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, text, throwable);
        }
    }

    public void verbose(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, text, throwable);
        }
    }

    public void info(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.INFO)) {
            Log.i(tag, text, throwable);
        }
    }

    @Override
    public void warn(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.WARN)) {
            Log.w(tag, text, throwable);
        }
    }

    @Override
    public void error(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.ERROR)) {
            Log.e(tag, text, throwable);
        }
    }

    @Override
    public void debug(String tag, String text) {
        // The two-argument forms pass a null throwable to the three-argument ones, which do the
        // level check.
        debug(tag, text, null);
    }

    @Override
    public void verbose(String tag, String text) {
        verbose(tag, text, null);
    }

    @Override
    public void info(String tag, String text) {
        info(tag, text, null);
    }

    @Override
    public void warn(String tag, String text) {
        warn(tag, text, null);
    }

    @Override
    public void error(String tag, String text) {
        error(tag, text, null);
    }

    @Override
    public void log(int priority, String tag, String message) {
        print(priority, tag, message, false);
    }

    @Override
    public void print(int priority, String tag, String msg, boolean forceLog) {
        // forceLog bypasses the level check; log always passes false, so its messages are filtered
        // like those of the other methods.
        if (forceLog || isLoggable(tag, priority)) {
            Log.println(priority, tag, msg);
        }
    }

}
