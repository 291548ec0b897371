/*
 * Declares the fragment-level injector, which takes its shared objects from AppComponent and also
 * lists AppModule. It has one inject method for each of the five fragment types it can fill.
 */
package app.ads;

import com.welvelio.callshow.ui.fragment.BlackNameFragment;
import com.welvelio.callshow.ui.fragment.CallBolockFragment;
import com.welvelio.callshow.ui.fragment.CallLogFragment;
import com.welvelio.callshow.ui.fragment.MainShowFragment;
import com.welvelio.callshow.ui.fragment.ThemeFragment;

import dagger.Component;

@Component(
        dependencies = AppComponent.class,
        modules = AppModule.class
)
public interface FragmentComponent {
    void inject(ThemeFragment themeFragment);
    void inject(MainShowFragment mainShowFragment);
    void inject(CallBolockFragment callBolockFragment);
    void inject(BlackNameFragment blackNameFragment);
    void inject(CallLogFragment callLogFragment);
}
