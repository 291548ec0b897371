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
  // The ThemeDownloader provider fills the themeDownloader field.
  private final Provider<ThemeManager> themeManagerProvider;

  private final Provider<ThemeDownloader> gifLoaderProvider;

  public ThemeFragmentMembersInjector(
      Provider<ThemeManager> themeManagerProvider, Provider<ThemeDownloader> gifLoaderProvider) {
    // Effective only when assertions are enabled.
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
    assert gifLoaderProvider != null;
    this.gifLoaderProvider = gifLoaderProvider;
  }

  @Override
  public void injectMembers(ThemeFragment instance) {
    // A null fragment is rejected before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mThemeManager = themeManagerProvider.get();
    // Assigned after mThemeManager. The two do not depend on each other.
    instance.themeDownloader = gifLoaderProvider.get();
  }

  public static MembersInjector<ThemeFragment> create(
      Provider<ThemeManager> themeManagerProvider, Provider<ThemeDownloader> gifLoaderProvider) {
    return new ThemeFragmentMembersInjector(themeManagerProvider, gifLoaderProvider);
  }
}
