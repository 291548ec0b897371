/*
 * Dependency injection factory for the main tab adapter. get builds a new adapter from the
 * fragment manager, fragment list and title list providers, then runs the members injector on it.
 * create is the static entry point that wires the providers in.
 */
package app.ads;

import android.support.v4.app.FragmentManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.util.List;

import javax.inject.Provider;

public final class MainTabAdapterFactory implements Factory<MainTabAdapter> {
  private final MembersInjector<MainTabAdapter> membersInjector;
  private final Provider<FragmentManager> fragmentManagerProvider;
  private final Provider<List<BaseFragment>> fragmentsProvider;
  private final Provider<List<String>> titlesProvider;

  public MainTabAdapterFactory(
      MembersInjector<MainTabAdapter> membersInjector,
      Provider<FragmentManager> fragmentManagerProvider,
      Provider<List<BaseFragment>> fragmentsProvider,
      Provider<List<String>> titlesProvider) {
    // These assert checks are active only when JVM assertions are enabled; otherwise a null
    // provider fails later in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert fragmentManagerProvider != null;
    this.fragmentManagerProvider = fragmentManagerProvider;
    assert fragmentsProvider != null;
    this.fragmentsProvider = fragmentsProvider;
    assert titlesProvider != null;
    this.titlesProvider = titlesProvider;
  }

  @Override
  public MainTabAdapter get() {
    // All three providers are called on each get, and no adapter is kept between calls.
    return MembersInjectors.injectMembers(
        membersInjector,
        new MainTabAdapter(
            fragmentManagerProvider.get(), fragmentsProvider.get(), titlesProvider.get()));
  }

  public static Factory<MainTabAdapter> create(
      MembersInjector<MainTabAdapter> membersInjector,
      Provider<FragmentManager> fragmentManagerProvider,
      Provider<List<BaseFragment>> fragmentsProvider,
      Provider<List<String>> titlesProvider) {
    return new MainTabAdapterFactory(
        membersInjector, fragmentManagerProvider, fragmentsProvider, titlesProvider);
  }
}
