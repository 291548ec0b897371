/*
 * Dagger factory that supplies the GreenDaoHelper from ApplicationModule, calling
 * provideGreenDaoHelper on every get() and holding nothing but the module.
 */
package app.ads;

import com.welvelio.callshow.dagger.moulde.ApplicationModule;
import com.welvelio.callshow.db.GreenDaoHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps provideGreenDaoHelper; a null helper fails at get().
 */
public final class GreenDaoHelperFactory implements Factory<GreenDaoHelper> {
  private final ApplicationModule module;

  public GreenDaoHelperFactory(ApplicationModule module) {
    assert module != null;
    // This check against a null module runs only when assertions are enabled.
    this.module = module;
  }

  @Override
  public GreenDaoHelper get() {
    return Preconditions.checkNotNull(
        module.provideGreenDaoHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GreenDaoHelper> create(ApplicationModule module) {
    return new GreenDaoHelperFactory(module);
  }
}
