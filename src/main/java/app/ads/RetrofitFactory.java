/*
 * Supplies the theme server API by handing ApiModule.provideThemeApi four values: the base URL,
 * the HTTP client, the Gson converter factory and the RxJava call adapter factory, each from its
 * own provider. The providers are read only inside get(), not at construction, so each get() asks
 * them again and passes their current values to the module.
 */
package app.ads;

import com.welvelio.callshow.dagger.moulde.ApiModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds ThemeApi through provideThemeApi; the providers are called in parameter order.
 */
public final class RetrofitFactory implements Factory<ThemeApi> {
  private final ApiModule module;
  private final Provider<String> baseUrlProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;
  private final Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider;

  /**
   * The asserts run only when assertions are enabled. Otherwise a null module or provider is
   * stored anyway and fails with a NullPointerException once get() uses it.
   */
  public RetrofitFactory(
      ApiModule module,
      Provider<String> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider) {
    assert module != null;
    this.module = module;
    assert baseUrlProvider != null;
    this.baseUrlProvider = baseUrlProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert gsonConverterFactoryProvider != null;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    assert rxJavaCallAdapterFactoryProvider != null;
    this.rxJavaCallAdapterFactoryProvider = rxJavaCallAdapterFactoryProvider;
  }

  @Override
  public ThemeApi get() {
    // A null result from provideThemeApi becomes a NullPointerException carrying this message
    // instead of reaching the caller.
    return Preconditions.checkNotNull(
        module.provideThemeApi(
            baseUrlProvider.get(),
            okHttpClientProvider.get(),
            gsonConverterFactoryProvider.get(),
            rxJavaCallAdapterFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThemeApi> create(
      ApiModule module,
      Provider<String> baseUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider) {
    // Builds the same object as the constructor, but returns it as the Factory<ThemeApi> type.
    return new RetrofitFactory(
        module,
        baseUrlProvider,
        okHttpClientProvider,
        gsonConverterFactoryProvider,
        rxJavaCallAdapterFactoryProvider);
  }
}
