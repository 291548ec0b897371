/*
 * Dagger factory for the OkHttpClient, fetched from ApiModule.provideOkHttpClient on each get();
 * the class itself keeps only the module.
 */
package app.ads;

import com.welvelio.callshow.dagger.moulde.ApiModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Wraps provideOkHttpClient; the component caches the one shared client.
 */
public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  public OkHttpClientFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // A null client throws NullPointerException here, before Retrofit or any other consumer
    // receives it.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(ApiModule module) {
    return new OkHttpClientFactory(module);
  }
}
