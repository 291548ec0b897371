/*
 * Application-wide singleton component assembled from ApplicationModule and ApiModule. Besides
 * injecting BaseActivity and CallShowService, it exposes its shared objects through getters. The
 * activity, fragment and service components that depend on it reach the event bus, database
 * helper, theme objects, network API and call blocker manager only through these getters.
 */
package app.ads;

import android.content.Context;

import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.dagger.moulde.ApiModule;
import com.welvelio.callshow.dagger.moulde.ApplicationModule;
import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.ui.service.CallShowService;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Component(modules = {ApplicationModule.class, ApiModule.class})
public interface AppComponent {
    void inject(BaseActivity baseActivity);
    void inject(CallShowService callShowService);

    @Named("AppContext")
    Context getContext();

    RxBus getRxBus();

    GreenDaoHelper getGreenDaoHelper();

    ThemeManager getThemeManager();

    ThemeDownloader getThemeDownloader();

    ThemeApi getThemeApi();

    CallBlockerManager getCallBlockerManager();


}
