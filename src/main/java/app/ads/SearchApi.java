/*
 * Retrofit declarations for two form-encoded POST endpoints, resolved against the base URL of
 * whatever Retrofit instance creates them. Each call yields an RxJava Observable of the raw
 * Response, so callers get the status code and the unparsed body and read them themselves.
 */
package app.ads;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Search information of given number
 *
 */
public interface SearchApi {

    /**
     * Sends the number to look up plus identifying and country-code fields, each as one form
     * field. No request goes out until the Observable is subscribed.
     */
    @FormUrlEncoded
    @POST("search.php")
    Observable<Response<ResponseBody>> searchNumber(@Field("tel_number") String telNumber,
                                             @Field("device") String device,
                                             @Field("uid") String UID,
                                             @Field("version") String version,
                                             @Field("default_cc") String defaultCC,
                                             @Field("cc") String countryCode,
                                             @Field("stamp") String stamp,
                                             @Field("cid") String cid);

    /**
     * Takes only the three identifying fields that searchNumber also sends, under the same field
     * names.
     */
    @FormUrlEncoded
    @POST("server_time.php")
    Observable<Response<ResponseBody>> fetchServerTime(@Field("device") String device,
                                             @Field("uid") String UID,
                                             @Field("version") String version);

}
