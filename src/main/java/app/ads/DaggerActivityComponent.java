/*
 * Builds the provider graph for ActivityComponent once, at construction, and then fills activity
 * fields from it. Objects owned by the application component are reached through small adapters
 * that call its getters and reject null. Activity-level objects come from ActivityModule
 * factories. The fragment manager, tab fragments and tab titles are cached per component instance;
 * the tab adapter is not, so each request builds an adapter from the same cached lists. The
 * Builder must receive both the module and the application component before build().
 */
package app.ads;

import android.support.v4.app.FragmentManager;

import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.ui.activity.SettingsActivity;
import com.welvelio.callshow.ui.activity.ThemeActivity;
import com.welvelio.callshow.ui.activity.UnHookCallActivity;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  private Provider<RxBus> rxBusProvider;
  private Provider<BaseActivity> baseActivityProvider;
  private Provider<FragmentManager> fragmentManagerProvider;
  private Provider<List<BaseFragment>> fragmentsProvider;
  private Provider<List<String>> titlesProvider;
  private Provider<MainTabAdapter> mainTabAdapterProvider;
  private MembersInjector<MainActivity> mainActivityInjector;
  private Provider<ThemeManager> themeManagerProvider;
  private MembersInjector<ThemeActivity> themeActivityInjector;
  private MembersInjector<SettingsActivity> settingsActivityInjector;
  private Provider<CallBlockerManager> callBlockerManagerProvider;
  private MembersInjector<UnHookCallActivity> unHookCallActivityInjector;

  private DaggerActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignments follow dependency order. Factories capture the provider references they are given,
   * so a provider must be assigned before any line that passes it; otherwise null is captured.
   */
  private void initialize(final Builder builder) {

    this.rxBusProvider =
        new Factory<RxBus>() {
          // The application component is read from the builder when this adapter is created, not
          // on each get().
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public RxBus get() {
            // Nothing is cached here: each get() asks the application component again, and
            // DaggerAppComponent answers with its one cached bus.
            return Preconditions.checkNotNull(
                appComponent.getRxBus(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Not cached, but the module always returns the activity it holds, so every get() yields the
    // same object.
    this.baseActivityProvider =
        BaseActivityFactory.create(builder.activityModule);

    // DoubleCheck keeps the first FragmentManager for this component's life.
    this.fragmentManagerProvider =
        DoubleCheck.provider(
            FragmentManagerFactory.create(
                builder.activityModule, baseActivityProvider));

    // Cached so repeated requests share one list of fragment instances instead of creating new
    // fragments each time. The titles provider below is cached the same way.
    this.fragmentsProvider =
        DoubleCheck.provider(
            MainFragmentsFactory.create(
                builder.activityModule));

    this.titlesProvider =
        DoubleCheck.provider(
            StringListFactory.create(
                builder.activityModule, baseActivityProvider));

    // The adapter is built anew on each get(). The no-op members injector means nothing is
    // injected into it after construction.
    this.mainTabAdapterProvider =
        MainTabAdapterFactory.create(
            MembersInjectors.<MainTabAdapter>noOp(),
            fragmentManagerProvider,
            fragmentsProvider,
            titlesProvider);

    // The titles given to MainActivity come from the same cached provider the adapter uses, so
    // both hold the same list object.
    this.mainActivityInjector =
        MainActivityMembersInjector.create(rxBusProvider, mainTabAdapterProvider, titlesProvider);

    this.themeManagerProvider =
        new Factory<ThemeManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ThemeManager get() {
            return Preconditions.checkNotNull(
                appComponent.getThemeManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // ThemeActivity needs only the bus and the theme manager; SettingsActivity needs only the bus.
    this.themeActivityInjector = ThemeActivityMembersInjector.create(rxBusProvider, themeManagerProvider);

    this.settingsActivityInjector = SettingsActivityMembersInjector.create(rxBusProvider);

    this.callBlockerManagerProvider =
        new Factory<CallBlockerManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public CallBlockerManager get() {
            return Preconditions.checkNotNull(
                appComponent.getCallBlockerManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // UnHookCallActivity gets only the call blocker manager, taken from the application component.
    this.unHookCallActivityInjector =
        UnHookCallActivityMembersInjector.create(callBlockerManagerProvider);
  }

  /**
   * Each inject method only forwards to the injector prepared in initialize, so no graph is built
   * per call.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(ThemeActivity themeActivity) {
    themeActivityInjector.injectMembers(themeActivity);
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {
    settingsActivityInjector.injectMembers(settingsActivity);
  }

  @Override
  public void inject(UnHookCallActivity unHookCallActivity) {
    unHookCallActivityInjector.injectMembers(unHookCallActivity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both inputs are required, and a missing one throws IllegalStateException naming its class.
     * The setters already reject null, so this only catches a setter that was never called.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * Calling a setter twice keeps the last value.
     */
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
