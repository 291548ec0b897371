/*
 * Dependency injection factory for the block-list presenter. Each get call builds a new presenter
 * from the two providers' current values, then passes it through the members injector before
 * returning it. create is the static entry point that wires the providers in.
 */
package app.ads;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class BlockListPresenterFactory implements Factory<BlockListPresenter> {
  private final MembersInjector<BlockListPresenter> membersInjector;
  private final Provider<CallBlockerManager> callBlockerManagerProvider;
  private final Provider<GreenDaoHelper> greenDaoHelperProvider;

  public BlockListPresenterFactory(
      MembersInjector<BlockListPresenter> membersInjector,
      Provider<CallBlockerManager> callBlockerManagerProvider,
      Provider<GreenDaoHelper> greenDaoHelperProvider) {
    // These assert checks run only when JVM assertions are enabled; otherwise null providers are
    // accepted here and fail later in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert callBlockerManagerProvider != null;
    this.callBlockerManagerProvider = callBlockerManagerProvider;
    assert greenDaoHelperProvider != null;
    this.greenDaoHelperProvider = greenDaoHelperProvider;
  }

  @Override
  public BlockListPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new BlockListPresenter(callBlockerManagerProvider.get(), greenDaoHelperProvider.get()));
  }

  public static Factory<BlockListPresenter> create(
      MembersInjector<BlockListPresenter> membersInjector,
      Provider<CallBlockerManager> callBlockerManagerProvider,
      Provider<GreenDaoHelper> greenDaoHelperProvider) {
    return new BlockListPresenterFactory(
        membersInjector, callBlockerManagerProvider, greenDaoHelperProvider);
  }
}
