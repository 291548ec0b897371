package app.ads;

import android.content.Context;

/**
 * Loads a value for a context; the last step of a Loader chain.
 */
public interface ValueLoader<T> {
    /**
     * Any exception thrown here reaches the caller of load.
     */
    T load(Context context) throws Exception;
}
