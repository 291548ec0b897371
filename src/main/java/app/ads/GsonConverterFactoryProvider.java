/*
 * Dagger factory for the GsonConverterFactory that Retrofit uses to turn JSON bodies into objects;
 * each get() asks ApiModule again.
 */
package app.ads;

import com.welvelio.callshow.dagger.moulde.ApiModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Wraps provideGsonConverterFactory; a null factory fails at get().
 */
public final class GsonConverterFactoryProvider implements Factory<GsonConverterFactory> {
  private final ApiModule module;

  public GsonConverterFactoryProvider(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    // A null converter factory throws NullPointerException here, at injection time.
    return Preconditions.checkNotNull(
        module.provideGsonConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GsonConverterFactory> create(ApiModule module) {
    return new GsonConverterFactoryProvider(module);
  }
}
