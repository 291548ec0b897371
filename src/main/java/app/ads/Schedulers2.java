package app.ads;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The two Rx schedulers the screens use: io work and the Android main thread.
 */
public class Schedulers2 {

    public static Scheduler io() {
        // The shared io pool, for blocking work.
        return Schedulers.io();
    }

    public static Scheduler mainThread() {
        // Work scheduled here runs on the Android UI thread.
        return AndroidSchedulers.mainThread();
    }
}
