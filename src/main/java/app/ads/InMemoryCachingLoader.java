/*
 * Keeps the cached value in a plain field and ignores the context; CachingLoader's synchronized
 * load guards reading and storing it, and the no-argument constructor sets no fallback.
 */
package app.ads;

import android.content.Context;

public class InMemoryCachingLoader<T> extends CachingLoader<T> {

    private T value;

    public InMemoryCachingLoader() {
        this(null);
    }

    public InMemoryCachingLoader(Loader<T> fallback) {
        super(fallback);
    }

    @Override
    protected T getCached(Context context) {
        return value;
    }

    @Override
    protected void putCached(Context context, T value) {
        this.value = value;
    }
}
