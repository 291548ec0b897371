/*
 * Helpers that skip null inputs and set up a support Toolbar or the activity's support action bar:
 * a custom title view, the navigation icon with its description and click handler, and the
 * home-as-up arrow.
 */
package app.ads;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welvelio.callshow.R;

/**
 * Header As Toolbar
 *
 */
public class ToolbarUtil {

    private static boolean initialized = false;

    /**
     * Looks for a TextView with id toolbar_title inside the toolbar and does nothing if there is
     * none. textId must be a string resource id.
     */
    public static void setTitle(Toolbar toolbar, int textId) {
        if (toolbar == null)
            return;
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        if (textView != null)
            textView.setText(textId);
    }

    public static void setNavigation(Toolbar toolbar, int drawableResId, int contentDescriptionId, View.OnClickListener listener) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(drawableResId);
            toolbar.setNavigationContentDescription(contentDescriptionId);
            toolbar.setNavigationOnClickListener(listener);
        }
    }

    /**
     * Does nothing unless the activity has already installed a support action bar, for example
     * through setSupportActionBar.
     */
    public static void enableHomeUp(AppCompatActivity activity) {
        if (activity != null && activity.getSupportActionBar() != null)
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
