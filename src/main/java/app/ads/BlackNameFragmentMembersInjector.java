/*
 * Dagger members injector that fills a BlackNameFragment's presenter and mCallBlockerManager
 * fields from two providers. The static create method wraps the constructor. injectMembers then
 * calls get() on each provider once per call and assigns the results, so the fragment must already
 * exist.
 */
package app.ads;

import com.welvelio.callshow.ui.fragment.BlackNameFragment;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "cast",
        "RedundantCast"
})
public final class BlackNameFragmentMembersInjector implements MembersInjector<BlackNameFragment> {
  private final Provider<BlockListPresenter> blockListPresenterProvider;

  private final Provider<CallBlockerManager> callBlockerManagerProvider;

  public BlackNameFragmentMembersInjector(
      Provider<BlockListPresenter> blockListPresenterProvider,
      Provider<CallBlockerManager> callBlockerManagerProvider) {
    // These asserts check for null providers only when assertions are enabled. Otherwise a null
    // provider fails later, inside injectMembers.
    assert blockListPresenterProvider != null;
    this.blockListPresenterProvider = blockListPresenterProvider;
    assert callBlockerManagerProvider != null;
    this.callBlockerManagerProvider = callBlockerManagerProvider;
  }

  @Override
  public void injectMembers(BlackNameFragment instance) {
    // A null target is rejected with a clear message before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = blockListPresenterProvider.get();
    instance.mCallBlockerManager = callBlockerManagerProvider.get();
  }

  public static MembersInjector<BlackNameFragment> create(
      Provider<BlockListPresenter> blockListPresenterProvider,
      Provider<CallBlockerManager> callBlockerManagerProvider) {
    return new BlackNameFragmentMembersInjector(
        blockListPresenterProvider, callBlockerManagerProvider);
  }
}
