/*
 * Static helpers that load theme images into views. Most go through Glide with the application
 * context, bitmap decoding, full disk caching and no animation, and differ only in their
 * placeholder and error drawables. loadGifFile instead decodes a local GIF directly with
 * GifDrawable. Each returns silently when any of its context, view or path arguments is null.
 */
package app.ads;

import android.content.Context;
import android.widget.ImageView;

import com.welvelio.callshow.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 主题图片加载器
 */
public class ThemeImageLoader {
    public static void loadImage(Context context, String path, ImageView imageView) {
        if (context == null || imageView == null || path == null) return;
        // The application context ties the request to the app's lifetime rather than a screen's,
        // so it is not cancelled when an activity stops.
        Glide.with(context.getApplicationContext())
                .load(path)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.bg_theme)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadImageWithoutPlaceholder(Context context, String path, ImageView imageView) {
        if (context == null || imageView == null || path == null) return;
        Glide.with(context.getApplicationContext())
                .load(path)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadRejectImage(Context context, String path, ImageView imageView) {
        if (context == null || imageView == null || path == null) return;
        // The same drawable serves as both placeholder and error image, so a failed load still
        // shows theme_reject.
        Glide.with(context.getApplicationContext())
                .load(path)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.theme_reject)
                .error(R.drawable.theme_reject)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadAcceptImage(Context context, String path, ImageView imageView) {
        if (context == null || imageView == null || path == null) return;
        Glide.with(context.getApplicationContext())
                .load(path)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.theme_accept)
                .error(R.drawable.theme_accept)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Resource IDs go through the same bitmap pipeline, with no placeholder.
     */
    public static void loadResourceImage(Context context, int resId, ImageView imageView) {
        if (context == null || imageView == null) return;
        Glide.with(context.getApplicationContext())
                .load(resId).
                asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().into(imageView);
    }

    public static void loadGifFile(Context context, String path, GifImageView imageView) {
        if (context == null || imageView == null || path == null) return;
        try {
            // Decodes the file straight from disk; a missing or corrupt file, or running out of
            // memory, is printed and leaves the view's current drawable unchanged.
            GifDrawable gifDrawable = new GifDrawable(new File(path));
            imageView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public static void loadGifImage(Context context, String path, ImageView imageView) {
        if (context == null || imageView == null || path == null) return;
        // Unlike the other methods, this uses the passed context, so the request follows that
        // context's lifecycle; SOURCE caches only the original data, not decoded frames.
        Glide.with(context)
                .load(path)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }
}
