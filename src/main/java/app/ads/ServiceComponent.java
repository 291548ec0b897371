/*
 * Declares the service injector, built on AppComponent with ServiceModule listed, which fills the
 * fields of CallShowService.
 */
package app.ads;

import com.welvelio.callshow.dagger.moulde.ServiceModule;
import com.welvelio.callshow.ui.service.CallShowService;

import dagger.Component;

@Component(
        dependencies = {AppComponent.class},
        modules = {ServiceModule.class}
)
public interface ServiceComponent {
    void inject(CallShowService callShowService);
}
