/*
 * Dagger factory that builds a ThemeDownloader on every get() by asking the ApiModule, passing the
 * OkHttpClient the provider returns at that moment; the factory keeps no instance of its own.
 */
package app.ads;

import com.welvelio.callshow.dagger.moulde.ApiModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Builds the ThemeDownloader through provideThemeDownloader, over the client the provider gives.
 */
public final class ApiServiceFactory implements Factory<ThemeDownloader> {
  private final ApiModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApiServiceFactory(ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    // These asserts run only when assertions are enabled, so otherwise a null argument surfaces
    // only when get() uses it.
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ThemeDownloader get() {
    // If the module returns null, checkNotNull throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideThemeDownloader(okHttpClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThemeDownloader> create(
      ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ApiServiceFactory(module, okHttpClientProvider);
  }
}
