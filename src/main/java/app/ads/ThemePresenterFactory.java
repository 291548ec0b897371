/*
 * Dependency injection factory for the theme presenter. get builds a new presenter from the API
 * and theme-manager providers, then runs the members injector on it.
 */
package app.ads;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ThemePresenterFactory implements Factory<ThemePresenter> {
  private final MembersInjector<ThemePresenter> membersInjector;
  private final Provider<ThemeApi> themeApiProvider;
  private final Provider<ThemeManager> themeManagerProvider;

  public ThemePresenterFactory(
      MembersInjector<ThemePresenter> membersInjector,
      Provider<ThemeApi> themeApiProvider,
      Provider<ThemeManager> themeManagerProvider) {
    // These assert checks run only when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert themeApiProvider != null;
    this.themeApiProvider = themeApiProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
  }

  @Override
  public ThemePresenter get() {
    // A fresh presenter is returned on every call.
    return MembersInjectors.injectMembers(
        membersInjector, new ThemePresenter(themeApiProvider.get(), themeManagerProvider.get()));
  }

  public static Factory<ThemePresenter> create(
      MembersInjector<ThemePresenter> membersInjector,
      Provider<ThemeApi> themeApiProvider,
      Provider<ThemeManager> themeManagerProvider) {
    return new ThemePresenterFactory(membersInjector, themeApiProvider, themeManagerProvider);
  }
}
