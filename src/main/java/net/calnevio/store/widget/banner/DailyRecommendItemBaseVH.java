/*
 * Base holder for banner pages built from a DataWrapper of TopicChildDataResponse. bind records
 * the host and item and reports an exposure unless the tracker policy has already paired the item.
 * It also wires or hides the network-reminder guide by item type and registers one lifecycle
 * observer that clears the guide callback on destroy. Clicks go through setClickListener, which
 * builds a Click event builder and calls onItemClicked; subclasses extend that method after
 * calling super. BannerAdapter uses the static getBackgroundColor for page colors.
 */
package net.calnevio.store.widget.banner;

import app.event.EventBuilder;
import app.event.EventClient;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import app.feed.registry.ViewHolderHost;
import app.image.GlideRequestManagers;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.TopicChildDataResponse;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.repo.handler.DailyRecommendControl;
import net.calnevio.store.runtime.bean.UserFromScenario;
import net.calnevio.store.runtime.util.OpenGame;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.ImageUtil;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.widget.NetworkReminderBanner;
import net.calnevio.store.widget.ViewPrefetcher;

public abstract class DailyRecommendItemBaseVH extends RecyclerView.ViewHolder implements NetworkReminderBanner.Callback {

    /**
     * Set by bind and read by the reminder callbacks onAction and onVisibilityChanged, which do
     * nothing before the first bind.
     */
    private DataWrapper<TopicChildDataResponse> currentItemData;

    protected GlideRequestManagers imageLoader;
    protected DrawableCrossFadeFactory crossFadeFactory;

    protected final EventClient tracker = EventClientProvider.getClient();

    private ViewHolderHost currentItemView;

    protected final View offlineGuideBg;
    protected final FrameLayout offlineGuideLayout;
    /**
     * Drives the guide views, and holds this holder as its callback only for item types 0 and 20.
     */
    private final NetworkReminderBanner offlineGuideController;

    /**
     * The one observer currently registered, kept so it can be removed when the host lifecycle
     * changes.
     */
    private LifecycleBinding lifecycleBinding;

    public DailyRecommendItemBaseVH(@NonNull View itemView) {
        super(itemView);
        imageLoader = new GlideRequestManagers();
        crossFadeFactory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        offlineGuideBg = itemView.findViewById(R.id.view_offline_guide_bg);
        offlineGuideLayout = itemView.findViewById(R.id.fl_offline_guide);
        offlineGuideController = new NetworkReminderBanner(offlineGuideLayout);
    }

    /**
     * Type 21 is always black. Other types parse bgColor and fall back to black when it is null or
     * rejected by Color.parseColor. For example, "#FF0000" gives opaque red, while an unparseable
     * string gives black.
     */
    public static int getBackgroundColor(TopicChildDataResponse data) {
        int bgColor = Color.BLACK;
        switch (data.type) {
            case 21:
                break;
            default:
                String bgColorStr = data.bgColor;
                if (bgColorStr == null) break;
                try {
                    bgColor = Color.parseColor(bgColorStr);
                } catch (Exception ignore) {
                }
                break;
        }
        return bgColor;
    }


    /**
     * Keeps the lifecycle and its observer together so that the same observer instance can later
     * be removed from that lifecycle.
     */
    protected static class LifecycleBinding {
        public final Lifecycle lifecycle;
        public final LifecycleObserver observer;

        public LifecycleBinding(Lifecycle lifecycle, LifecycleObserver observer) {
            this.lifecycle = lifecycle;
            this.observer = observer;
        }

        public void addObserver() {
            lifecycle.addObserver(observer);
        }

        public void removeObserver() {
            lifecycle.removeObserver(observer);
        }
    }

    /**
     * Reuses the observer while the owner's lifecycle stays the same, so repeated binds do not
     * stack observers. A different lifecycle first loses the old observer. On ON_DESTROY the
     * observer calls onDestroyed, which drops the guide callback.
     */
    private void bindLifecycle(LifecycleOwner lifecycleOwner) {
        if ((lifecycleBinding != null) && (lifecycleBinding.lifecycle != lifecycleOwner.getLifecycle())) {
            lifecycleBinding.removeObserver();
            lifecycleBinding = null;
        }
        if (lifecycleBinding == null) {
            lifecycleBinding = new LifecycleBinding(lifecycleOwner.getLifecycle(), new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    onDestroyed();
                }
            });
            lifecycleBinding.addObserver();
        }
    }

    public void openGame(Game game, int position, ViewContext context, int action, Event callingEvent) {
        if (context != null && game != null) {
            int pos = position;
            UserFromScenario userFromScenario = new UserFromScenario(100, pos);
            OpenGame.open(game, context, callingEvent, userFromScenario);
        }
    }

    /**
     * Every event from this holder starts here: the item's own builder, with the action name and a
     * source name derived from the item's dataFromSource.
     */
    protected EventBuilder createEventBuilder(ViewContext context, DataWrapper<TopicChildDataResponse> wrapData, String eventId) {
        return wrapData
                .newEventBuilder(tracker)
                .attachTo(context)
                .setActionName(eventId)
                .setSourceName(Game.dataSourceString(wrapData.getData().dataFromSource));
    }


    protected void loadBackground(Context context, String url,
                                  ImageView imageView) {
        if (!ViewPrefetcher.isReady()) {
            ResourcesCompat.getDrawable(context.getResources(), R.drawable.layer_item_place_holder_0dp, null);
        } else {
            ImageUtil.getRoundedDrawable(ImageUtil.resolveUrl(url), 90, 50, 0f, context.getResources());
        }

        // The image request goes through the holder's own loader, with thumbnails enabled and the
        // holder's cross-fade, straight into imageView.
        imageLoader.createContextBuilder(context)
                .setContextId(context.getResources().getConfiguration().uiMode)
                .newRequestBuilder()
                .useThumbor()
                .setThumbnailEnabled(true)
                .loadUrl(url)
                .transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory))
                .into(imageView);
    }

    /**
     * Builds a Button click event named after position, with a fresh Object as its identity on
     * every call. Returns null before the first bind.
     */
    @Override
    public Event onAction(String position) {
        if (currentItemView != null && currentItemData != null) {
            Event retValue = currentItemData
                    .newEventBuilder(tracker)
                    .setActionName("Click")
                    .attachTo(currentItemView.getContext())
                    .convertWith(currentItemData.getData())
                    .getHeaderElement()
                    .setIdentityOf(new Object())
                    .setType("Button")
                    .setName(position)
                    .buildEvent();
            return retValue;
        }
        return null;
    }

    public void bind(ViewHolderHost data, DataWrapper<TopicChildDataResponse> wrapData, int pos) {
        currentItemView = data;
        currentItemData = wrapData;
        // Exposure is reported only when the tracker policy does not already pair this item with
        // the host's context, so rebinding a paired item reports nothing.
        if (!tracker.getPolicy().isPaired(data.getContext(), wrapData)) {
            reportShow(data, pos, wrapData);
        }

        TopicChildDataResponse itemData = wrapData.getData();
        // Types 0 and 20 observe network changes on the host's lifecycle. Every other type drops
        // the callback and hides both guide views, so a recycled holder does not keep a previous
        // item's guide on screen.
        switch (itemData.type) {
            case 0:
            case 20:
                offlineGuideController.setCallback(this);
                offlineGuideController.observe(data.getLifecycleOwner());
                break;
            default:
                offlineGuideController.setCallback(null);
                offlineGuideLayout.setVisibility(View.GONE);
                offlineGuideBg.setVisibility(View.GONE);
                break;
        }

        bindLifecycle(data.getLifecycleOwner());
    }

    /**
     * Called by the reminder banner; ignored until bind has supplied a host and an item.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (currentItemView != null && currentItemData != null) {
            showOfflineGuide(isVisible, currentItemView, currentItemData);
        }
    }

    public void onDestroyed() {
        clear();
    }

    protected void showOfflineGuide(boolean isVisible, ViewHolderHost data, DataWrapper<TopicChildDataResponse> wrapData) {
        // A Show event of type Connect is built only when the item's key_extra_data is not yet
        // paired. The guide layout and its background are always shown or hidden together.
        if (isVisible) {
            Object extraData = wrapData.getExtra("key_extra_data");
            if (!tracker.getPolicy().isPaired(data.getContext(), extraData)) {
                createEventBuilder(data.getContext(), wrapData, "Show")
                        .convertWith(wrapData.getData())
                        .getHeaderElement()
                        .setIdentityOf(extraData)
                        .setType("Connect")
                        .buildEvent();
            }
            offlineGuideLayout.setVisibility(View.VISIBLE);
            offlineGuideBg.setVisibility(View.VISIBLE);
        } else {
            offlineGuideLayout.setVisibility(View.GONE);
            offlineGuideBg.setVisibility(View.GONE);
        }
    }

    protected void clear() {
        if (offlineGuideController != null) {
            offlineGuideController.clearCallback();
        }
    }

    /**
     * Records the click by item id; the activity holder calls this before it navigates.
     */
    protected void onItemClicked(View view, ViewHolderHost data, DataWrapper<TopicChildDataResponse> wrapData, int pos, EventBuilder eventBuilder) {
        DailyRecommendControl.recordClick2(data.getContext(), wrapData.getData().id);
    }

    public void setClickListener(
            final View view,
            final ViewHolderHost data,
            final DataWrapper<TopicChildDataResponse> wrapData,
            final int pos) {
        // pos and wrapData are captured at bind time. Each click builds a new Click event builder
        // and passes it to onItemClicked.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EventBuilder eventBuilder = createEventBuilder(data.getContext(), wrapData, "Click");
                onItemClicked(v, data, wrapData, pos, eventBuilder);
            }
        });
    }

    protected void reportShow(
            ViewHolderHost data,
            int pos,
            DataWrapper<TopicChildDataResponse> wrapData) {
        // The Show event index is 1-based, taken from the real position. The exposure is also
        // recorded by item id.
        createEventBuilder(data.getContext(), wrapData, "Show")
                .getHeaderElement()
                .setIndex(pos + 1)
                .buildEvent();
        DailyRecommendControl.recordExpose2(data.getContext(), wrapData.getData().id);
    }

}
