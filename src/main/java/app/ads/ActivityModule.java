/*
 * Supplies objects tied to one activity: the activity itself, its support fragment manager, and
 * two lists qualified as "main", the tab titles and the tab fragments. Every provider reads from
 * the activity given to the constructor, so one module instance serves one activity.
 */
package app.ads;

import android.support.v4.app.FragmentManager;

import com.welvelio.callshow.R;
import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.ui.fragment.CallBolockFragment;
import com.welvelio.callshow.ui.fragment.MainShowFragment;

import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Named;

@Module
public class ActivityModule {
    /**
     * Set once in the constructor. The fragment manager and the titles are both derived from this
     * activity.
     */
    private BaseActivity activity;

    public ActivityModule(BaseActivity activity) {
        this.activity = activity;
    }

    @Provides
    BaseActivity provideActivity() {
        return activity;
    }

    @Provides
    FragmentManager provideFragmentManager(BaseActivity activity) {
        return activity.getSupportFragmentManager();
    }

    @Provides
    @Named("main")
    List<String> provideMainTitles(BaseActivity activity) {
        // Built in the same order as provideMainFragments: the first entry is call_flash, matching
        // MainShowFragment, and the second is call_blocker, matching CallBolockFragment.
        List<String> titles = new ArrayList<>();
        titles.add(activity.getResources().getString(R.string.call_flash));
        titles.add(activity.getResources().getString(R.string.call_blocker));
        return titles;
    }

    @Provides
    @Named("main")
    List<BaseFragment> provideMainFragments() {
        // Each call creates new fragment instances. DaggerActivityComponent wraps this provider in
        // a cache, so one component keeps a single list.
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(new MainShowFragment());
        fragmentList.add(new CallBolockFragment());
        return fragmentList;
    }


}
