package com.welvelio.callshow;

import android.content.Context;
import android.support.multidex.MultiDex;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * MultiDex.install does not recognise Robolectric's JVM; the platform's own multidex support stands in for it.
 */
@Implements(MultiDex.class)
public class ShadowMultiDex {

    /**
     * Does nothing, so application start carries on under Robolectric without installing secondary
     * dex files.
     */
    @Implementation
    protected static void install(Context context) {
    }
}
