/*
 * Builds the theme-related singletons from one context: the ThemeManager, a default OkHttpClient,
 * a ThemeDownloader on that client, and a Retrofit-backed ThemeApi. The ThemeApi is assembled from
 * the base URL, the same client and the Gson and RxJava factories. Because provideThemeApi takes
 * its pieces as parameters, the injector hands it the instances that this module's other @Provides
 * methods return.
 */
package com.welvelio.callshow.dagger.moulde;

import android.content.Context;

import app.ads.ThemeApi;
import app.ads.ThemeDownloader;
import app.ads.ThemeManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Theme bindings: the theme list, the shared HTTP client, the downloader and the theme server API.
 */
@Module
public class ApiModule {
    private Context context;

    public ApiModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    public ThemeManager provideThemeManager() {
        return new ThemeManager(context);
    }

    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient() {
        // A default client with no interceptors or timeouts set. The downloader and the ThemeApi
        // both take this one instance as a parameter, so a change here affects both.
        return new OkHttpClient.Builder().build();
    }

    @Provides
    @Singleton
    public ThemeDownloader provideThemeDownloader(OkHttpClient okHttpClient) {
        return new ThemeDownloader(okHttpClient);
    }

    /**
     * The theme server's address, a setting: -Dcallshow.server=http://host:port/ (it must end in
     * "/").
     */
    @Provides
    @Singleton
    public String provideBaseUrl() {
        // When the property is unset, this falls back to the local address shown.
        return System.getProperty("callshow.server", "http://127.0.0.1:8080/");
    }

    @Provides
    @Singleton
    public GsonConverterFactory provideGsonConverterFactory() {
        return GsonConverterFactory.create();
    }

    @Provides
    @Singleton
    public RxJavaCallAdapterFactory provideRxJavaCallAdapterFactory() {
        return RxJavaCallAdapterFactory.create();
    }

    @Provides
    @Singleton
    public ThemeApi provideThemeApi(String baseUrl, OkHttpClient okHttpClient,
                                    GsonConverterFactory gsonConverterFactory,
                                    RxJavaCallAdapterFactory rxJavaCallAdapterFactory) {
        // The Gson converter turns JSON bodies into the API's types, and the RxJava adapter lets
        // its methods return Observables.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .build()
                .create(ThemeApi.class);
    }
}
