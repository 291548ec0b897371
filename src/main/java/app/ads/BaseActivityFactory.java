/*
 * Provider that returns the activity held by an ActivityModule and throws NullPointerException
 * with a fixed message if the module returns null.
 */
package app.ads;

import com.welvelio.callshow.base.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseActivityFactory implements Factory<BaseActivity> {
  private final ActivityModule module;

  public BaseActivityFactory(ActivityModule module) {
    // Assertions are normally off at runtime, so a null module is only caught later, when get()
    // dereferences it.
    assert module != null;
    this.module = module;
  }

  @Override
  public BaseActivity get() {
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseActivity> create(ActivityModule module) {
    return new BaseActivityFactory(module);
  }
}
