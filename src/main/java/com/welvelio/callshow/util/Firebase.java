/*
 * Sends analytics events both to Firebase Analytics and to AnalyticsLogger, cleaning names and
 * shortening values for the Firebase side only. getInstance keeps one shared object built from the
 * first Context it receives. Both log methods read the static instance instead of this, so
 * getInstance must run before either of them.
 */
package com.welvelio.callshow.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads.AnalyticsLogger;

public class Firebase {

    private static Firebase instance;
    private FirebaseAnalytics analytics;
    private Context context;

    public Firebase(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized, and any Context passed after the first call is ignored.
     */
    public static Firebase getInstance(Context context) {
        if (instance == null) {
            instance = new Firebase(context);
        }
        return instance;
    }

    /**
     * Fetched on first use. If getInstance throws, the field stays null and the next call tries
     * again.
     */
    private FirebaseAnalytics getAnalytics() {
        if (analytics == null) {
            try {
                analytics = FirebaseAnalytics.getInstance(context);
            } catch (Exception e) {
            }
        }
        return analytics;
    }

    /**
     * Also prints both values to standard output. With category 9lives and action tap, Firebase
     * gets event K9lives with action tap, while AnalyticsLogger gets the raw 9lives_tap.
     */
    public void logEvent(String category, String action) {
        System.out.println("category = [" + category + "], action = [" + action + "]");
        FirebaseAnalytics analytics = instance.getAnalytics();
        Bundle params = new Bundle();
        params.putString("action", truncateValue(action));
        analytics.logEvent(sanitizeEventName(category), params);
        AnalyticsLogger.logEvent(category+ "_" + action);
    }

    public void logEventWithParam(String category, String key, String value) {
        FirebaseAnalytics analytics = instance.getAnalytics();
        Bundle params = new Bundle();
        // The key is cleaned like an event name and the value is cut, while AnalyticsLogger below
        // receives all three raw.
        params.putString(sanitizeEventName(key), truncateValue(value));
        analytics.logEvent(sanitizeEventName(category), params);
        AnalyticsLogger.logCustomEvent(category, key, value);
    }

    /*
     * Cuts the value down to at most 100 characters
     * */
    private String truncateValue(String value) {
        // Null and empty values are returned as they are.
        if (!TextUtils.isEmpty(value) && value.length() > 100) {
            value = value.substring(0, 100);
        }
        return value;
    }

    /*
     * Makes the name begin with a letter, keeps at most 40 characters
     * and replaces everything but letters, digits and '_' with '_'
     * */

    private String sanitizeEventName(String eventName) {
        String name = eventName;
        if (!TextUtils.isEmpty(name)) {
            // The prefix is added before the cut to 40, so it counts toward the limit. A null or
            // empty name is returned unchanged.
            if (!Character.isLetter(name.charAt(0))) {
                name = "K" + name;
            }
            if (name.length() > 40) {
                name = name.substring(0, 40);
            }

            for (int i = 0; i < name.length(); i++) {
                if (!Character.isLetterOrDigit(name.charAt(i)) && name.charAt(i) != '_') {
                    // replace swaps every occurrence of that character at once, and the length
                    // stays the same, so the index stays valid. For example, call-log.x becomes
                    // call_log_x.
                    name = name.replace(name.charAt(i), '_');
                }
            }
        }
        return name;
    }
}
