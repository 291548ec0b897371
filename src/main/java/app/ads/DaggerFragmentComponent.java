/*
 * Builds the fragment-level injection graph on top of an AppComponent and injects five fragment
 * types. The theme manager, theme downloader, theme API, context, database helper and call blocker
 * manager are each fetched through an adapter. That adapter calls the matching AppComponent getter
 * on every get() and throws NullPointerException if it returns null; none of these are cached
 * here. The theme adapter and the three presenters are not cached either, so each request goes
 * back to their factories. The only required builder input is the AppComponent.
 */
package app.ads;

import android.content.Context;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.fragment.BlackNameFragment;
import com.welvelio.callshow.ui.fragment.CallBolockFragment;
import com.welvelio.callshow.ui.fragment.CallLogFragment;
import com.welvelio.callshow.ui.fragment.MainShowFragment;
import com.welvelio.callshow.ui.fragment.ThemeFragment;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFragmentComponent implements FragmentComponent {
  private Provider<ThemeManager> themeManagerProvider;
  private Provider<ThemeDownloader> themeDownloaderProvider;
  private MembersInjector<ThemeFragment> themeFragmentInjector;
  private Provider<ThemeApi> themeApiProvider;
  private Provider<Context> contextProvider;
  private Provider<ThemeAdapter> themeAdapterProvider;
  private Provider<ThemePresenter> themePresenterProvider;
  private MembersInjector<MainShowFragment> mainShowFragmentInjector;
  private Provider<GreenDaoHelper> greenDaoHelperProvider;
  private MembersInjector<CallBolockFragment> callBolockFragmentInjector;
  private Provider<CallBlockerManager> callBlockerManagerProvider;
  private Provider<BlockListPresenter> blockListPresenterProvider;
  private MembersInjector<BlackNameFragment> blackNameFragmentInjector;
  private Provider<BlockedCallPresenter> blockedCallPresenterProvider;
  private MembersInjector<CallLogFragment> callLogFragmentInjector;

  private DaggerFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The theme manager and downloader providers come first because the ThemeFragment injector and
    // the theme adapter both capture them.
    this.themeManagerProvider =
        new Factory<ThemeManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ThemeManager get() {
            return Preconditions.checkNotNull(
                appComponent.getThemeManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.themeDownloaderProvider =
        new Factory<ThemeDownloader>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ThemeDownloader get() {
            return Preconditions.checkNotNull(
                appComponent.getThemeDownloader(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // ThemeFragment receives the theme manager and downloader directly, with no adapter or
    // presenter.
    this.themeFragmentInjector = ThemeFragmentMembersInjector.create(themeManagerProvider, themeDownloaderProvider);

    this.themeApiProvider =
        new Factory<ThemeApi>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ThemeApi get() {
            return Preconditions.checkNotNull(
                appComponent.getThemeApi(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Supplies the context that AppComponent exposes under the "AppContext" name, which the theme
    // adapter needs.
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

    // Built from the context, theme manager and downloader. The no-op injector means no fields are
    // set after construction.
    this.themeAdapterProvider =
        ThemeAdapterFactory.create(
            MembersInjectors.<ThemeAdapter>noOp(), contextProvider, themeManagerProvider, themeDownloaderProvider);

    // The presenter, the adapter and the fragment share one theme manager only because the
    // AppComponent returns a cached instance, as DaggerAppComponent does.
    this.themePresenterProvider =
        ThemePresenterFactory.create(MembersInjectors.<ThemePresenter>noOp(), themeApiProvider, themeManagerProvider);

    // MainShowFragment gets four values. Since the adapter and presenter providers are uncached,
    // each inject call may produce a new adapter and presenter.
    this.mainShowFragmentInjector =
        MainShowFragmentMembersInjector.create(themeApiProvider, themeManagerProvider, themeAdapterProvider, themePresenterProvider);

    this.greenDaoHelperProvider =
        new Factory<GreenDaoHelper>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public GreenDaoHelper get() {
            return Preconditions.checkNotNull(
                appComponent.getGreenDaoHelper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // CallBolockFragment needs only the database helper.
    this.callBolockFragmentInjector =
        CallBlockFragmentMembersInjector.create(greenDaoHelperProvider);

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

    // Both block presenters take the same call blocker manager and database helper providers; they
    // differ only in the factory used.
    this.blockListPresenterProvider =
        BlockListPresenterFactory.create(
            MembersInjectors.<BlockListPresenter>noOp(),
            callBlockerManagerProvider,
            greenDaoHelperProvider);

    // The fragment gets the call blocker manager twice: directly, and inside its presenter.
    this.blackNameFragmentInjector =
        BlackNameFragmentMembersInjector.create(blockListPresenterProvider, callBlockerManagerProvider);

    this.blockedCallPresenterProvider =
        BlockedCallPresenterFactory.create(
            MembersInjectors.<BlockedCallPresenter>noOp(),
            callBlockerManagerProvider,
            greenDaoHelperProvider);

    // CallLogFragment is wired like BlackNameFragment, but with the blocked-call presenter.
    this.callLogFragmentInjector =
        CallLogFragmentMembersInjector.create(blockedCallPresenterProvider, callBlockerManagerProvider);
  }

  /**
   * Each inject method forwards to the prepared injector. Nothing is built per call beyond what
   * the uncached providers create on demand.
   */
  @Override
  public void inject(ThemeFragment themeFragment) {
    themeFragmentInjector.injectMembers(themeFragment);
  }

  @Override
  public void inject(MainShowFragment mainShowFragment) {
    mainShowFragmentInjector.injectMembers(mainShowFragment);
  }

  @Override
  public void inject(CallBolockFragment callBolockFragment) {
    callBolockFragmentInjector.injectMembers(callBolockFragment);
  }

  @Override
  public void inject(BlackNameFragment blackNameFragment) {
    blackNameFragmentInjector.injectMembers(blackNameFragment);
  }

  @Override
  public void inject(CallLogFragment callLogFragment) {
    callLogFragmentInjector.injectMembers(callLogFragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Only the AppComponent is checked; build() throws IllegalStateException when it was never
     * set.
     */
    public FragmentComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder module(AppModule module) {
      Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Rejects null at once, so build() only has to check for the unset case.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
