/*
 * Single creation point for call-screen themes, returning a new SimpleTheme bound to the given
 * context on every call.
 */
package app.ads;

import android.content.Context;

import com.welvelio.callshow.ui.view.callshow.theme.BaseTheme;
import com.welvelio.callshow.ui.view.callshow.theme.SimpleTheme;

public class ThemeFactory {

    public static BaseTheme create(Context context) {
        return new SimpleTheme(context);
    }

}
