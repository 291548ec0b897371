/*
 * Provides application-wide singletons that all share the one context passed in: that context
 * itself under the name AppContext, the block-list database helper, the call blocker manager and
 * the RxBus.
 */
package com.welvelio.callshow.dagger.moulde;

import android.content.Context;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.util.CallBlockerManager;

import app.ads.RxBus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Application-wide bindings, built from the application context.
 */
@Module
public class ApplicationModule {
    private Context context;

    public ApplicationModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    @Named("AppContext")
    public Context provideContext() {
        // Because of its @Named qualifier, only injection points that ask for AppContext receive
        // this context.
        return context;
    }

    /**
     * The one process-wide bus, the same one that RxBus.getInstance() callers use.
     */
    @Provides
    @Singleton
    public RxBus provideRxBus() {
        return RxBus.getInstance();
    }

    @Provides
    @Singleton
    public GreenDaoHelper provideGreenDaoHelper() {
        // The helper opens callshow.db on its first read or write, not here.
        return new GreenDaoHelper(context);
    }

    @Provides
    @Singleton
    public CallBlockerManager provideCallBlockerManager() {
        return new CallBlockerManager(context);
    }
}
