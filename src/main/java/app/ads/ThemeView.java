/*
 * Callbacks the theme presenter drives: lists for the first load, refresh, call themes and cached
 * fallback, plus separate error and no-data states.
 */
package app.ads;

import com.welvelio.callshow.bean.ThemeBean;

import java.util.List;

public interface ThemeView extends BaseView {

    void showRefreshError();

    void showLoadError();

    void showNoData();

    void showThemes(List<ThemeBean> themeBeen);

    void showCachedThemes(List<ThemeBean> themeBeen);

    void showRecommendedThemes(List<ThemeBean> themeBeen);

    void showCallThemes(List<ThemeBean> themeBeen);

}
