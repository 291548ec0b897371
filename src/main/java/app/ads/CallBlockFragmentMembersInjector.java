/*
 * Dagger members injector that sets a CallBolockFragment's greenDaoHelper field. It calls get() on
 * the provider once per injectMembers call, and the static create method is simply a wrapper
 * around the constructor.
 */
package app.ads;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.fragment.CallBolockFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "cast",
        "RedundantCast"
})
public final class CallBlockFragmentMembersInjector
    implements MembersInjector<CallBolockFragment> {
  private final Provider<GreenDaoHelper> greenDaoHelperProvider;

  public CallBlockFragmentMembersInjector(Provider<GreenDaoHelper> greenDaoHelperProvider) {
    assert greenDaoHelperProvider != null;
    this.greenDaoHelperProvider = greenDaoHelperProvider;
  }

  @Override
  public void injectMembers(CallBolockFragment instance) {
    // A null target is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.greenDaoHelper = greenDaoHelperProvider.get();
  }

  public static MembersInjector<CallBolockFragment> create(
      Provider<GreenDaoHelper> greenDaoHelperProvider) {
    return new CallBlockFragmentMembersInjector(greenDaoHelperProvider);
  }
}
