package com.welvelio.callshow.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvelio.callshow.CallShowApplication;

import app.ads.ActivityComponent;
import app.ads.ActivityModule;
import app.ads.DaggerActivityComponent;
import app.ads.IndexHolder;
import app.ads.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Base of every screen. onCreate sets the layout, binds the views and injects before the
 * subclass's own onCreate body runs; setupView and initData run later, in onPostCreate, so they see
 * what that body did.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder mUnbinder;
    private Subscription mEventSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind, because ButterKnife finds the views in it.
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        // Injection runs inside super.onCreate, so a subclass's injected fields are set once its
        // call to super.onCreate returns.
        initializeInjector();
        // Every IndexHolder posted on the bus reaches onRegisterEvent on the main thread.
        mEventSubscription = RxBus.getInstance().toObservable(IndexHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRegisterEvent, Throwable::printStackTrace);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // setupView runs before initData, and both run after the subclass's onCreate body.
        setupView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEventSubscription != null) {
            // The bus is process-wide and its subscription holds this activity through
            // onRegisterEvent. Without unsubscribing, a destroyed activity would keep getting
            // events and stay in memory.
            mEventSubscription.unsubscribe();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    protected ActivityComponent getActivityComponent() {
        // Builds a new component and ActivityModule on every call.
        return DaggerActivityComponent.builder()
                .appComponent(CallShowApplication.getApplicationComponent())
                .activityModule(new ActivityModule(this))
                .build();
    }

    protected abstract int getLayoutId();

    protected abstract void setupView();

    protected abstract void initData();

    public abstract void initializeInjector();

    /**
     * Runs on the main thread for every IndexHolder posted. The default ignores it.
     */
    protected void onRegisterEvent(IndexHolder holder) {
    }
}
