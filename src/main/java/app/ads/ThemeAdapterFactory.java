/*
 * Dagger factory that builds a new ThemeAdapter on each get(). It reads the context, theme manager
 * and downloader from their providers, calls the constructor with them, and passes the result
 * through MembersInjectors.injectMembers with the stored injector before returning it. The static
 * create method is the usual entry point and wraps the constructor.
 */
package app.ads;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "cast",
        "RedundantCast"
})
public final class ThemeAdapterFactory implements Factory<ThemeAdapter> {
  private final MembersInjector<ThemeAdapter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  private final Provider<ThemeDownloader> themeDownloaderProvider;

  public ThemeAdapterFactory(
      MembersInjector<ThemeAdapter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<ThemeDownloader> themeDownloaderProvider) {
    // The asserts check for null arguments only when assertions are enabled. Otherwise a null
    // provider fails on its first get() inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
    assert themeDownloaderProvider != null;
    this.themeDownloaderProvider = themeDownloaderProvider;
  }

  @Override
  public ThemeAdapter get() {
    // Construction comes first and member injection second, so any injected fields are written
    // after the constructor has set its own values.
    return MembersInjectors.injectMembers(
        membersInjector,
        new ThemeAdapter(
            contextProvider.get(), themeManagerProvider.get(), themeDownloaderProvider.get()));
  }

  public static Factory<ThemeAdapter> create(
      MembersInjector<ThemeAdapter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<ThemeDownloader> themeDownloaderProvider) {
    return new ThemeAdapterFactory(
        membersInjector, contextProvider, themeManagerProvider, themeDownloaderProvider);
  }
}
