/*
 * Supplies Retrofit's RxJava call adapter factory from ApiModule.provideRxJavaCallAdapterFactory;
 * it is the kind of value RetrofitFactory takes as its fourth provider.
 */
package app.ads;

import com.welvelio.callshow.dagger.moulde.ApiModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Wraps provideRxJavaCallAdapterFactory; a null factory fails at get().
 */
public final class RxJavaAdapterFactoryProvider implements Factory<RxJavaCallAdapterFactory> {
  private final ApiModule module;

  public RxJavaAdapterFactoryProvider(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RxJavaCallAdapterFactory get() {
    // get() keeps nothing between calls; each call asks the module again.
    return Preconditions.checkNotNull(
        module.provideRxJavaCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxJavaCallAdapterFactory> create(ApiModule module) {
    return new RxJavaAdapterFactoryProvider(module);
  }
}
