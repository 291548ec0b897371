/*
 * Dagger factory for an activity's FragmentManager: each get() takes the current BaseActivity from
 * the provider and passes it to ActivityModule.provideFragmentManager.
 */
package app.ads;

import android.support.v4.app.FragmentManager;

import com.welvelio.callshow.base.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wraps provideFragmentManager with the activity from the given provider.
 */
public final class FragmentManagerFactory implements Factory<FragmentManager> {
  private final ActivityModule module;
  /**
   * Read in get(), not in the constructor, so no activity is needed when the factory is built.
   */
  private final Provider<BaseActivity> activityProvider;

  public FragmentManagerFactory(ActivityModule module, Provider<BaseActivity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public FragmentManager get() {
    // Both the activity lookup and the module call happen again on each get(); a null manager
    // throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideFragmentManager(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FragmentManager> create(
      ActivityModule module, Provider<BaseActivity> activityProvider) {
    return new FragmentManagerFactory(module, activityProvider);
  }
}
