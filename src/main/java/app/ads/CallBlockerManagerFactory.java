/*
 * Dagger factory that returns the CallBlockerManager from ApplicationModule, calling
 * provideCallBlockerManager on every get() and keeping no instance itself.
 */
package app.ads;

import com.welvelio.callshow.dagger.moulde.ApplicationModule;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps provideCallBlockerManager; a null manager fails at get().
 */
public final class CallBlockerManagerFactory implements Factory<CallBlockerManager> {
  private final ApplicationModule module;

  public CallBlockerManagerFactory(ApplicationModule module) {
    // This assert is checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public CallBlockerManager get() {
    return Preconditions.checkNotNull(
        module.provideCallBlockerManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CallBlockerManager> create(ApplicationModule module) {
    return new CallBlockerManagerFactory(module);
  }
}
