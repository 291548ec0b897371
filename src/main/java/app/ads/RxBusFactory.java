/*
 * Supplies the RxBus through ApplicationModule.provideRxBus and turns a null result into a
 * NullPointerException with the message below.
 */
package app.ads;

import com.welvelio.callshow.dagger.moulde.ApplicationModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps provideRxBus, which hands out the one process-wide bus.
 */
public final class RxBusFactory implements Factory<RxBus> {
  private final ApplicationModule module;

  /**
   * The assert runs only with assertions enabled; without them a null module fails later, at
   * get().
   */
  public RxBusFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RxBus get() {
    return Preconditions.checkNotNull(
        module.provideRxBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxBus> create(ApplicationModule module) {
    return new RxBusFactory(module);
  }
}
