/*
 * Injects the main activity's fields. The bus is set through a shared helper, and the tab adapter
 * and the title list are assigned straight to the activity's fields. create builds an injector
 * from the three providers, and injectMembers fills in one activity.
 */
package app.ads;

import com.welvelio.callshow.ui.activity.MainActivity;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<RxBus> rxBusProvider;

  private final Provider<MainTabAdapter> adapterProvider;

  private final Provider<List<String>> titlesProvider;

  public MainActivityMembersInjector(
      Provider<RxBus> rxBusProvider,
      Provider<MainTabAdapter> adapterProvider,
      Provider<List<String>> titlesProvider) {
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert titlesProvider != null;
    this.titlesProvider = titlesProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<RxBus> rxBusProvider,
      Provider<MainTabAdapter> adapterProvider,
      Provider<List<String>> titlesProvider) {
    return new MainActivityMembersInjector(rxBusProvider, adapterProvider, titlesProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fails fast on a null activity before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The bus goes through the shared helper, while the adapter and titles are written straight to
    // fields, which therefore must be visible from this package.
    ActivityInjector.injectRxBus(instance, rxBusProvider);
    // Each injection calls get again, so whether activities share an adapter depends on how the
    // provider is scoped.
    instance.mMainAdapter = adapterProvider.get();
    instance.mTitles = titlesProvider.get();
  }
}
