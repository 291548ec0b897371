// Stand-in for the Answers kit of Fabric: custom events go to the log only; getInstance never returns null.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private static Answers fallback;

    /**
     * The kit handed to Fabric.with(...), or, before that, one kept here.
     */
    public static synchronized Answers getInstance() {
        Answers kit = Fabric.getKit(Answers.class);
        if (kit != null) {
            return kit;
        }
        if (fallback == null) {
            fallback = new Answers();
        }
        return fallback;
    }

    public void logCustom(CustomEvent event) {
        Log.d("Answers", event.toString());
    }
}
