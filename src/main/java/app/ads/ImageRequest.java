package app.ads;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Request options for images loaded as drawables.
 *
 * @param <ModelType> The type of model that is represented by this request (generally a String
 *                    url or File).
 */
public class ImageRequest<ModelType> extends RequestBuilder<ModelType, ImageVideoData, GifBitmapData, LoadedDrawable> {

    ImageRequest(Context context, Class<ModelType> modelClass,
                 LoadProvider<ModelType, ImageVideoData, GifBitmapData, LoadedDrawable> streamFileLoader,
                 ImageLoader glide, RequestTracker requestTracker,
                 RequestLifecycle lifecycle) {
        // The constructor turns on cross-fade by default, so loads animate unless dontAnimate() is
        // called.
        super(context, modelClass,
                streamFileLoader,
                LoadedDrawable.class, glide, requestTracker, lifecycle);
        // Default to animating.
        crossFade();
    }

    @Override
    void applyFitCenter() {
        fitCenter();
    }

    @Override
    void applyCenterCrop() {
        centerCrop();
    }

    /**
     * These overrides repeat a base-class call and return this typed as ImageRequest, so chained
     * calls keep the subclass type.
     */
    @Override
    public ImageRequest<ModelType> decoder(DataDecoder<ImageVideoData, GifBitmapData>
                                                    signature) {
        super.decoder(signature);
        return this;
    }

    /**
     * Transforms images so that they fill the entire target view and are cropped to its bounds.
     *
     * @see #fitCenter()
     */
    public ImageRequest<ModelType> centerCrop() {
        return transform(imageLoader.getCenterCropTransform());
    }

    /**
     * Transforms images so that the entire image is displayed inside the target view's bounds,
     * centered within the view.
     *
     * @see #centerCrop()
     */
    public ImageRequest<ModelType> fitCenter() {
        return transform(imageLoader.getFitCenterTransform());
    }

    /**
     * Transform images using the provided non-null {@link ResourceTransform}s.
     *
     * @param transformations One or more transformations to apply to the resource being loaded.
     */
    @Override
    public ImageRequest<ModelType> transform(ResourceTransform<GifBitmapData>... transformations) {
        super.transform(transformations);
        return this;
    }

    /**
     * An animation that cross fades in a new image, cross fading works best when the image has
     * transparent edges or transparent pixel.
     */
    public final ImageRequest<ModelType> crossFade() {
        super.animate(new CrossFadeFactory());
        return this;
    }

    /**
     * Disables all animations.
     */
    public ImageRequest<ModelType> dontAnimate() {
        super.disableAnimation();
        return this;
    }

    /**
     * The {@link DiskCacheStrategy} to apply to this load.
     *
     * @param strategy the disk cache strategy to use.
     */
    @Override
    public ImageRequest<ModelType> diskCacheStrategy(
            DiskCacheStrategy strategy) {
        super.diskCacheStrategy(strategy);
        return this;
    }

    @Override
    public ImageRequest<ModelType> skipMemoryCache(boolean skip) {
        super.skipMemoryCache(skip);
        return this;
    }

    @Override
    public ImageRequest<ModelType> override(int width, int height) {
        super.override(width, height);
        return this;
    }

    @Override
    public ImageRequest<ModelType> load(ModelType model) {
        super.load(model);
        return this;
    }

    /**
     * Clone {@link ImageRequest}
     */
    public ImageRequest<ModelType> cloneRequest() {
        // The cast relies on super.copy() returning an object of this runtime class.
        return (ImageRequest<ModelType>) super.copy();
    }

    /**
     * Never throws CloneNotSupportedException here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneRequest();
    }

    @Override
    public LoadTarget<LoadedDrawable> into(ImageView view) {
        return super.into(view);
    }

    /**
     * error() and placeholder() must call the super methods. setError and setPlaceholder below
     * route back to them, so calling this instead would recurse without end.
     */
    public ImageRequest<ModelType> error(int resourceId) {
        super.setError(resourceId);
        return this;
    }

    public ImageRequest<ModelType> placeholder(int resourceId) {
        super.setPlaceholder(resourceId);
        return this;
    }

    @Override
    public ImageRequest<ModelType> signature(CacheKey key) {
        super.signature(key);
        return this;
    }

    @Override
    public ImageRequest<ModelType> sourceEncoder(DataEncoder<ImageVideoData> options) {
        super.sourceEncoder(options);
        return this;
    }

    /**
     * These overrides send base-class calls through this class's own methods, so either entry
     * point gives the same result.
     */
    @Override
    public RequestBuilder disableAnimation() {
        return dontAnimate();
    }

    @Override
    public RequestBuilder setError(int resourceId) {
        return error(resourceId);
    }

    @Override
    public RequestBuilder setPlaceholder(int resourceId) {
        return placeholder(resourceId);
    }

    @Override
    public RequestBuilder copy() {
        return cloneRequest();
    }
}
