package app.ads;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxTransformers {

    /**
     * Subscribes on the io scheduler and delivers the results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> ioToMain() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn moves the upstream work wherever it is placed. observeOn moves only
                // what follows, so operators after this transformer also run on the main thread.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
