package com.welvelio.callshow.base;

import app.ads.RxBus;

import javax.inject.Inject;

/**
 * A screen that gets the RxBus injected (ActivityInjector.injectRxBus sets the field).
 */
public abstract class ToolsBarActivity extends BaseActivity {

    /**
     * Null until initializeInjector has run inside BaseActivity.onCreate.
     */
    @Inject
    public RxBus mRxBus;
}
