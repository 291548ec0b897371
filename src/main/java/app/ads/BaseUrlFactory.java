/*
 * Dagger factory that returns the String from ApiModule.provideBaseUrl, calling the module again
 * on every get().
 */
package app.ads;

import com.welvelio.callshow.dagger.moulde.ApiModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps provideBaseUrl, the theme server's address given to Retrofit.
 */
public final class BaseUrlFactory implements Factory<String> {
  private final ApiModule module;

  public BaseUrlFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    // A null URL becomes a NullPointerException here, at injection time.
    return Preconditions.checkNotNull(
        module.provideBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(ApiModule module) {
    return new BaseUrlFactory(module);
  }
}
