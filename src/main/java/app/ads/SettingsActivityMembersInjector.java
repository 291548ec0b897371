/*
 * Injects the settings activity, whose only injected dependency is the bus, set through the shared
 * activity helper.
 */
package app.ads;

import com.welvelio.callshow.ui.activity.SettingsActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivityMembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<RxBus> rxBusProvider;

  public SettingsActivityMembersInjector(Provider<RxBus> rxBusProvider) {
    assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
  }

  public static MembersInjector<SettingsActivity> create(Provider<RxBus> rxBusProvider) {
    return new SettingsActivityMembersInjector(rxBusProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // A null activity throws before the bus provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityInjector.injectRxBus(instance, rxBusProvider);
  }
}
