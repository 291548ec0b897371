/*
 * Wraps a Bitmap in a BitmapDrawable built without Resources.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableUtils {

    /**
     * Null for a null bitmap.
     */
    public static Drawable fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(null, bitmap);
    }
}
