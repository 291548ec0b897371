package app.ads;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * A {@link Func1} for an Rx retry chain. It retries with a delay until the retry count is used up.<br>
 * maxRetries: max retries count<br>
 * delayMillis: retry after this delay<br>
 */
public class RetryWithDelay implements Func1 {

    private static final String TAG = RetryWithDelay.class.getSimpleName();

    /**
     * retryCount lives on the instance and is never reset, so one instance allows maxRetries
     * retries in total across every error it sees.
     */
    public final int maxRetries;
    public final int delayMillis;
    public int retryCount;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    public Observable<?> retryOnError(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Func1() {

            @Override
            public Object call(Object error) {
                return retryFor((Throwable) error);
            }

            public Observable<?> retryFor(Throwable error) {
                // A delayed emission asks for another attempt. Returning the error ends retrying
                // and passes that error on.
                if (++retryCount <= maxRetries) {
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(error);
            }
        });
    }

    @Override
    public Object call(Object errors) {
        return retryOnError((Observable) errors);
    }
}
