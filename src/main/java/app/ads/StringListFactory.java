/*
 * Supplies the main screen's tab titles by passing the activity from the provider to
 * ActivityModule.provideMainTitles. The activity is read only when get() runs, not when the
 * factory is built.
 */
package app.ads;

import com.welvelio.callshow.base.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

/**
 * Wraps provideMainTitles, the @Named("main") tab titles, with the activity from the given
 * provider.
 */
public final class StringListFactory implements Factory<List<String>> {
  private final ActivityModule module;
  private final Provider<BaseActivity> activityProvider;

  public StringListFactory(ActivityModule module, Provider<BaseActivity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public List<String> get() {
    // The list is whatever the module returns for that activity. An empty list passes through;
    // only a null list is rejected, with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideMainTitles(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<List<String>> create(
      ActivityModule module, Provider<BaseActivity> activityProvider) {
    return new StringListFactory(module, activityProvider);
  }
}
