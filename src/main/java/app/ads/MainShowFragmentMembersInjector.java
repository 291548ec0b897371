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
  // Despite the field names, this provider supplies themeHelper, and callBlockPresenterProvider
  // supplies presenter.
  private final Provider<ThemeApi> presenterProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  private final Provider<ThemeAdapter> themeAdapterProvider;

  private final Provider<ThemePresenter> callBlockPresenterProvider;

  public MainShowFragmentMembersInjector(
      Provider<ThemeApi> presenterProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<ThemeAdapter> themeAdapterProvider,
      Provider<ThemePresenter> callBlockPresenterProvider) {
    // The null checks apply only with assertions enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
    assert themeAdapterProvider != null;
    this.themeAdapterProvider = themeAdapterProvider;
    assert callBlockPresenterProvider != null;
    this.callBlockPresenterProvider = callBlockPresenterProvider;
  }

  @Override
  public void injectMembers(MainShowFragment instance) {
    // A null instance fails before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.themeHelper = presenterProvider.get();
    instance.mThemeManager = themeManagerProvider.get();
    // Each injection receives whatever themeAdapterProvider returns. With ThemeAdapterFactory that
    // is a new adapter.
    instance.adapter = themeAdapterProvider.get();
    instance.presenter = callBlockPresenterProvider.get();
  }

  public static MembersInjector<MainShowFragment> create(
      Provider<ThemeApi> presenterProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<ThemeAdapter> themeAdapterProvider,
      Provider<ThemePresenter> callBlockPresenterProvider) {
    return new MainShowFragmentMembersInjector(
        presenterProvider,
        themeManagerProvider,
        themeAdapterProvider,
        callBlockPresenterProvider);
  }
}
