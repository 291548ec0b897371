package com.welvelio.callshow.dagger.moulde;

import android.app.Service;

import dagger.Module;

/**
 * Module of ServiceComponent; it provides nothing (DaggerServiceComponent does not use it).
 */
@Module
public class ServiceModule {
    /**
     * Stored only; no binding reads it.
     */
    private Service service;

    public ServiceModule(Service service) {
        this.service = service;
    }
}
