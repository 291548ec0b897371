package app.ads;

import android.content.Context;

/**
 * Returns a cached value if there is one, otherwise loads it from the fallback
 * {@link Loader} or the given {@link ValueLoader} and stores the result in the cache.
 *
 * @param <T> The type of the Object.
 */
public abstract class CachingLoader<T> implements Loader<T> {

    private final Loader<T> fallback;

    /**
     * Creates a new CachingLoader that first loads from a different {@link Loader}.  When that loader is null,
     * the provided {@link ValueLoader} will be used to load the value.  Then the loaded content
     * will be stored in this cache.
     *
     * @param fallback the Loader to use if there is no cached content available.
     */
    public CachingLoader(Loader<T> fallback) {
        this.fallback = fallback;
    }

    /**
     * Returns the cached result. If it doesn't exist yet then it calls upon other loaders/callbacks to do a first retrieval of the content
     *
     * @param context Passed on to the cache and the loaders.
     * @return The cached or newly loaded value
     */
    @Override
    public final synchronized T load(Context context, ValueLoader<T> callback) throws Exception {

        // Fetch the object from the cache
        T object = getCached(context);

        // Nothing cached yet, so load it
        if (object == null) {

            // If we have a fallback call it to retrieve the object
            if (fallback != null) {
                // The fallback receives the same callback, so a chain of caching loaders ends at
                // the ValueLoader.
                object = fallback.load(context, callback);
            // Otherwise fetch now in this call
            } else {
                object = callback.load(context);
            }

            // Save the object to the cache
            storeValidated(context, object);
        }

        return object;
    }

    /**
     * Ensure we're never saving null values
     *
     * @throws NullPointerException if trying to store a null value
     */
    private void storeValidated(Context context, T object) {
        // Null is never stored, because getCached uses null to mean nothing is cached.
        if(object == null) {
            throw new NullPointerException();
        }

        putCached(context, object);
    }

    /**
     * Return the object from the cache
     * @return The cached object or null if no cache exists
     */
    protected abstract T getCached(Context context);

    /**
     * Store the object in the cache
     */
    protected abstract void putCached(Context context, T object);

}
