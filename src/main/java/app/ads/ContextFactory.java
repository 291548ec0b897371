/*
 * Dagger factory that returns the Context from ApplicationModule.provideContext on every get() and
 * stores nothing but the module.
 */
package app.ads;

import android.content.Context;

import com.welvelio.callshow.dagger.moulde.ApplicationModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes the module's application context and rejects null at get().
 */
public final class ContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ContextFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // A null context throws NullPointerException here, at injection time, not when the context is
    // first used.
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ApplicationModule module) {
    return new ContextFactory(module);
  }
}
