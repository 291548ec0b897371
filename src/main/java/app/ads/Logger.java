package app.ads;

/**
 * Logging facade. Priorities follow the android.util.Log constants, as LogcatLogger passes them
 * straight to Log.
 */
public interface Logger {

    /**
     * Log a message with a specific tag and priority.
     *
     * @param priority The priority/type of this log message
     * @param tag      Used to identify the source of a log message.  It usually identifies
     *                 the class or activity from which the log call occurs.
     * @param msg      The message you would like logged.
     */
    void log(int priority, String tag, String msg);

    /**
     * Log a message with a specific tag and priority.
     * 
     * @param priority The priority/type of this log message
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity from which the log call occurs.
     * @param msg The message you would like logged.
     * @param forceLog Force the logging of this message
     */
    void print(int priority, String tag, String msg, boolean forceLog);

    /**
     * Send a DEBUG log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity from which the log call occurs.
     * @param msg The message you would like logged.
     */
    void debug(String tag, String msg);

    /**
     * Send a VERBOSE log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity from which the log call occurs.
     * @param msg The message you would like logged.
     */
    void verbose(String tag, String msg);

    /**
     * Send an INFO log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity from which the log call occurs.
     * @param msg The message you would like logged.
     */
    void info(String tag, String msg);

    /**
     * Send a WARN log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity from which the log call occurs.
     * @param msg The message you would like logged.
     */
    void warn(String tag, String msg);

    /**
     * Send an ERROR log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity from which the log call occurs.
     * @param msg The message you would like logged.
     */
    void error(String tag, String msg);

    /**
     * Send a DEBUG log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity from which the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    void debug(String tag, String msg, Throwable tr);

    /**
     * Send a WARN log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity from which the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    void warn(String tag, String msg, Throwable tr);

    /**
     * Send an ERROR log message and log the exception.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity from which the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
    void error(String tag, String msg, Throwable tr);

    /**
     * Reports whether a message at this priority would be written for the tag. Each level method
     * checks it before logging.
     */
    boolean isLoggable(String tag, int priority);

}
