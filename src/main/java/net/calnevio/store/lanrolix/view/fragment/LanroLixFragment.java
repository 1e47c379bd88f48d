/*
 * Runs the points screen: a two-column grid of task items, a pull-to-refresh spinner, a
 * formal-login prompt, a check-in coin dialog and a scroll to a topic named in the launch intent.
 * observeData has to run first, because it creates the fragment-scoped LanroLixViewModel that the
 * observers, the receiver and onResume use. initView then creates the adapter that those observers
 * feed. The receiver registered in observeData is released in onDestroyView. Check-in dialogs are
 * queued through ViewDialogs and shown only when a fresh value arrives from the view model.
 */
package net.calnevio.store.lanrolix.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.login2.LoginManager;
import app.context.AppContext;
import app.list.BaseStatFragment;
import coindialog.CoinDialog;
import viewmodel.ViewModels;
import app.json2.JsonParser;
import list.ListItem;
import net.calnevio.store.ahacomponent.manager.LocaleManager;
import net.calnevio.store.ahacomponent.manager.ViewDialogAction;
import net.calnevio.store.ahacomponent.manager.ViewDialogDispatcher;
import net.calnevio.store.ahacomponent.manager.ViewDialogs;
import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.login.view.activity.LoginChooseActivity;
import net.calnevio.store.lanrolix.bean.CheckDialogBean;
import net.calnevio.store.lanrolix.view.activity.LanroLixActivity;
import net.calnevio.store.lanrolix.viewmodel.LanroLixViewModel;
import net.calnevio.store.lanrolix.widget.PCLog;
import net.calnevio.store.lanrolix.widget.PointsTaskRunnable;
import net.calnevio.store.publicinterface.LoadStatus;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.CompatUtil;
import net.calnevio.store.util.DateUtil;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.viewcomponent.ComponentHost;
import network.NetworkMonitor;
import pointsadapter.PCDataCallback;
import pointsadapter.PCTaskDelegate;
import resources.ColorResourceIds;
import app.resources2.ResourceIds;
import app.resources2.StringResourceIds;
import resources.ViewResourceIds;
import app.route.RouteRequest;
import app.storage.KvStores;

import java.util.List;
import java.util.Objects;

public class LanroLixFragment extends BaseStatFragment implements View.OnClickListener {
    /**
     * Takes the load status, the refresh-retry runnable and the title lists submitted in onResume.
     */
    private PointsTaskRunnable adapter;
    /**
     * Stays null until observeData runs; onResume checks for this.
     */
    private LanroLixViewModel viewModel;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BroadcastReceiver receiver;
    private TextView loginButton;
    private ConstraintLayout loginLayout;
    private ImageView loginCancelView;


    /**
     * Waits 400 ms on the main thread, then reads KEY_SCROLL_TO_TOPIC and KEY_SCROLL_TO_EXTRA from
     * the activity intent. For example, topic "mall" with extra "3" scrolls to position 11. It
     * stops quietly if the activity, the intent, the extras or the topic is missing.
     */
    private void scrollToIntentTarget() {
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) return;
                Intent intent = activity.getIntent();
                if (intent == null) return;
                Bundle extras = intent.getExtras();
                if (extras == null) return;
                String topic = extras.getString("KEY_SCROLL_TO_TOPIC");
                // Stays 0 when the extra is absent or is not a valid integer, because the parse
                // exception is swallowed.
                int extra = 0;
                try {
                    String string = extras.getString("KEY_SCROLL_TO_EXTRA");
                    if (string != null) {
                        extra = Integer.parseInt(string);
                    }
                } catch (Exception e) {
                }
                if (topic == null) return;
                scrollToTopic(topic, extra);
            }
        }, 400);
    }

    /**
     * The userId placed here is read back in observeData and passed to viewModel.setParams.
     */
    public static LanroLixFragment newInstance(String userId) {
        LanroLixFragment fragment = new LanroLixFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When both are set, a game takes precedence over a gameTask. A game opens the h5webgame route
     * of the app's own scheme, with its fields as query parameters, while a gameTask opens its
     * jumpUrl. If neither is set, nothing happens.
     */
    private void routeToGame(CheckDialogBean bean) {
        if (bean.game != null) {
            Uri.Builder builder = new Uri.Builder()
                    .scheme(AppContext.getScheme())
                    .authority("h5webgame")
                    .appendQueryParameter("id", String.valueOf(bean.game.id))
                    .appendQueryParameter("name", bean.game.name)
                    .appendQueryParameter("link", bean.game.link)
                    .appendQueryParameter("iconPictureLink", bean.game.iconPictureLink)
                    .appendQueryParameter("themePictureLink", bean.game.themePictureLink)
                    .appendQueryParameter("orientation", String.valueOf(bean.game.orientation))
                    .appendQueryParameter("lastUpdateTime", String.valueOf(bean.game.lastUpdateTime))
                    .appendQueryParameter("category", bean.game.category)
                    .appendQueryParameter("extra.back.target", "sunbird/gifts");
            PCLog.i("play now route to -> " + builder.build());
            new RouteRequest.Builder(this).navigateToUri(builder.build());
        } else if (bean.gameTask != null) {
            PCLog.i("play now route to -> " + bean.gameTask.jumpUrl);
            new RouteRequest.Builder(this).navigateToUrl(bean.gameTask.jumpUrl);
        }
    }

    /**
     * Refreshes the view model whenever ACTION_APPWIDGET_ENABLED is received. If there is no
     * activity yet, nothing is registered.
     */
    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                viewModel.refresh();
            }
        };

        IntentFilter intentFilter = new IntentFilter(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            CompatUtil.registerReceiverWithFlag(activity, receiver, intentFilter, true);
        }
    }

    /**
     * Hides the prompt when the stored cancel time and the current time fall in the same DateUtil
     * day range, comparing only the first element of each range. The default stored value is 0, so
     * before any cancel the prompt depends only on whether the user is formally logged in.
     */
    private void updateLoginPrompt() {
        long[] cancelTimeRange = DateUtil.getDayRange(KvStores.defaultStore().getLong("key.cancel.pc.login.timestamp", 0L));
        long[] todayTimeRange = DateUtil.getDayRange(System.currentTimeMillis());
        if (cancelTimeRange[0] == todayTimeRange[0]) {
            loginLayout.setVisibility(View.GONE);
        } else {
            boolean isFormalLogin = LoginManager.isFormalLogin();
            loginLayout.setVisibility(isFormalLogin ? View.GONE : View.VISIBLE);
            if (!isFormalLogin) {
                // The "Show" event is logged only when the prompt is actually made visible.
                EventClientProvider.getClient().newEvent().attachTo(this).setAction("Show").getSubElement().setType("Page").setName("SignIn").buildEvent();
            }
        }
    }

    /**
     * Starts from the context, the observer setup and the load call. Removing earlier observers
     * stops a previous call from also showing a dialog. Capturing the current value as stale lets
     * the observer skip the value LiveData replays when it is registered. The observer removes
     * itself after the first fresh bean, and it is attached before loadCheckDialog so the new
     * value is not missed.
     */
    private void showCheckInDialog(int points) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        viewModel.getCheckDialogLiveData().removeObservers(this);
        final CheckDialogBean stale = viewModel.getCheckDialogLiveData().getValue();
        viewModel.getCheckDialogLiveData().observe(this, new Observer<CheckDialogBean>() {
            @Override
            public void onChanged(final CheckDialogBean bean) {
                if (bean == null || bean == stale) {
                    return;
                }
                viewModel.getCheckDialogLiveData().removeObserver(this);
                if (bean.needShowDialog) {
                    // The points value passed in by the caller overwrites the one in the loaded
                    // bean before the dialog reads it.
                    bean.points = points;
                    Dialog coinDialog = new CoinDialog(context).setData(bean).setOnPlayNow(new CoinDialog.OnPlayNowListener() {
                        @Override
                        public void onPlayNow(CoinDialog dialog) {
                            routeToGame(bean);
                            dialog.dismiss();
                            EventClientProvider.getClient()
                                    .newEvent().attachTo(getContext()).setAction("Click")
                                    .getSubElement().setName("CoinPop").getModuleElement().setName("CoinPop").getRootElement()
                                    .setType("Button").setName("PlayNow")
                                    .buildEvent();
                        }
                    }).setOnClose(new CoinDialog.OnCloseListener() {
                        @Override
                        public void onClose(CoinDialog dialog) {
                            dialog.dismiss();
                            EventClientProvider.getClient()
                                    .newEvent().attachTo(getContext()).setAction("Click")
                                    .getSubElement().setName("CoinPop").getModuleElement().setName("CoinPop").getRootElement()
                                    .setType("Button").setName("Close")
                                    .buildEvent();
                        }
                    });
                    Window window = coinDialog.getWindow();
                    // Throws if the dialog has no window. Color 0 is fully transparent, so only
                    // the dialog's own layout is drawn.
                    Objects.requireNonNull(window);
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    coinDialog.show();
                    EventClientProvider.getClient()
                            .newEvent().attachTo(getContext()).setAction("Show")
                            .getSubElement().setName("CoinPop").getModuleElement().setName("CoinPop").getRootElement()
                            .setType("pop")
                            .buildEvent();
                } else {
                    // Used when the server asks for no dialog; the application context keeps the
                    // toast independent of this fragment.
                    ToastUtil.showResToast(AppContext.getApplication(), StringResourceIds.dialog_check_in_success_desc_toast, Toast.LENGTH_LONG);
                }
            }
        });
        viewModel.loadCheckDialog();
    }

    @Override
    public void observeData() {
        // Scoped to this fragment, unlike the activity-scoped model in LanroLixBaseFragment.
        viewModel = ViewModels.of(this).get(LanroLixViewModel.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String id = bundle.getString("userId");
            // Without arguments, setParams is never called.
            viewModel.setParams(id);
        }
        viewModel.getLoadStatus().observe(this, new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus loadStatus) {
                adapter.setLoadStatus(loadStatus);
            }
        });
        viewModel.getRefreshStatus().observe(this, new Observer<LoadStatus>() {
            @Override
            public void onChanged(LoadStatus loadStatus) {
                // Only the two final refresh states stop the spinner; any other status leaves it
                // running.
                if (LoadStatus.REFRESH_FAIL == loadStatus || LoadStatus.REFRESH_SUCCESS == loadStatus) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        registerReceiver();
        viewModel.syncLowVersionSignData();

        // This observer can only hide the prompt, never show it. The prompt counts as answered
        // when the user is formally logged in or when bindType is 0 or 1. A null user is ignored.
        LoginRepository.getInstance().observeUserInfo(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {
                if (userInfo == null) {
                    return;
                }
                boolean isFormalLogin = LoginManager.isFormalLogin();
                boolean hasFormalLogin = isFormalLogin;
                if (!isFormalLogin) {
                    if (userInfo.bindType == 1 || userInfo.bindType == 0) {
                        hasFormalLogin = true;
                    }
                }
                if (hasFormalLogin) {
                    loginLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public Object getLayoutId() {
        return ResourceIds.fragment_points_center;
    }

    /**
     * "mall" scrolls smoothly to position 8 + extra, and "task_list" scrolls to 8.
     * "task_list_un_claimed" jumps straight to position 11 without animation and then returns,
     * because position stays -1. Any other topic does nothing. The smooth scroll is posted so it
     * runs after any pending layout.
     */
    public void scrollToTopic(String topic, int extra) {
        int position = -1;
        if ("mall".equals(topic)) {
            position = 8 + extra;
        } else if ("task_list".equals(topic)) {
            position = 8;
        } else if ("task_list_un_claimed".equals(topic)) {
            recyclerView.scrollToPosition(11);
        }
        if (position == -1) return;
        final int finalPosition = position;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(finalPosition);
            }
        });
    }

    /**
     * Does nothing for a missing, finishing or destroyed activity. Otherwise it queues a
     * priority-200 action bound to the activity's class, and its onDisplay runs showCheckInDialog
     * with the same points.
     */
    public void scheduleCheckInDialog(final int points) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        ViewDialogs.show(new ViewDialogAction.ViewDialogActionBuilder()
                .setOnWhichView(activity.getClass())
                .setPriority(200)
                .build(new ViewDialogAction.ViewDialogCallback() {
                    @Override
                    public void onDisplay(ViewDialogDispatcher dispatcher, long dispatchTime) {
                        showCheckInDialog(points);
                    }
                }));
    }

    @Override
    protected ComponentHost createComponentHost() {
        return null;
    }


    @Override
    public void initView(View view) {
        loginLayout = view.findViewById(ViewResourceIds.rl_login_formal);
        loginButton = view.findViewById(ViewResourceIds.tv_login_formal);
        loginCancelView = view.findViewById(ViewResourceIds.iv_login_cancel);

        loginCancelView.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        updateLoginPrompt();

        recyclerView = view.findViewById(ViewResourceIds.recycler_view);
        // Looks up the view model at retry time instead of reading the field.
        Runnable retryRunnable = new Runnable() {
            @Override
            public void run() {
                ViewModels.of(LanroLixFragment.this).get(LanroLixViewModel.class).retry();
            }
        };
        adapter = new PointsTaskRunnable(this, retryRunnable);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // PCTaskDelegate, built over the adapter, decides how many of the 2 columns each item
        // spans.
        gridLayoutManager.setSpanSizeLookup(new PCTaskDelegate(adapter));
        recyclerView.setAdapter(adapter);
        refreshLayout = view.findViewById(ViewResourceIds.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(ColorResourceIds.color_refresh_start, ColorResourceIds.color_refresh_middle, ColorResourceIds.color_refresh_end);
        // The spinner is scaled in and comes to rest 200 px from the top.
        refreshLayout.setProgressViewEndTarget(true, 200);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A net type of -1 is treated as offline: the spinner is stopped, a toast is shown
                // and no refresh is requested.
                if (NetworkMonitor.getNetType() == -1) {
                    refreshLayout.setRefreshing(false);
                    ToastUtil.showToast(AppContext.getApplication(), LocaleManager.getLocalizedContext().getString(StringResourceIds.network_unavailable), Toast.LENGTH_SHORT);
                    return;
                }
                ViewModels.of(LanroLixFragment.this).get(LanroLixViewModel.class).refresh();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The header is transparent only while the scroll offset is 0 or less. The cast
                // throws ClassCastException if the host is not LanroLixActivity.
                int top = recyclerView.computeVerticalScrollOffset();

                Activity activity = getActivity();
                if (activity != null && !activity.isDestroyed()) {
                    ((LanroLixActivity) activity).setHeaderTransparent(top <= 0);
                }
            }
        });


        int dp16 = DisplayUtil.dpToPx(16);
        int dp12 = DisplayUtil.dpToPx(12);
        // Item spacing is 16, 16 and 12 dp, converted to pixels.
        recyclerView.addItemDecoration(new PCDataCallback(dp16, dp16, dp12));
        // Called last, so recyclerView is already assigned when the delayed scroll runs.
        scrollToIntentTarget();
    }

    @Override
    public String getAlias() {
        return "CoinsCenter";
    }

    /**
     * Cancelling hides the prompt and stores the current time, and updateLoginPrompt then keeps it
     * hidden for the rest of that day range. The login button opens LoginChooseActivity tagged
     * with the "sunbird/gifts" source.
     */
    @Override
    public void onClick(View view) {
        if (view == loginCancelView) {
            EventClientProvider.getClient().newEvent().attachTo(getContext()).setAction("Click").getSubElement().setName("SignIn").setType("Close").buildEvent();
            loginLayout.setVisibility(View.GONE);
            KvStores.defaultStore().putLong("key.cancel.pc.login.timestamp", System.currentTimeMillis());
        } else if (view == loginButton) {
            EventClientProvider.getClient().newEvent().attachTo(getContext()).setAction("Click").getSubElement().setName("SignIn").setType("Sign_In").buildEvent();
            new RouteRequest.Builder(this)
                    .putString("extra.user.login.from", "sunbird/gifts")
                    .navigateToClass(LoginChooseActivity.class);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears ViewDialogs, which is where scheduleCheckInDialog queues its dialog actions.
        ViewDialogs.clearAll();
        Activity activity = getActivity();
        if (receiver != null && activity != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns until observeData has created the view model.
        if(viewModel == null) return;
        // Every emitted title list replaces the adapter's contents and is also logged as JSON.
        viewModel.getTitles().observe(this, new Observer<List<ListItem<?>>>() {
            @Override
            public void onChanged(List<ListItem<?>> headBeanList) {
                PCLog.i("getDataLiveData onChanged --> " + new JsonParser().toJson(headBeanList));
                adapter.submitList(headBeanList);
            }
        });
    }
}
