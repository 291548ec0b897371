/*
 * Dagger members injector for CallLogFragment that assigns its presenter field from a
 * BlockedCallPresenter provider and its mCallBlockerManager field from a second provider. The
 * static create method builds it, and each injectMembers call asks both providers for a value.
 */
package app.ads;

import com.welvelio.callshow.ui.fragment.CallLogFragment;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "cast",
        "RedundantCast"
})
public final class CallLogFragmentMembersInjector implements MembersInjector<CallLogFragment> {
  private final Provider<BlockedCallPresenter> presenterProvider;

  private final Provider<CallBlockerManager> callBlockerManagerProvider;

  public CallLogFragmentMembersInjector(
      Provider<BlockedCallPresenter> presenterProvider,
      Provider<CallBlockerManager> callBlockerManagerProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert callBlockerManagerProvider != null;
    this.callBlockerManagerProvider = callBlockerManagerProvider;
  }

  @Override
  public void injectMembers(CallLogFragment instance) {
    // A null target fails fast with a message instead of a bare exception on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    // Fields are set in order. If the second provider throws, the presenter has already been
    // assigned.
    instance.mCallBlockerManager = callBlockerManagerProvider.get();
  }

  public static MembersInjector<CallLogFragment> create(
      Provider<BlockedCallPresenter> presenterProvider,
      Provider<CallBlockerManager> callBlockerManagerProvider) {
    return new CallLogFragmentMembersInjector(presenterProvider, callBlockerManagerProvider);
  }
}
