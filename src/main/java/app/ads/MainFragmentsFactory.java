/*
 * Provider for the list of main tab fragments. Each get() calls the module again and throws
 * NullPointerException with a fixed message if the module returned null.
 */
package app.ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class MainFragmentsFactory implements Factory<List<BaseFragment>> {
  private final ActivityModule module;

  public MainFragmentsFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Not cached here; DaggerActivityComponent wraps this factory in DoubleCheck so that one list is
   * kept per component.
   */
  @Override
  public List<BaseFragment> get() {
    return Preconditions.checkNotNull(
        module.provideMainFragments(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<List<BaseFragment>> create(ActivityModule module) {
    return new MainFragmentsFactory(module);
  }
}
