/*
 * Records exposure and click counts for daily recommendation ids and forwards each event to the
 * HomeViewModel of the screen showing it. Each record call hands its work to ThreadUtils.execute.
 * That work first increments the stored count for the id and kind (1 for expose, 2 for click),
 * then posts a DailyRecommendConsumeData. loadRecommendData reads the stored counts back.
 */
package net.calnevio.store.repo.handler;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;

import viewmodel.ViewModels;
import net.calnevio.store.bean.DailyRecommendConsumeData;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.viewmodel.HomeViewModel;
import app.config.DaoProvider;

public class DailyRecommendControl {
    private static final String TAG = "DailyRecommendControl";

    public static void recordExpose2(ViewContext iContext, final int id){
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "recordExpose() -> id:" + id);
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The DAO write comes before the post, so the stored count is updated even when
                // the post is skipped or throws.
                DaoProvider.getDaos().getSettingsDao().addConsumeCount(id, 1);
                sendConsumeData(iContext, id, 1);
            }
        });
    }

    public static void recordClick2(ViewContext iContext,final int id) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "recordClick() -> id:" + id);
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // A click uses kind 2 in both the stored count and the posted data.
                DaoProvider.getDaos().getSettingsDao().addConsumeCount(id, 2);
                sendConsumeData(iContext, id, 2);
            }
        });
    }

    // Posts the consume record to the HomeViewModel of the owning screen
    private static void sendConsumeData(ViewContext context, int id, int type) {
        // Only contexts that are a LifecycleOwner receive the post. Any exception is swallowed,
        // so the recording never fails because of it.
        if (context instanceof LifecycleOwner) {
            try {
                // A fragment posts to its activity's view model, so the HomeViewModel is shared at
                // activity level; nothing is posted while the fragment is detached or being
                // removed.
                if (context instanceof Fragment) {
                    Fragment fragment = (Fragment) context;
                    if (!fragment.isDetached() && !fragment.isRemoving()) {
                        MutableLiveData<DailyRecommendConsumeData> data = ViewModels
                                .withArgs(fragment.getActivity(), new Object[]{EventClientProvider
                                        .getClient().newEvent()
                                        .attachTo(context)})
                                .get(HomeViewModel.class)
                                .getDailyRecommendData();
                        // postValue is used because this runs inside the executed Runnable, and
                        // postValue may be called from any thread.
                        data.postValue(new DailyRecommendConsumeData(id, type));
                    }
                } else {
                    // Any other lifecycle owner gets the view model scoped to itself.
                    MutableLiveData<DailyRecommendConsumeData> data = ViewModels
                            .withArgs(context, new Object[]{EventClientProvider
                                    .getClient().newEvent()
                                    .attachTo(context)})
                            .get(HomeViewModel.class)
                            .getDailyRecommendData();
                    data.postValue(new DailyRecommendConsumeData(id, type));
                }
            } catch (Exception e) {
            }
        }
    }

    public static List<DailyRecommendConsumeData> loadRecommendData() {
        // Returns the DAO's result as it is.
        return DaoProvider.getDaos().getSettingsDao().loadDailyConsumes();
    }
}
