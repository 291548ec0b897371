/*
 * Declares the activity-level injector, which takes shared objects from the application component
 * and per-activity objects from ActivityModule, and fills the injectable fields of four activity
 * types.
 */
package app.ads;

import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.ui.activity.SettingsActivity;
import com.welvelio.callshow.ui.activity.ThemeActivity;
import com.welvelio.callshow.ui.activity.UnHookCallActivity;

import dagger.Component;

@Component(dependencies = AppComponent.class,
        modules = ActivityModule.class)
public interface ActivityComponent {
    void inject(MainActivity mainActivity);
    void inject(ThemeActivity themeActivity);
    void inject(SettingsActivity settingsActivity);
    void inject(UnHookCallActivity unHookCallActivity);
}
