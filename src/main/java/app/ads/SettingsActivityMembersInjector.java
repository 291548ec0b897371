package app.ads;

import com.welvelio.callshow.ui.activity.SettingsActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects only the RxBus dependency into SettingsActivity.
 */
public final class SettingsActivityMembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<RxBus> presenterProvider;

  public SettingsActivityMembersInjector(Provider<RxBus> presenterProvider) {
    // This assert has an effect only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingsActivity> create(Provider<RxBus> presenterProvider) {
    return new SettingsActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // A null instance raises an explicit NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityInjector.injectRxBus(instance, presenterProvider);
  }
}
