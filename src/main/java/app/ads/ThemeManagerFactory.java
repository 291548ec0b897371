/*
 * Supplies the ThemeManager by calling ApiModule.provideThemeManager, which builds one from the
 * module's context.
 */
package app.ads;

import com.welvelio.callshow.dagger.moulde.ApiModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps provideThemeManager; a null manager fails at get().
 */
public final class ThemeManagerFactory implements Factory<ThemeManager> {
  private final ApiModule module;

  public ThemeManagerFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ThemeManager get() {
    // Nothing is cached here: each get() calls the module again, and provideThemeManager itself
    // constructs a new manager on every call.
    return Preconditions.checkNotNull(
        module.provideThemeManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThemeManager> create(ApiModule module) {
    return new ThemeManagerFactory(module);
  }
}
