/*
 * Loads a value for a context, possibly by way of the given ValueLoader.
 */
package app.ads;

import android.content.Context;

public interface Loader<T> {

    public T load(final Context context, final ValueLoader<T> callback) throws Exception;

}
