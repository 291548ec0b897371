/*
 * Injects the call-blocker manager into the activity's field, taking a new value from the provider
 * on each injection.
 */
package app.ads;

import com.welvelio.callshow.ui.activity.UnHookCallActivity;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnHookCallActivityMembersInjector implements MembersInjector<UnHookCallActivity> {
  private final Provider<CallBlockerManager> callBlockerManagerProvider;

  public UnHookCallActivityMembersInjector(Provider<CallBlockerManager> callBlockerManagerProvider) {
    assert callBlockerManagerProvider != null;
    this.callBlockerManagerProvider = callBlockerManagerProvider;
  }

  public static MembersInjector<UnHookCallActivity> create(Provider<CallBlockerManager> callBlockerManagerProvider) {
    return new UnHookCallActivityMembersInjector(callBlockerManagerProvider);
  }

  @Override
  public void injectMembers(UnHookCallActivity instance) {
    // A null activity throws before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigned directly, so the field must be visible from this package.
    instance.mCallBlockerManager = callBlockerManagerProvider.get();
  }
}
