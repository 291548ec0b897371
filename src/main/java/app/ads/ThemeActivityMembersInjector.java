package app.ads;

import com.welvelio.callshow.ui.activity.ThemeActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the RxBus and ThemeManager dependencies into ThemeActivity.
 */
public final class ThemeActivityMembersInjector implements MembersInjector<ThemeActivity> {
  private final Provider<RxBus> presenterProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  public ThemeActivityMembersInjector(
      Provider<RxBus> presenterProvider, Provider<ThemeManager> themeManagerProvider) {
    // These asserts apply only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
  }

  public static MembersInjector<ThemeActivity> create(
      Provider<RxBus> presenterProvider, Provider<ThemeManager> themeManagerProvider) {
    return new ThemeActivityMembersInjector(presenterProvider, themeManagerProvider);
  }

  @Override
  public void injectMembers(ThemeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityInjector.injectRxBus(instance, presenterProvider);
    // The field is assigned directly, so it must remain accessible from this package.
    instance.mThemeManager = themeManagerProvider.get();
  }
}
