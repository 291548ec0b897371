package app.ads;

import dagger.Module;

/**
 * Module of FragmentComponent; it provides nothing (DaggerFragmentComponent does not use it).
 */
@Module
public class AppModule {
}
