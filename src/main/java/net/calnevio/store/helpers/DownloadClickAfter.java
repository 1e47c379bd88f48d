/*
 * After a tap on a not-yet-downloaded game inside an H5 page, this requests similar-game data and
 * then opens a recommendation screen through a login-dialog request. requestData builds each
 * ViewResponse with the milliseconds elapsed since the request started. showAfterDelay waits 1500
 * ms minus response.time, never less than zero, or launches at once when the activity pauses. A
 * shared AtomicBoolean is set when the launch runs. If that flag is still unset when the pause
 * observer in onDownloadClick fires, that observer drops the data observer and reports a page-fail
 * event.
 */
package net.calnevio.store.helpers;

import androidx.arch.core.util.Function;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import java.util.concurrent.atomic.AtomicBoolean;

import net.calnevio.store.ahacomponent.bean.Game;
import viewmodel.ViewModels;
import net.calnevio.store.bean.DownloadClickResponse;
import net.calnevio.store.bean2.ReportBuilder;
import net.calnevio.store.bean2.ViewResponse;
import net.calnevio.store.download.bean.AppState;
import net.calnevio.store.statistics.frame.CEvent;
import net.calnevio.store.utils.ActivityUtils;
import net.calnevio.store.view.activity.DownloadClickSimilarRecommendActivity;
import net.calnevio.store.view.activity.H5Activity;
import net.calnevio.store.viewcomponent.ViewContext;

import shared.app.core.report.EventReporter;
import common.base.lib.router.PageRouter.LoginDialogRequest;
import net.calnevio.store.thread.ThreadUtils;
import shared.base.core.viewmodel.DownloadClickViewModel;

public class DownloadClickAfter {

    /**
     * Does nothing unless the game is non-null, the context is an H5Activity, the status is
     * NOT_DOWNLOADED and an activity can be resolved from the context.
     */
    public void onDownloadClick(ViewContext pageContext, int downloadStatus, Game game, CEvent statistic) {
        if (game == null) {
            return;
        }
        if (!isH5Page(pageContext)) {
            return;
        }
        if(downloadStatus != AppState.NOT_DOWNLOADED){
            return;
        }
        final FragmentActivity activity = ActivityUtils.getActivity(pageContext);
        if (activity == null) {
            return;
        }


        // Set by the launch runnable in showAfterDelay; the pause observer below reads it to
        // decide whether to report a page fail.
        AtomicBoolean clickRef = new AtomicBoolean();

        Observer<ViewResponse> observer = new Observer<ViewResponse>() {
            @Override
            public void onChanged(ViewResponse response) {
                if (response == null) {
                    return;
                }
                showAfterDelay(activity, game, response, statistic, clickRef);

            }
        };
        LiveData<ViewResponse> data = requestData(activity, game);

        Lifecycle lifecycle = activity.getLifecycle();
        // The pause hook is only added when the activity is at least CREATED; otherwise no fail
        // report is made.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    // On the first pause, the observer unregisters itself and the data observer,
                    // so a response that arrives later is never shown.
                    if (Lifecycle.Event.ON_PAUSE.equals(event)) {
                        lifecycle.removeObserver(this);
                        data.removeObserver(observer);

                        if (clickRef.get()) {
                            return;
                        }

                        // 用户没有再次点击的上报
                        reportPageFail(game);
                    }
                }
            });
        }

        // LiveData delivers values only while the activity is at least STARTED and drops the
        // observer when the activity is destroyed.
        data.observe(activity, observer);
    }

    /**
     * Sends one PageCreated/Fail event with a Page element whose id is the game id, the source
     * name set to the pop-up, and from=left_page.
     */
    public void reportPageFail(Game game) {
        // 用户没有再次点击的上报
        EventReporter.getInstance()
                .newEvent()
                .setAutoPick(true)
                .setActionName("PageCreated")
                .setActionResult("Fail")
                .getPageElement().setType("Page").getBuilder()
                .getPageElement().setId(String.valueOf(game.id)).getBuilder()
                .setSourceName("SimilarGamesPop")
                .putParam("from", "left_page")
                .buildEvent();
    }

    private boolean isH5Page(ViewContext pageContext) {

        return pageContext instanceof H5Activity;
    }


    /**
     * Runs r either after the delay or as soon as the activity pauses, whichever comes first; the
     * ran flag lets r act only once, so the second trigger returns early. For example, a response
     * that took 400 ms waits 1100 ms, while one that took 2000 ms gives -500, which is clamped to
     * 0.
     */
    private void showAfterDelay(FragmentActivity activity, Game game, ViewResponse response, CEvent statistic, AtomicBoolean clickRef) {


        long delay = 1500 - response.time;
        delay = delay < 0 ? 0 : delay;

        Lifecycle lifecycle = activity.getLifecycle();
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            AtomicBoolean ran = new AtomicBoolean();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (!ran.compareAndSet(false, true)) {
                        return;
                    }

                    ReportBuilder builder = new ReportBuilder();
                    builder.setGameId(game.id);
                    if (response.data != null) {
                        builder.setTags(response.data.tags);
                    }

                    // 标记已经点击过，提示用户再次点击
                    clickRef.compareAndSet(false, true);
                    // The recommendation screen receives the game id, plus the tags when the
                    // response carries data.
                    new LoginDialogRequest(activity)
                            .setParams(builder.build())
                            .setStatistic(statistic)
                            .start(DownloadClickSimilarRecommendActivity.class);
                }
            };


            // This observer is removed only on pause, so if the delayed run fires first, the later
            // pause still posts r, which then returns at the ran check.
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (Lifecycle.Event.ON_PAUSE.equals(event)) {
                        lifecycle.removeObserver(this);
                        // Posted rather than run inline inside the lifecycle callback.
                        ThreadUtils.post(r);
                    }
                }
            });
            ThreadUtils.postDelayed(r, delay);
        }
    }


    /**
     * switchMap wraps each DownloadClickResponse emitted by the view model in a new LiveData
     * holding a ViewResponse. setValue is valid there because Transformations applies the function
     * on the main thread. startTime is captured once, so every later emission also measures from
     * the first request.
     */
    private LiveData<ViewResponse> requestData(FragmentActivity activity, Game game) {

        long startTime = System.currentTimeMillis();
        DownloadClickViewModel viewModel = ViewModels.of(activity).get(DownloadClickViewModel.class);

        Function<DownloadClickResponse, LiveData<ViewResponse>> function
                = new Function<DownloadClickResponse, LiveData<ViewResponse>>() {
            @Override
            public LiveData<ViewResponse> apply(DownloadClickResponse input) {
                MutableLiveData<ViewResponse> data = new MutableLiveData<>();
                ViewResponse response = new ViewResponse(input, System.currentTimeMillis() - startTime);
                data.setValue(response);
                return data;
            }
        };
        LiveData<ViewResponse> map = Transformations.switchMap(viewModel.requestDownloadClick(game), function);
        return map;
    }
}
