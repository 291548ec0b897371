package app.ads;

import com.welvelio.callshow.base.ToolsBarActivity;

import javax.inject.Provider;

/**
 * Field injection shared by the ToolsBarActivity subclasses' members injectors.
 */
public final class ActivityInjector {

  /**
   * mRxBus is assigned from another package, so it must stay public.
   */
  public static void injectRxBus(ToolsBarActivity instance, Provider<RxBus> rxBusProvider) {
    instance.mRxBus = rxBusProvider.get();
  }
}
