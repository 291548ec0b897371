/*
 * Wires the application-wide objects from ApplicationModule and ApiModule into providers and
 * serves them through the AppComponent getters. Every provider is wrapped in DoubleCheck, so each
 * getter creates its object lazily on first request and returns that same instance for the life of
 * this component. Network objects are chained: one OkHttp client feeds both the theme downloader
 * and the Retrofit-based theme API, which also takes the base URL, the Gson converter and the
 * RxJava call adapter. Components that depend on AppComponent see these instances only through the
 * getters.
 */
package app.ads;

import android.content.Context;

import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.dagger.moulde.ApiModule;
import com.welvelio.callshow.dagger.moulde.ApplicationModule;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.service.CallShowService;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> contextProvider;
  private Provider<RxBus> rxBusProvider;
  private Provider<GreenDaoHelper> greenDaoHelperProvider;
  private MembersInjector<CallShowService> callShowServiceInjector;
  private Provider<ThemeManager> themeManagerProvider;
  private Provider<OkHttpClient> okHttpClientProvider;
  private Provider<ThemeDownloader> themeDownloaderProvider;
  private Provider<String> baseUrlProvider;
  private Provider<GsonConverterFactory> gsonConverterFactoryProvider;
  private Provider<RxJavaCallAdapterFactory> rxJavaCallAdapterFactoryProvider;
  private Provider<ThemeApi> themeApiProvider;
  private Provider<CallBlockerManager> callBlockerManagerProvider;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The database helper comes first because the CallShowService injector below captures this
    // provider.
    this.greenDaoHelperProvider =
        DoubleCheck.provider(
            GreenDaoHelperFactory.create(builder.applicationModule));

    // A service component built on this component also reaches this same cached helper, through
    // getGreenDaoHelper().
    this.callShowServiceInjector =
        CallShowServiceMembersInjector.create(greenDaoHelperProvider);

    // The context, bus and theme manager are independent of each other; each is cached on its own.
    this.contextProvider =
        DoubleCheck.provider(
            ContextFactory.create(builder.applicationModule));

    this.rxBusProvider =
        DoubleCheck.provider(
            RxBusFactory.create(builder.applicationModule));

    this.themeManagerProvider =
        DoubleCheck.provider(
            ThemeManagerFactory.create(builder.apiModule));

    // One cached client is shared by the downloader and the Retrofit factory, so both use the same
    // OkHttp client instance.
    this.okHttpClientProvider =
        DoubleCheck.provider(
            OkHttpClientFactory.create(builder.apiModule));

    this.themeDownloaderProvider =
        DoubleCheck.provider(
            ApiServiceFactory.create(
                builder.apiModule, okHttpClientProvider));

    // The base URL, converter and call adapter are each cached and passed into the Retrofit
    // factory below, so they must be assigned before it.
    this.baseUrlProvider =
        DoubleCheck.provider(
            BaseUrlFactory.create(builder.apiModule));

    this.gsonConverterFactoryProvider =
        DoubleCheck.provider(
            GsonConverterFactoryProvider.create(
                builder.apiModule));

    this.rxJavaCallAdapterFactoryProvider =
        DoubleCheck.provider(
            RxJavaAdapterFactoryProvider.create(
                builder.apiModule));

    // The Retrofit build does not run here; DoubleCheck defers it to the first getThemeApi() call
    // and keeps the result.
    this.themeApiProvider =
        DoubleCheck.provider(
            RetrofitFactory.create(
                builder.apiModule,
                baseUrlProvider,
                okHttpClientProvider,
                gsonConverterFactoryProvider,
                rxJavaCallAdapterFactoryProvider));

    this.callBlockerManagerProvider =
        DoubleCheck.provider(
            CallBlockerManagerFactory.create(builder.applicationModule));
  }

  /**
   * Uses the no-op injector, so this call leaves the activity unchanged.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    MembersInjectors.<BaseActivity>noOp().injectMembers(baseActivity);
  }

  @Override
  public void inject(CallShowService callShowService) {
    callShowServiceInjector.injectMembers(callShowService);
  }

  /**
   * The getters only read the cached providers. The first call to each may run module code, and
   * later calls return the same object.
   */
  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public RxBus getRxBus() {
    return rxBusProvider.get();
  }

  @Override
  public GreenDaoHelper getGreenDaoHelper() {
    return greenDaoHelperProvider.get();
  }

  @Override
  public ThemeManager getThemeManager() {
    return themeManagerProvider.get();
  }

  @Override
  public ThemeDownloader getThemeDownloader() {
    return themeDownloaderProvider.get();
  }

  @Override
  public ThemeApi getThemeApi() {
    return themeApiProvider.get();
  }

  @Override
  public CallBlockerManager getCallBlockerManager() {
    return callBlockerManagerProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
    private ApiModule apiModule;

    private Builder() {}

    /**
     * Both modules are required. If, for example, apiModule(...) was never called, this throws
     * IllegalStateException naming ApiModule.
     */
    public AppComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (apiModule == null) {
        throw new IllegalStateException(ApiModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * The setters reject null at once with NullPointerException, so build() only meets modules
     * that were never set, never null ones.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }
  }
}
