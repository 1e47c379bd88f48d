/*
 * Shows a titled three-column grid of topics, with a refresh button that appears only when more
 * than six topics exist. A tap on the button starts an endlessly repeating spin of its icon and
 * asks HomeViewModel to load new topics. An observer on the view model's topic data rebinds the
 * grid on success or shows a failure toast. The observer sets refreshPending, and the spin
 * listener stops the animation at its next repeat once that flag is set. clear removes the
 * observer and stops any running spin, so a recycled holder starts idle.
 */
package net.calnevio.store.view.adapter.vh;

import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import font.FontLoader;
import app.image.RequestFactory;
import app.list.BaseStatFragment;
import app.model.IdList;
import viewmodel.ViewModels;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.AhaListAdapter;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.widget.GridSpacingDecoration;
import net.calnevio.store.bean.TopicDataWrap;
import net.calnevio.store.runtime.util.DebugUtil;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.ToastUtil;
import net.calnevio.store.utils.ActivityUtils;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.viewmodel.HomeViewModel;

public class TopicGridViewHolder extends BaseItemBinder<TopicDataWrap> {

    private static final int GRID_COLUMN_NUM = 3;
    private final TextView titleView;
    private final View changeView;
    private final ImageView changeIcon;
    private final RecyclerView recyclerView;

    /**
     * Created once per holder in prepareViewModel and scoped to an activity. It stays null when
     * neither a fragment nor a debug activity is found.
     */
    private HomeViewModel viewModel;

    private Observer<Pair<Integer, DataWrapper<TopicDataWrap>>> dataObserver;
    private AhaListAdapter gridAdapter;
    private RotateAnimation spinAnimation;
    /**
     * spinning is true from startSpinner until stopAnimation and makes further refresh taps return
     * early. refreshPending signals that topic data has arrived.
     */
    private boolean spinning;
    private boolean refreshPending;

    public TopicGridViewHolder(RecyclerView.ViewHolder viewHolder) {
        super(viewHolder);
        titleView = itemView.findViewById(R.id.tv_title);
        changeView = itemView.findViewById(R.id.ll_change);
        changeIcon = itemView.findViewById(R.id.iv_change);
        recyclerView = itemView.findViewById(R.id.recycler_view);

        int topBottom = DisplayUtil.dpToPx(12);
        int leftRight = DisplayUtil.dpToPx(104);
        // The grid cannot scroll vertically, so it never scrolls on its own inside the outer list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), GRID_COLUMN_NUM) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(0, 0, leftRight, topBottom, topBottom));
    }

    private void stopAnimation(Animation animation, View view) {
        if (animation != null) {
            animation.cancel();
        }
        view.clearAnimation();
        spinning = false;
        refreshPending = false;
    }

    /**
     * Clearing dataObserver makes the next observeTopicData build a fresh observer for the current
     * host and wrapper.
     */
    private void unbindObserver() {
        if (viewModel != null && dataObserver != null) {
            viewModel.getTopicData().removeObserver(dataObserver);
            dataObserver = null;
        }
    }

    private void bindTopicData(ViewHolderHost host, DataWrapper<TopicDataWrap> topicDataWrapper, TopicDataWrap wrapData) {
        // The refresh button only appears when there are more than 6 topics. bindData reads this
        // visibility to decide whether a view model is needed.
        changeView.setVisibility(wrapData.total > 6 ? View.VISIBLE : View.GONE);
        gridAdapter.setItems(wrapData.wrapDatas);
        bindClickListener(changeView, host, topicDataWrapper);
    }

    private void observeTopicData(ViewHolderHost host, DataWrapper<TopicDataWrap> topicDataWrapper, LifecycleOwner owner) {
        if (viewModel != null && owner != null) {
            markRefreshing();
            // Observers already registered under this owner are removed first, so repeated binds
            // leave a single callback on the topic data.
            viewModel.getTopicData().removeObservers(owner);
            // The observer keeps the host and wrapper from the call that created it, and is reused
            // until unbindObserver clears it.
            if (dataObserver == null) {
                dataObserver = new Observer<Pair<Integer, DataWrapper<TopicDataWrap>>>() {
                    @Override
                    public void onChanged(Pair<Integer, DataWrapper<TopicDataWrap>> pair) {
                        markRefreshing();
                        if (pair == null) {
                            return;
                        }
                        // pair.first equal to 1 with a non-null wrapper means success and rebinds
                        // the grid from its data. Any other value, or a null wrapper, shows the
                        // failure toast. The spin is released in either case because
                        // markRefreshing runs first.
                        if (pair.first == 1 && pair.second != null) {
                            bindTopicData(host, topicDataWrapper, pair.second.getData());
                        } else {
                            ToastUtil.showResToast(ActivityUtils.getContext(host.getContext()),
                                    R.string.tips_failed_get_content, Toast.LENGTH_SHORT);
                        }
                    }
                };
            }
            viewModel.getTopicData().observe(owner, dataObserver);
        }
    }

    private void markRefreshing() {
        // lets the spinner stop at its next repeat
        refreshPending = true;
    }

    /**
     * refreshPending is cleared here because observeTopicData sets it while binding. A stale flag
     * would stop the new spin at its first repeat, one second in. The animation is built once and
     * reused: a linear, endlessly repeating counter-clockwise turn about the view's centre.
     */
    private void startSpinner(View view) {
        spinning = true;
        refreshPending = false;
        if (spinAnimation == null) {
            spinAnimation = new RotateAnimation(0f, -360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f);
            spinAnimation.setInterpolator(new LinearInterpolator());
            spinAnimation.setRepeatCount(Animation.INFINITE);
            spinAnimation.setDuration(1000);
            spinAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Checked at each repeat, once per second, so the spin ends on a whole turn
                    // after the data arrives.
                    if (refreshPending) {
                        stopAnimation(animation, view);
                    }
                }
            });
        }
        view.startAnimation(spinAnimation);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<TopicDataWrap> topicDataWrapper,
            TopicDataWrap data, List<Object> payloads) {
        if (gridAdapter == null) {
            gridAdapter = new AhaListAdapter(host.getContext(), null);
            recyclerView.setAdapter(gridAdapter);
        }
        bindTopicData(host, topicDataWrapper, data);
        FontLoader.load(itemView.getContext(), R.font.roboto_medium_500, titleView, ThreadUtils.getExecutor());
        if (changeView.getVisibility() == View.VISIBLE) {
            prepareViewModel(host, topicDataWrapper);
        }
    }

    /**
     * The fragment is the lifecycle owner by default. In debug builds with the activity-scope
     * switch, the activity is used instead, both for creating the view model and for observing.
     * The view model gets an IdList built from null and a new event attached to the host context.
     */
    private void prepareViewModel(ViewHolderHost host, DataWrapper<TopicDataWrap> topicDataWrapper) {
        BaseStatFragment f = ActivityUtils.getFragment(host.getContext());
        LifecycleOwner owner = f;
        FragmentActivity activity = null;
        if (DebugUtil.isDebug() && DebugUtil.useActivityScope()) {
            activity = ActivityUtils.getActivity(host.getContext());
        }
        if (viewModel == null && (owner != null || activity != null)) {
            viewModel = ViewModels.create(activity == null ? f.getActivity() : activity,
                    new Object[]{new IdList(null),
                            EventClientProvider.getClient().newEvent().attachTo(host.getContext())})
                    .get(HomeViewModel.class);
        }
        observeTopicData(host, topicDataWrapper, activity != null ? activity : owner);
    }

    @Override
    protected void onClick2(View v, ViewHolderHost host, ViewContext viewContext,
            DataWrapper<TopicDataWrap> wrapper, TopicDataWrap wrapData,
            EventBuilder builder) {
        if (v == changeView) {
            // The Refresh event is reported on every tap, even while a spin is running; only the
            // load is guarded.
            builder.getHeaderElement().setType("Button").setName("Refresh").buildEvent();
            if (spinning) {
                return;
            }
            startSpinner(changeIcon);
            // The sub element's identity, when present, is the id to load; otherwise loadTopicData
            // gets null.
            Integer insightDataId = null;
            if (builder.getSubElement() != null) {
                insightDataId = builder.getSubElement().identity;
            }
            if (viewModel != null) {
                viewModel.loadTopicData(insightDataId);
            }
        }
    }

    @Override
    public void clear() {
        unbindObserver();
        if (spinning) {
            stopAnimation(changeIcon.getAnimation(), changeIcon);
        }
    }
}
