package app.ads;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

/**
 * Image request that loads through a stream loader and a file descriptor loader.
 *
 * @param <ModelType> The type of model to be loaded into an image view.
 */
public class ImageStreamRequest<ModelType> extends ImageRequest<ModelType> {

    private final ModelLoader<ModelType, InputStream> streamLoader;
    private final ModelLoader<ModelType, ParcelFileDescriptor> fileDescriptorLoader;
    private final LoadManager.OptionsApplier requestFactory;

    /**
     * Declared static because it runs inside the super(...) arguments, before this exists.
     */
    private static <A, Z, R> FixedLoadProvider<A, ImageVideoData, Z, R> buildRequestLoader(ImageLoader glide,
                                                                        ModelLoader<A, InputStream> streamLoader,
                                                                        ModelLoader<A, ParcelFileDescriptor> fileDescriptorLoader,
                                                                        Class<Z> resourceClass, Class<R> transcodedClass,
                                                                        Transcoder<Z, R> transcoder) {
        final FixedLoadProvider<A, ImageVideoData, Z, R> result;
        // With neither loader present, no provider is built and null is passed to the base
        // constructor.
        if (streamLoader == null && fileDescriptorLoader == null) {
            result = null;
        } else {
            // The constructor always passes null, so the transcoder from GifBitmapData to
            // LoadedDrawable always comes from glide.
            if (transcoder == null) {
                transcoder = glide.buildTranscoder(resourceClass, transcodedClass);
            }
            DataProvider<ImageVideoData, Z> sourceEncoder = glide.buildDataProvider(ImageVideoData.class, resourceClass);
            ImageVideoLoader<A> streamFactoryBuilder = new ImageVideoLoader<>(streamLoader, fileDescriptorLoader);
            result = new FixedLoadProvider<>(streamFactoryBuilder, transcoder, sourceEncoder);
        }
        return result;
    }

    ImageStreamRequest(Class<ModelType> modelClass, ModelLoader<ModelType, InputStream> streamLoader,
                            ModelLoader<ModelType, ParcelFileDescriptor> fileDescriptorLoader, Context context,
                            ImageLoader glide, RequestTracker requestTracker, RequestLifecycle lifecycle,
                            LoadManager.OptionsApplier requestFactory) {
        super(context, modelClass,
                buildRequestLoader(glide, streamLoader, fileDescriptorLoader, GifBitmapData.class,
                        LoadedDrawable.class, null), glide, requestTracker, lifecycle);
        // The loaders are kept here because the base class receives only the combined provider.
        this.streamLoader = streamLoader;
        this.fileDescriptorLoader = fileDescriptorLoader;
        this.requestFactory = requestFactory;
    }

    /**
     * Builds a {@link StreamRequest} on this request and its stream loader, with the default options applied.
     */
    public StreamRequest<ModelType> asThumbnail() {
        // Only the stream loader is passed on, not the file descriptor loader. The new request
        // goes through requestFactory.apply, so the default options are applied before it is
        // returned.
        return requestFactory.apply(new StreamRequest<>(this, streamLoader, requestFactory));
    }
}
