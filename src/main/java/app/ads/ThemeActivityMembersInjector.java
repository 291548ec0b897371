/*
 * Injects the theme activity. The bus is set through the shared activity helper, and the theme
 * manager is assigned directly to the activity's field. create builds the injector from both
 * providers.
 */
package app.ads;

import com.welvelio.callshow.ui.activity.ThemeActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemeActivityMembersInjector implements MembersInjector<ThemeActivity> {
  private final Provider<RxBus> rxBusProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  public ThemeActivityMembersInjector(
      Provider<RxBus> rxBusProvider, Provider<ThemeManager> themeManagerProvider) {
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
  }

  public static MembersInjector<ThemeActivity> create(
      Provider<RxBus> rxBusProvider, Provider<ThemeManager> themeManagerProvider) {
    return new ThemeActivityMembersInjector(rxBusProvider, themeManagerProvider);
  }

  @Override
  public void injectMembers(ThemeActivity instance) {
    if (instance == null) {
      // Rejects a null activity before either provider is called.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityInjector.injectRxBus(instance, rxBusProvider);
    // Assigned directly, so the field must be visible from this package.
    instance.mThemeManager = themeManagerProvider.get();
  }
}
