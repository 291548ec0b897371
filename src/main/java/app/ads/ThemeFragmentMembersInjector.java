/*
 * Dagger members injector for ThemeFragment that assigns mThemeManager and themeDownloader from
 * two providers. Each injectMembers call asks both providers for one value, and create wraps the
 * constructor.
 */
package app.ads;

import com.welvelio.callshow.ui.fragment.ThemeFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "cast",
        "RedundantCast"
})
public final class ThemeFragmentMembersInjector implements MembersInjector<ThemeFragment> {
  private final Provider<ThemeManager> themeManagerProvider;

  private final Provider<ThemeDownloader> themeDownloaderProvider;

  public ThemeFragmentMembersInjector(
      Provider<ThemeManager> themeManagerProvider, Provider<ThemeDownloader> themeDownloaderProvider) {
    // The asserts catch null providers only when assertions are enabled. Otherwise a null provider
    // fails during injection.
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
    assert themeDownloaderProvider != null;
    this.themeDownloaderProvider = themeDownloaderProvider;
  }

  @Override
  public void injectMembers(ThemeFragment instance) {
    // A null fragment is rejected with a message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mThemeManager = themeManagerProvider.get();
    instance.themeDownloader = themeDownloaderProvider.get();
  }

  public static MembersInjector<ThemeFragment> create(
      Provider<ThemeManager> themeManagerProvider, Provider<ThemeDownloader> themeDownloaderProvider) {
    return new ThemeFragmentMembersInjector(themeManagerProvider, themeDownloaderProvider);
  }
}
