package net.calnevio.store.view.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import shared.app.core.report.EventReporter;
import net.calnevio.store.thread.ThreadUtils;
import common.core.base.ui.SystemBarUtils;

import base.adapter.list.core.item.ItemData;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.ItemAdapter;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bean.NotificationConditionBean;
import app.context.AppContext;

/**
 * Slides a list of notifications down from the top of the screen. It is dismissed by a tap, back,
 * a scroll of more than 10px, or after 30 seconds.
 */
public class NotificationActivity extends BaseActivity {
    private ItemAdapter adapter;
    private ArrayList<NotificationConditionBean> notifications;
    private RecyclerView recyclerView;
    private int scrollDistance = 0;
    private boolean dismissed = false;
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private int topOffset = 0;

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, AppContext.getResources2().getDisplayMetrics());
    }

    private AnimationSet createSlideAnimation(boolean out) {
        float toY;
        float fromY;
        if (out) {
            fromY = 0.0f;
            toY = -1.0f;
        } else {
            fromY = -1.0f;
            toY = 0.0f;
        }
        // Type 1 is relative to self, so -1.0 means one full list height above its resting place.
        // The slide lasts 300ms.
        TranslateAnimation slide = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, fromY, 1, toY);
        slide.setDuration(300);
        AnimationSet set = new AnimationSet(true);
        set.setRepeatCount(1);
        set.addAnimation(slide);
        return set;
    }

    /**
     * In landscape the list takes 60% of the real screen width, e.g. 2400 becomes 1440px. In
     * portrait it returns -1, which is MATCH_PARENT.
     */
    private int getDialogWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int width = dm.widthPixels;
        if (width > dm.heightPixels) {
            return (int) (width * 0.6d);
        }
        return -1;
    }

    /**
     * Returns null for both a null and an empty list, so callers need only one check.
     */
    private List<ItemData<?>> buildItems(ArrayList<NotificationConditionBean> beans) {
        if (beans == null || beans.size() < 1) {
            return null;
        }
        List<ItemData<?>> items = new ArrayList<>();
        for (NotificationConditionBean bean : beans) {
            items.add(new ItemData<>(R.layout.vh_notification, RequestFactory.create(bean, items.size(), null)));
        }
        return items;
    }

    private void setupAdapter() {
        List<ItemData<?>> items = buildItems(notifications);
        if (items == null || items.size() < 1) {
            finish();
            return;
        }
        // Blank spacer rows sit around the notifications: the top one matches getTopOffset and the
        // bottom one is 148dp. Each spacer's height is passed as its item data.
        items.add(0, new ItemData<>(R.layout.vh_notification_blank, RequestFactory.create(getTopOffset(), null, null)));
        items.add(new ItemData<>(R.layout.vh_notification_blank, RequestFactory.create(dpToPx(148), null, null)));
        adapter.submitItems(items);
    }

    private void initViews() {
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                trackEvent("Item", "Finish");
            }
        });
        // The height is the top offset plus 112dp per notification. For example, three items at
        // density 2 give the offset plus 672px.
        int itemSpace = dpToPx(112);
        int listHeight = getTopOffset() + (notifications.size() * itemSpace);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ItemAdapter(this, null);
        recyclerView.setAdapter(adapter);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        params.width = getDialogWidth();
        params.height = listHeight;
        recyclerView.setLayoutParams(params);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView2, int newState) {
                super.onScrollStateChanged(recyclerView2, newState);
                // State 0 is idle. dy is summed in both directions, so scrolling back toward the
                // start cancels out earlier movement.
                if (newState == 0 && scrollDistance > 10) {
                    dismiss();
                    trackEvent("Scroll", "Finish");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView2, int dx, int dy) {
                super.onScrolled(recyclerView2, dx, dy);
                scrollDistance = scrollDistance + dy;
            }
        });
        recyclerView.startAnimation(createSlideAnimation(false));
    }

    /**
     * The flag makes this one-shot. Tap, back, scroll and the timeout can all fire, but only the
     * first one animates and finishes.
     */
    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            AnimationSet slide = createSlideAnimation(true);
            slide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            recyclerView.startAnimation(slide);
        }
    }

    private void trackEvent(String action, String label) {
        EventReporter.getInstance().newEvent().getHeaderElement().setType(action)
                .setName(label).getBuilder()
                .attachTo(this)
                .buildEvent();
    }

    public String getMsgIds() {
        // Each id is prefixed with a comma and the first comma is then removed, e.g. ids 5 and 9
        // give ",5,9" and then "5,9". No notifications gives "".
        StringBuilder ids = new StringBuilder("");
        if (notifications != null && notifications.size() > 0) {
            Iterator<NotificationConditionBean> it = notifications.iterator();
            while (it.hasNext()) {
                NotificationConditionBean bean = it.next();
                ids.append(",").append(bean.msgId);
            }
        }
        return ids.toString().replaceFirst(",", "");
    }

    /**
     * Computed once, then cached. The status bar height falls back to 36dp when it reads as 0, and
     * the net adjustment is -4dp. For example, a 24dp bar at density 2 gives 48+8-16=40px.
     */
    public int getTopOffset() {
        if (topOffset < 1) {
            int statusBarResId = AppContext.getResources2().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = AppContext.getResources2().getDimensionPixelSize(statusBarResId);
            if (statusBarHeight < 1) {
                statusBarHeight = dpToPx(36);
            }
            topOffset = statusBarHeight + dpToPx(4) - dpToPx(8);
        }
        return topOffset;
    }

    @Override
    public void onBackPressed() {
        dismiss();
        trackEvent("Back", "Finish");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarUtils.setupWindow(getWindow());
        setContentView(R.layout.activity_notification);
        getDialogWidth();
        // Must be read before initViews, which uses notifications.size().
        notifications = getIntent().getParcelableArrayListExtra("key.data");
        if (notifications == null || notifications.size() < 1) {
            finish();
            return;
        }
        initViews();
        setupAdapter();
        // The timeout is removed in onDestroy so it cannot run after the activity is gone.
        ThreadUtils.postDelayed(dismissRunnable, 30000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThreadUtils.removeCallbacks(dismissRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero animations replace the window transition, so only the slide animation is seen.
        overridePendingTransition(0, 0);
    }
}
