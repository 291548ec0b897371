/*
 * Dependency injection factory for the blocked-call presenter. get builds a new presenter from the
 * call-blocker provider and the database-helper provider, then runs the members injector on it.
 * create is the static entry point that wires the providers in.
 */
package app.ads;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class BlockedCallPresenterFactory implements Factory<BlockedCallPresenter> {
  private final MembersInjector<BlockedCallPresenter> membersInjector;
  private final Provider<CallBlockerManager> callBlockerManagerProvider;
  private final Provider<GreenDaoHelper> greenDaoHelperProvider;

  public BlockedCallPresenterFactory(
      MembersInjector<BlockedCallPresenter> membersInjector,
      Provider<CallBlockerManager> callBlockerManagerProvider,
      Provider<GreenDaoHelper> greenDaoHelperProvider) {
    // These assert checks run only when JVM assertions are enabled, so null providers are
    // otherwise caught only when get calls them.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert callBlockerManagerProvider != null;
    this.callBlockerManagerProvider = callBlockerManagerProvider;
    assert greenDaoHelperProvider != null;
    this.greenDaoHelperProvider = greenDaoHelperProvider;
  }

  @Override
  public BlockedCallPresenter get() {
    // A new presenter is created on every call; no instance is shared between callers.
    return MembersInjectors.injectMembers(
        membersInjector,
        new BlockedCallPresenter(callBlockerManagerProvider.get(), greenDaoHelperProvider.get()));
  }

  public static Factory<BlockedCallPresenter> create(
      MembersInjector<BlockedCallPresenter> membersInjector,
      Provider<CallBlockerManager> callBlockerManagerProvider,
      Provider<GreenDaoHelper> greenDaoHelperProvider) {
    return new BlockedCallPresenterFactory(
        membersInjector, callBlockerManagerProvider, greenDaoHelperProvider);
  }
}
