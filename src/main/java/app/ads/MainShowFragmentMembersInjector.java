/*
 * Dagger members injector for MainShowFragment that fills four fields from four providers: the
 * theme API, the theme manager, the theme list adapter and the theme presenter. The static create
 * method wraps the constructor. Each injectMembers call asks every provider for one value and
 * assigns the results in a fixed order.
 */
package app.ads;

import com.welvelio.callshow.ui.fragment.MainShowFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "cast",
        "RedundantCast"
})
public final class MainShowFragmentMembersInjector implements MembersInjector<MainShowFragment> {
  private final Provider<ThemeApi> themeApiProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  private final Provider<ThemeAdapter> themeAdapterProvider;

  private final Provider<ThemePresenter> themePresenterProvider;

  public MainShowFragmentMembersInjector(
      Provider<ThemeApi> themeApiProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<ThemeAdapter> themeAdapterProvider,
      Provider<ThemePresenter> themePresenterProvider) {
    // The asserts check for null providers only when assertions are enabled. Otherwise a null
    // provider fails on its first get() during injection.
    assert themeApiProvider != null;
    this.themeApiProvider = themeApiProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
    assert themeAdapterProvider != null;
    this.themeAdapterProvider = themeAdapterProvider;
    assert themePresenterProvider != null;
    this.themePresenterProvider = themePresenterProvider;
  }

  @Override
  public void injectMembers(MainShowFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in sequence. If a provider throws part way through, the fields before it
    // stay set and the later ones keep their old values.
    instance.themeApi = themeApiProvider.get();
    instance.mThemeManager = themeManagerProvider.get();
    instance.adapter = themeAdapterProvider.get();
    instance.presenter = themePresenterProvider.get();
  }

  public static MembersInjector<MainShowFragment> create(
      Provider<ThemeApi> themeApiProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<ThemeAdapter> themeAdapterProvider,
      Provider<ThemePresenter> themePresenterProvider) {
    return new MainShowFragmentMembersInjector(
        themeApiProvider,
        themeManagerProvider,
        themeAdapterProvider,
        themePresenterProvider);
  }
}
