/*
 * Gives fragments a lifecycle skeleton: a subclass supplies a layout id and its own injection,
 * gets its views bound by ButterKnife, and registers RxJava subscriptions that live until the
 * fragment itself is destroyed. getComponent builds a FragmentComponent from the application's
 * component.
 */
package app.ads;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welvelio.callshow.CallShowApplication;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's fragments. Order: onCreate injects; onCreateView inflates getLayoutId() and
 * binds the views; the subclass's onViewCreated runs; then onActivityCreated calls initView, whose
 * default calls onViewReady. The views are unbound in onDestroyView and the subscriptions ended in
 * onDestroy.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Created with the fragment and never replaced, so once onDestroy has unsubscribed it, it
     * cannot be reused.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private Unbinder mUnbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so injected fields are ready by onCreateView.
        initializeInjector();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the subclass's onViewCreated and after the host activity's onCreate has
        // finished.
        initView(getView(), savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference keeps a repeated call from unbinding twice, and lets a later
        // onCreateView bind again.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Done in onDestroy rather than onDestroyView, so subscriptions survive a view being
        // destroyed and recreated while the fragment stays alive.
        mCompositeSubscription.unsubscribe();
    }

    public abstract int getLayoutId();

    public abstract void initializeInjector();

    public void initView(View view, @Nullable Bundle savedInstanceState) {
        onViewReady(view, savedInstanceState);
    }

    public void onViewReady(View view, @Nullable Bundle savedInstanceState) {
    }

    /**
     * Each call builds a new component, so repeated calls get separate instances.
     */
    public FragmentComponent getComponent() {
        return DaggerFragmentComponent.builder()
                .appComponent(CallShowApplication.getApplicationComponent())
                .build();
    }

    public CompositeSubscription getCompositeSubscription() {
        return mCompositeSubscription;
    }

    /**
     * After onDestroy, a subscription added here is unsubscribed at once, because the composite is
     * already unsubscribed.
     */
    public void addSubscribe(Subscription subscription) {
        mCompositeSubscription.add(subscription);
    }
}
