/*
 * Shows a bottom-sheet style page of recommended games, chosen by a RecommendShowType passed in
 * the intent. launch queues the opening through ActionQueue and starts the activity from whichever
 * activity is on top when the task runs. In onCreate, initStat reads the show type, registers page
 * statistics and computes pageStyle, all before super.onCreate, so the theme can be picked first.
 * showContentFragment then places one of three fragments into R.id.frameLayout and hands it the
 * show type and the page style.
 */
package net.calnevio.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import lib.app.core.queue.ActionQueue;
import lib.app.core.queue.QueueTask;
import common.base.core.router.Router.Navigator;
import net.calnevio.store.util.lifecycle.AppLifecycle;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bean.GameRmdRuleResponse;
import net.calnevio.store.bean.LongTimeNoSeeResponse;
import net.calnevio.store.bean2.RecommendShowType;
import net.calnevio.store.repo.impl.RecommendRuleRepository;
import net.calnevio.store.statistics.LifecycleStat;
import net.calnevio.store.statistics.PageStatInfo;
import net.calnevio.store.statistics.StatisticsManager;
import net.calnevio.store.statistics.frame.CEvent;
import net.calnevio.store.statistics.frame.EventBuilder;
import net.calnevio.store.view.fragment.LongTimeNoSeeFragment;
import net.calnevio.store.view.fragment.RecommendGameNewFragment;
import net.calnevio.store.view.fragment.RecommendGameOldFragment;

public class RecommendGameActivity extends BaseActivity implements PageStatInfo {

    /**
     * Copied from showType.config.abTest; it stays null in the long-time-no-see case, because
     * readShowType returns before it reads the config.
     */
    private String abTest = null;
    private String pageStyle;
    private RecommendShowType showType;
    /**
     * Set when everShowed is 3; it selects the new theme in onCreate, just as an abTest of "new"
     * does.
     */
    private boolean isLongTimeNoSee;

    private void showContentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        // everShowed 3 takes precedence over the A/B value; otherwise only the exact string "new"
        // selects the new fragment, so a null or any other tag falls back to the old one.
        Class cls = showType.everShowed == 3 ? LongTimeNoSeeFragment.class :
                "new".equals(abTest) ? RecommendGameNewFragment.class : RecommendGameOldFragment.class;
        bundle.putParcelable("show_type", showType);
        bundle.putString("page_style", pageStyle);
        // replace removes any fragment already in the container before adding the chosen one.
        fm.beginTransaction().replace(R.id.frameLayout, cls, bundle, null).commit();
    }

    /**
     * 简单的页面显示，读取元素必须不能为空
     */
    private boolean readShowType() {
        Intent intent = getIntent();
        showType = intent.getParcelableExtra("show_type");

        // Without a show type there is nothing to display, so the activity finishes and the false
        // result tells callers to stop their setup.
        if (showType == null) {
            finish();
            return false;
        }
        if (showType.everShowed == 3) {
            isLongTimeNoSee = true;
            return true;
        }
        if (showType.config != null && showType.config.abTest != null) {
            abTest = showType.config.abTest;
        }
        return true;
    }

    public static void launch(Activity activity, final RecommendShowType showType) {
        ActionQueue.enqueue(activity, 100, new QueueTask() {
            @Override
            public void execute(QueueTask.Callback actionCallback) {
                // The task runs later, so it opens the page from the activity on top at run time
                // rather than the one passed to launch; with none on top it completes without
                // opening anything.
                Activity activity1 = AppLifecycle.getTopActivity();
                if (activity1 == null) {
                    actionCallback.onComplete();
                } else {
                    CEvent ev = StatisticsManager.get()
                            .newEvent()
                            .action("Open")
                            .asSource(true)
                            .from(activity1)
                            .report();

                    // The reported Open event is passed to the Navigator together with the
                    // show_type extra that readShowType reads back.
                    new Navigator(activity1)
                            .setEvent(ev)
                            .extra("show_type", showType)
                            .start(RecommendGameActivity.class);
                    // Both branches call onComplete, so the task reports completion whether or not
                    // the page opened.
                    actionCallback.onComplete();
                }
            }
        });
    }

    protected void initStat() {
        // Stops before registering statistics when readShowType has already finished the activity;
        // the Stat captures abTest as it stands at this point.
        if (!readShowType()) return;
        LifecycleStat.registerObserver(this, new Stat(this, abTest));
        updatePageStyle();
    }

    @Override
    public String getPageStyle() {
        // Returns null until updatePageStyle has run once.
        return pageStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is not locked on Android 8.0 and 8.1
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Runs before super.onCreate because the theme chosen below depends on abTest and
        // isLongTimeNoSee, which readShowType sets.
        initStat();
        // If initStat found no show type, readShowType runs again and finishes the activity;
        // super.onCreate must still be called before returning, as Android requires of every
        // onCreate.
        if (showType == null && !readShowType()) {
            super.onCreate(savedInstanceState);
            return;
        }
        if ("new".equals(abTest) || isLongTimeNoSee) {
            // setTheme has to come before super.onCreate and setContentView so the inflated layout
            // picks it up.
            setTheme(R.style.recommendGamesNewTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_game);
        // Slides the page in from the bottom, with no exit animation for the previous screen.
        overridePendingTransition(R.anim.dialog_in_from_bottom, 0);
        // Recomputed here so pageStyle is set before showContentFragment puts it into the
        // fragment's arguments.
        updatePageStyle();
        showContentFragment();
    }

    public void updatePageStyle() {
        // Default for a null showType and for any everShowed value other than 1 and 3.
        pageStyle = "FirstOpen";
        if (showType == null) return;
        if (showType.everShowed == 1) {
            pageStyle = "CacheCloud";
            GameRmdRuleResponse rule = RecommendRuleRepository.getRuleResponse();
            if (rule != null) {
                // Example: rule id 12 and operationTagID 4 give "CacheCloud_12_4"; without a
                // cached rule the style stays "CacheCloud".
                pageStyle += "_" + rule.id + "_" + rule.operationTagID;
            }
        } else if (showType.everShowed == 3) {
            pageStyle = "LongTimeNoSee";
            LongTimeNoSeeResponse longTimeNoSeeResponse = RecommendRuleRepository.getLongTimeNoSeeResponse();
            if (longTimeNoSeeResponse != null) {
                pageStyle += "_" + longTimeNoSeeResponse.id;
            }
        }
    }

    /**
     * Adds the A/B tag as "operation_ab_tag" to the page created, exit and show events, and leaves
     * it out when the tag is null or empty.
     */
    private static class Stat extends LifecycleStat {
        private final String abTag;

        public Stat(LifecycleOwner lifecycleOwner, String abTag) {
            super(lifecycleOwner);
            this.abTag = abTag;
        }

        @Override
        public void fillPageCreated(EventBuilder eventBuilder) {
            super.fillPageCreated(eventBuilder);
            if (!TextUtils.isEmpty(abTag)) eventBuilder.extra("operation_ab_tag", abTag);
        }

        @Override
        public void fillPageExit(EventBuilder eventBuilder) {
            super.fillPageExit(eventBuilder);
            if (!TextUtils.isEmpty(abTag)) eventBuilder.extra("operation_ab_tag", abTag);
        }

        @Override
        public void fillPageShow(EventBuilder eventBuilder) {
            super.fillPageShow(eventBuilder);
            if (!TextUtils.isEmpty(abTag)) eventBuilder.extra("operation_ab_tag", abTag);
        }
    }

    @Override
    public String getPageName() {
        return "RecommendGame";
    }
}
