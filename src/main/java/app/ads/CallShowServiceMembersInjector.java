/*
 * Dagger members injector that sets a CallShowService's greenDaoHelper field. It calls get() on
 * the stored provider once for each injectMembers call, and create just wraps the constructor.
 */
package app.ads;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.service.CallShowService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "cast",
        "RedundantCast"
})
public final class CallShowServiceMembersInjector implements MembersInjector<CallShowService> {
  private final Provider<GreenDaoHelper> greenDaoHelperProvider;

  public CallShowServiceMembersInjector(Provider<GreenDaoHelper> greenDaoHelperProvider) {
    assert greenDaoHelperProvider != null;
    this.greenDaoHelperProvider = greenDaoHelperProvider;
  }

  @Override
  public void injectMembers(CallShowService instance) {
    // A null service is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.greenDaoHelper = greenDaoHelperProvider.get();
  }

  public static MembersInjector<CallShowService> create(
      Provider<GreenDaoHelper> greenDaoHelperProvider) {
    return new CallShowServiceMembersInjector(greenDaoHelperProvider);
  }
}
