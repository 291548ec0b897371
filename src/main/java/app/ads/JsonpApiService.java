/*
 * Mirrors ApiService with the same parameters, but under the "jsonp/" path prefix, resolved
 * against the base URL of whichever Retrofit instance builds the service.
 */
package app.ads;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The JSONP requests of CallBlockerManager.sendRequest/sendSimpleRequest (nothing calls them).
 */
public interface JsonpApiService {

    /**
     * Returns the whole Response, so the caller can check the HTTP status; the raw ResponseBody
     * has to be read or closed by whoever consumes it.
     */
    @GET("jsonp/request")
    Observable<Response<ResponseBody>> sendRequest(@Query("revision") String revision,
                                                   @Query("action") String action,
                                                   @Query("lc") String lc,
                                                   @Query("cc") String cc,
                                                   @Query("sdkv") String sdkv,
                                                   @Query("pkgid") String pkgid,
                                                   @Query("ts") String ts,
                                                   @Query("ex") String ex);

    /**
     * countryCode and orderBy are sent as "cc" and "orderby", and a null argument drops its
     * parameter from the URL.
     */
    @GET("jsonp/simple")
    Observable<Response<ResponseBody>> sendSimpleRequest(@Query("time") String time,
                                                         @Query("cc") String countryCode,
                                                         @Query("orderby") String orderBy);
}
