/*
 * Keeps the Context passed at construction and does nothing else.
 */
package com.welvelio.callshow.util;

import android.content.Context;

public class FacebookAnalytics {
    private Context mContext;

    public FacebookAnalytics(Context context) {
        mContext = context;
    }
}
