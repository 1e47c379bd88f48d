/*
 * Shows a floating popup pendant that holds either a native ad or an image popup taken from
 * PopupRepoImpl. register calls loadPopup. If no popup is ready yet, it listens for the
 * "action.popup.close" broadcast and tries again. showWidget builds a view holder on the first
 * show, binds it, wires the close button and makes root visible. onSlide then moves root fully in
 * or mostly off-screen. hide and unregister tear this down. The methods share the holder,
 * expanded, animating, slideAnimator and closeReceiver fields, and exactly one of fragment or
 * hostFragment is set, depending on the constructor used.
 */
package net.calnevio.store.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.hisavana.common.bean.TAdNativeInfo;
import com.hisavana.mediation.ad.TNativeAd;

import java.util.Collections;

import ad.holder.NativeAdHolder;
import app.context.AppContext;
import app.list.BaseStatFragment;
import broadcast.BroadcastManager;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.model.PopupConverter;


import net.calnevio.store.R;
import net.calnevio.store.ad.AdRequest;
import net.calnevio.store.ad.listener.AdHolder;
import net.calnevio.store.ad.listener.AdViewedAdapter;
import net.calnevio.store.ad.listener.AdViewedListener;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.view.BaseActivity;
import net.calnevio.store.bean.Popup;
import net.calnevio.store.repo.impl.PopupRepoImpl;
import net.calnevio.store.runtime.util.DebugUtil;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.view.adapter.vh.FloatWindowViewHolder;
import net.calnevio.store.viewcomponent.ViewContext;

/**
 * 悬浮弹窗
 */
public class FloatingWidgetController {

    /**
     * Animator of the current slide; cancelAnimation and slideView cancel it before a new move.
     */
    private ViewPropertyAnimatorCompat slideAnimator;

    /**
     * Binder of the item currently shown in container. It is non-null only between showWidget and
     * hide, and onSlide uses it as the "widget is shown" flag.
     */
    private BaseItemBinder<?> holder;
    /**
     * 正在执行动画
     */
    private boolean animating;
    /**
     * 当前是否展开
     */
    private boolean expanded;

    /**
     * 广播接收器
     */
    private BroadcastReceiver closeReceiver;

    /**
     * Outer view whose visibility is switched and which is translated when sliding; container
     * inside it only holds the item view.
     */
    private final ViewGroup root;
    private final ViewGroup container;
    private BaseStatFragment fragment;

    private BaseActivity hostFragment;
    private final View closeButton;


    /**
     * Fragment-hosted variant; the close button and inner container are looked up inside the
     * passed root.
     */
    public FloatingWidgetController(BaseStatFragment fragment, ViewGroup container) {
        this.fragment = fragment;
        this.root = container;
        closeButton = container.findViewById(R.id.v_floating_widget_close);
        this.container = (ViewGroup) container.findViewById(R.id.container);
    }

    /**
     * Activity-hosted variant; hostFragment supplies the lifecycle, view context and image helper
     * instead of a fragment.
     */
    public FloatingWidgetController(BaseActivity activity, ViewGroup container) {
        this.hostFragment = activity;
        this.root = container;
        closeButton = container.findViewById(R.id.v_floating_widget_close);
        this.container = (ViewGroup) container.findViewById(R.id.container);
    }

    /**
     * Clears the field after cancelling, so a later slideView does not cancel an animator that has
     * already ended.
     */
    private void cancelAnimation() {
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
    }

    /**
     * Minimal host for binding a single item outside a list: there is no adapter or recycled pool,
     * and the view type is 0. Lifecycle and view context come from the fragment when present,
     * otherwise from the activity.
     */
    private ViewHolderHost createCallback() {
        return new ViewHolderHost() {

            @Override
            public RecyclerView.Adapter<?> getAdapter() {
                return null;
            }


            @Override
            public int getViewType(RecyclerView.ViewHolder holder) {
                return 0;
            }

            @Override
            public RecyclerView.RecycledViewPool getRecycledViewPool() {
                return null;
            }

            @Override
            public LifecycleOwner getLifecycle() {
                if (fragment != null) {
                    return fragment;
                } else if (hostFragment != null) {
                    return hostFragment;
                }
                return null;
            }

            @Override
            public ViewContext getContext() {
                if (fragment != null) {
                    return fragment;
                } else if (hostFragment != null) {
                    return hostFragment;
                }
                return null;
            }
        };
    }

    /**
     * 判断悬浮弹窗是否可以展示
     */
    private static boolean canShowWidget(PopupConverter converter) {
        // For an ad, the first native info entry must exist in a loaded holder.
        if (converter.isAd) {
            AdHolder<TNativeAd, TAdNativeInfo> holder = converter.adHolder;
            return AdHolder.isLoaded(holder) && AdHolder.getNativeInfo(holder, 0) != null;
        } else {
            Popup popup = converter.popup;
            if (popup != null && !TextUtils.isEmpty(popup.popupFloatingWidgetImageUrl)) {
                // An image popup needs an image URL and a usable target. Redirect type 1 needs a
                // game with a positive id, type 2 needs a non-empty redirect value, and any other
                // type is never shown.
                switch (popup.redirectType) {
                    case 1:
                        return !(popup.gameInfo == null || popup.gameInfo.id <= 0);
                    case 2:
                        return !TextUtils.isEmpty(popup.redirectValue);
                    default:
                        break;
                }
            }
            return false;
        }
    }


    private void showWidget(PopupConverter converter) {
        BaseItemBinder<?> h = holder;

        ContextWrapper context = null;
        if (fragment != null) {
            // 页面的 context 不使用, 下面取应用 context
            fragment.getContext();
        } else if (hostFragment != null && !hostFragment.isDestroyed() && !hostFragment.isFinishing()) {
            context = hostFragment;
        }
        if (context == null) {
            context = AppContext.getApplication();
        }


        DataWrapper wrapper;
        if (converter.isAd) {
            AdHolder<TNativeAd, TAdNativeInfo> adHolder = converter.adHolder;
            wrapper = RequestFactory.create(new AdRequest(adHolder, AdHolder.getNativeInfo(adHolder, 0)), null, null);
            // A holder is built only when none exists. hide empties container and nulls holder
            // together, so the next show inflates fresh views.
            if (h == null) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.include_simple_ad, container, false);
                container.addView(itemView);
                // The ad holder's view-statistics events are attached to the host view context
                // given at bind time.
                h = new NativeAdHolder(new RecyclerView.ViewHolder(itemView) {}) {
                    @Override
                    protected AdViewedListener<TNativeAd, TAdNativeInfo> createViewedListener(ViewHolderHost fragment, DataWrapper<AdRequest> wrapper) {
                        return new AdViewedAdapter<TNativeAd, TAdNativeInfo>() {
                            @Override
                            protected EventBuilder newStatEvent() {
                                EventBuilder event = wrapper.createEvent(EventClientProvider.getClient()).attachTo(fragment.getContext());
                                if (DebugUtil.isDebug() && DebugUtil.isInternal()) {
                                    event.getSubElement().setType("pendant")
                                            .setType("pendant");
                                }
                                return event;
                            }

                            @Override
                            protected void fillClick(AdHolder<TNativeAd, TAdNativeInfo> holder, TAdNativeInfo data, EventBuilder event) {
                                super.fillClick(holder, data, event);
                            }
                        };
                    }
                };
            }
        } else {
            wrapper = RequestFactory.create(converter, null, null);
            if (h == null) {
                // An image popup uses a full-size image view inside container, bound through
                // FloatWindowViewHolder.
                AppCompatImageView imageView = new AppCompatImageView(container.getContext());
                imageView.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                container.addView(imageView);
                h = new FloatWindowViewHolder(new RecyclerView.ViewHolder(imageView) {});
            }
        }


        app.image.RequestFactory presenter = null;
        if (fragment != null) {
            presenter = fragment.getPresenter();

        } else if (hostFragment != null) {
            presenter = hostFragment.getHelper();
        }

        // Without a presenter the item is not bound, but root still becomes visible below.
        if (presenter != null) {
            h.bindItem(createCallback(), presenter,
                    wrapper, Collections.emptyList());
        }
        // 关闭按钮事件
        DataWrapper finalWrapper = wrapper;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the listener first stops a second tap from clearing the repo and
                // reporting Close twice.
                v.setOnClickListener(null);

                PopupRepoImpl repo = PopupRepoImpl.getInstance();
                if (repo != null) {
                    repo.clearInstance();
                }
                // The Close statistic is sent only for a fragment host; activity-hosted widgets
                // close without reporting.
                if (fragment != null) {
                    EventBuilder event = finalWrapper.createEvent(EventClientProvider.getClient());
                    if (DebugUtil.isDebug() && DebugUtil.isInternal()) {
                        event.getSubElement().setType("pendant")
                                .setType("pendant");
                    }
                    event.attachTo(fragment)
                            .setAction("Close").buildEvent();
                }

                hide();
            }
        });

        holder = h;
        root.setVisibility(View.VISIBLE);
    }

    /**
     * Ignored until a popup is shown and visible.
     */
    public void onSlide(int slideOffset) {
        if (holder != null && root.getVisibility() == View.VISIBLE) {
            slideTo(slideOffset);
        }
    }

    /**
     * Offset 0 slides the widget in and 1 slides it out; any other value does nothing.
     */
    private void slideTo(int slideOffset) {
        if (slideOffset == 0) {
            slideView(root, true);
        } else if (slideOffset == 1) {
            slideView(root, false);
        }
    }

    /**
     * 滑入: x 为 0 | 滑出: 展示一部分
     */
    private void slideView(View v, boolean slideIn) {
        // A repeated request for the current state is dropped while its animation still runs. A
        // request for the opposite state cancels the running animator first, so the new move
        // starts from the current position.
        if (slideIn == expanded) {
            if (animating) return;
        } else if (slideAnimator != null) {
            slideAnimator.cancel();
        }


        animating = true;
        expanded = slideIn;

        float startX = v.getLeft();
        int width = v.getWidth();
        int screenWidth = AppContext.getResources2().getDisplayMetrics().widthPixels;

        float endX;
        if (slideIn) {
            endX = 0f;
        } else if (v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            endX = -width * 2 / 3f;
        } else {
            endX = screenWidth - startX - width / 3f;
        }

        slideAnimator = ViewCompat.animate(v)
                .translationX(endX)
                .setDuration(500)
                .setListener(new ViewPropertyAnimatorListener() {

                    @Override
                    public void onAnimationEnd(View view) {
                        // The flag is cleared only on a normal end; onAnimationCancel leaves it as
                        // it is.
                        animating = false;
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }

                    @Override
                    public void onAnimationStart(View view) {

                    }

                });
        slideAnimator.start();
    }

    /**
     * @return 是否需要继续监听弹窗
     */
    private boolean loadPopup() {
        // Returns true only when the repo exists but holds no popup yet, which tells register to
        // keep listening.
        PopupRepoImpl repo = PopupRepoImpl.getInstance();
        if (repo == null) {
            // 没有状态就是没有弹窗, 不应该再展示
            return false;
        }

        PopupConverter converter = repo.getPopupInfo();

        if (converter == null) {
            return true;
        }

        // A popup that cannot be shown is cleared from the repo, so it is not offered again.
        if (canShowWidget(converter)) {
            showWidget(converter);
        } else {
            repo.clearInstance();
        }

        return false;
    }

    /**
     * Also called from the close button and from unregister. The holder is detached before it is
     * released, and a native ad holder releases its ad before clear.
     */
    public void hide() {
        cancelAnimation();
        container.removeAllViews();
        root.setVisibility(View.GONE);

        BaseItemBinder<?> h = holder;
        holder = null;

        if (h instanceof NativeAdHolder) {
            ((NativeAdHolder) h).releaseAd();
        }
        if (h != null) {
            h.clear();
        }
    }

    public void register() {
        // The broadcast receiver is installed only while loadPopup is still waiting. Any earlier
        // receiver is unregistered first, so at most one is registered. Later broadcasts call
        // loadPopup again, whose result is ignored.
        if (loadPopup()) {
            BroadcastReceiver receiver = closeReceiver;
            BroadcastManager manager = BroadcastManager.getInstance(AppContext.getApplication());
            if (receiver != null) {
                manager.unregister(receiver);
            }
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    loadPopup();
                }
            };
            manager.register(receiver, new IntentFilter("action.popup.close"));
            closeReceiver = receiver;
        }
    }

    /**
     * Safe to call repeatedly, because the receiver field is cleared before it is unregistered; it
     * always ends by hiding the widget.
     */
    public void unregister() {
        BroadcastReceiver receiver = closeReceiver;
        closeReceiver = null;
        if (receiver != null) {
            BroadcastManager.getInstance(AppContext.getApplication()).unregister(receiver);
        }

        hide();
    }


}
