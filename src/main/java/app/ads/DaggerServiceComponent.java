/*
 * Injects CallShowService using objects from an AppComponent. The database helper is fetched
 * through an adapter that calls the AppComponent getter on every get() and throws
 * NullPointerException on null. The service therefore sees whatever instance that component
 * returns, which is one cached helper when the AppComponent is DaggerAppComponent. The builder
 * requires only the AppComponent.
 */
package app.ads;

import android.content.Context;

import com.welvelio.callshow.dagger.moulde.ServiceModule;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.service.CallShowService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerServiceComponent implements ServiceComponent {
  private Provider<GreenDaoHelper> greenDaoHelperProvider;
  private MembersInjector<CallShowService> callShowServiceInjector;
  private Provider<Context> contextProvider;

  private DaggerServiceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The helper provider must be assigned before the service injector is created, because the
   * injector captures the provider reference at that point.
   */
  private void initialize(final Builder builder) {

    this.greenDaoHelperProvider =
        new Factory<GreenDaoHelper>() {
          // The AppComponent is copied from the builder when the adapter is created, not on each
          // get().
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public GreenDaoHelper get() {
            return Preconditions.checkNotNull(
                appComponent.getGreenDaoHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.callShowServiceInjector =
        CallShowServiceMembersInjector.create(greenDaoHelperProvider);

    this.contextProvider =
        new Factory<Context>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Context get() {
            return Preconditions.checkNotNull(
                appComponent.getContext(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
  }

  /**
   * Forwards to the injector built in initialize, which was given only the database helper
   * provider.
   */
  @Override
  public void inject(CallShowService callShowService) {
    callShowServiceInjector.injectMembers(callShowService);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException when appComponent(...) was never called. The setter already
     * rejects null, so no null reaches this check.
     */
    public ServiceComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerServiceComponent(this);
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder serviceModule(ServiceModule serviceModule) {
      Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
