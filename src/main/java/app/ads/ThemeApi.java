/*
 * Retrofit endpoint that issues a GET and emits the parsed list of theme beans.
 */
package app.ads;

import com.welvelio.callshow.bean.ThemeBean;

import java.util.List;

import rx.Observable;
import retrofit2.http.GET;

public interface ThemeApi {

    @GET("/callflash4.json")
    Observable<List<ThemeBean>> fetchThemes();

}
