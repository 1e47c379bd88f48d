/*
 * Renders one game card inside a daily-recommend topic: background image, rounded icon, name, a
 * category and tag line, a badge and a download button. bind fills the views from a
 * TopicChildDataResponse and attaches a report callback built for that bind. Both the callback and
 * onItemClicked launch through the base class's openGame with the item's position. The
 * DownloadTextSelector wrapper shares the host holder's autoScrollHelper, starting it while the
 * button shows status 20, 30 or 40 and stopping it once the status leaves that set.
 */
package net.calnevio.store.widget.banner;

import app.event.EventBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import app.feed.registry.ViewHolderHost;

import app.home.holder.GameItemHolder;
import app.home.holder.GameItemViewHolder;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.manager.AppState;
import net.calnevio.store.ahacomponent.manager.AppStateManager;
import net.calnevio.store.ahacomponent.widget.DownloadButton;
import net.calnevio.store.ahacomponent.widget.GameBinder;
import net.calnevio.store.bean.TopicChildDataResponse;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.runtime.widget.DownloadStateHandler;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.ImageUtil;
import net.calnevio.store.util.OutlineHelper;
import net.calnevio.store.utils.ActivityUtils;
import net.calnevio.store.view.adapter.vh.HomeDailyRecommendHolder;
import net.calnevio.store.view.adapter.vh.HomeGameViewHolder;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.widget.ViewPrefetcher;

public class TopicChildItemVH extends DailyRecommendItemBaseVH {
    protected final ImageView backgroundView;
    private final View contentLayout;
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView tagView;
    private final DownloadButton playButton;
    private final AppCompatImageView zipView;
    private final TextView defaultPlayButton;
    /**
     * The parent holder whose autoScrollHelper is started and stopped as the download button's
     * state changes.
     */
    private final HomeDailyRecommendHolder host;

    /**
     * Created once per holder and reused on every bind, whichever game is bound.
     */
    private final BadgeHelper badgeHelper = new BadgeHelper();

    public TopicChildItemVH(View itemView, HomeDailyRecommendHolder host) {
        super(itemView);
        this.host = host;
        backgroundView = itemView.findViewById(R.id.iv_bg);
        contentLayout = itemView.findViewById(R.id.cl_game_content);
        iconView = itemView.findViewById(R.id.iv_icon);
        // Clips the icon to a rounded rectangle with a 6dp corner radius; the outline reads the
        // view's current width and height whenever it is queried, so it follows later resizes.
        OutlineHelper.apply(iconView, new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        DisplayUtil.dpToPx(6.0F));
            }
        });
        nameView = itemView.findViewById(R.id.tv_name);
        tagView = itemView.findViewById(R.id.tv_tag);
        playButton = itemView.findViewById(R.id.tv_play);
        zipView = itemView.findViewById(R.id.iv_zip);
        defaultPlayButton = itemView.findViewById(R.id.default_play_btn);
        // The inner selector hides the static default play label the first time the download
        // button picks its own text; the outer wrapper adds the auto-scroll handling around it.
        playButton.setTextSelector(new DownloadTextSelector(new DownloadButton.TextSelector() {
            @Override
            public String selectText(Context context, AppState appState) {
                if (defaultPlayButton.getVisibility() == View.VISIBLE) {
                    defaultPlayButton.setVisibility(View.GONE);
                }
                return GameItemViewHolder.getStateText(context, appState);
            }
        }));
        playButton.setDownloadedColors(0xFFFF5F0F, 0xFFFF5F0F);
    }

    /**
     * Decorator around another text selector: before delegating, it starts or stops the host's
     * auto-scroll by app status, and the pending flag makes each transition fire once. Example:
     * statuses 20, 20, 30, 0 start the scroll once on the first 20 and stop it once at 0.
     */
    private class DownloadTextSelector implements DownloadButton.TextSelector {
        private final DownloadButton.TextSelector delegate;
        private boolean pending = false;

        public DownloadTextSelector(DownloadButton.TextSelector delegate) {
            this.delegate = delegate;
        }

        @Override
        public String selectText(Context context, AppState appState) {
            switch (appState.status) {
                case 20:
                case 40:
                case 30: {
                    // selectText runs on every state refresh, so without this flag start(true)
                    // would be called again for each update while the status stays in 20, 30 or
                    // 40.
                    if (!pending) {
                        host.autoScrollHelper.start(true);
                        pending = true;
                    }
                    break;
                }
                default: {
                    // Stops only if this selector started the scroll, so items that never entered
                    // those statuses leave the shared helper alone.
                    if (pending) {
                        pending = false;
                        host.autoScrollHelper.stop();
                    }
                    break;
                }
            }
            return delegate.selectText(context, appState);
        }
    }

    /**
     * Builds the callback the download button uses for reporting and launching; it captures data
     * and index, so a new one is built on each bind for the current position.
     */
    private GameBinder.ReportCallback createActionListener(
            DataWrapper<TopicChildDataResponse> data,
            int index
    ) {
        return new DownloadStateHandler() {

            @Override
            public EventBuilder buildReport(
                    ViewContext viewContext,
                    Object view,
                    Game game,
                    AppState appState
            ) {
                // Calls the superclass createEventBuilder directly, skipping any override in this
                // class, and labels the button from the app state; setIndex adds 1, so position 0
                // is reported as 1.
                return TopicChildItemVH.super.createEventBuilder(viewContext, data, "Click")
                        .getHeaderElement()
                        .setType("Button")
                        .setName(GameItemHolder.getActionLabel(appState, appState.type))
                        .setIndex(index + 1)
                        .getBuilder();
            }

            @Override
            protected boolean tryDirectLaunch(
                    ViewContext viewContext,
                    Object view,
                    Game game,
                    AppState appState,
                    Event event
            ) {
                // Type 0 is opened straight away and returns true; any other type returns false
                // and leaves the launch to the handler.
                if (appState.type == 0) {
                    TopicChildItemVH.this.openGame(game, data.getData().id, viewContext, index, event);
                    return true;
                }
                return false;
            }

            @Override
            protected void launchGame(
                    ViewContext viewContext,
                    Object view,
                    Game game,
                    AppState appState,
                    Event event
            ) {
                // Opens the game for type 1 or for status 50; every other combination makes this
                // override do nothing.
                if (appState.type == 1
                        || appState.status == 50) {
                    TopicChildItemVH.this.openGame(game, data.getData().id, viewContext, index, event);
                }
            }
        };
    }

    @Override
    public void bind(
            ViewHolderHost holder,
            DataWrapper<TopicChildDataResponse> data,
            int index
    ) {
        // Skips the whole bind, base bind included, when the hosting activity is absent, finishing
        // or destroyed, so no images load and no listeners are set for that screen.
        Activity activity = ActivityUtils.getActivity(holder.getContext());
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        super.bind(holder, data, index);
        TopicChildDataResponse response = data.getData();
        Context viewContext = itemView.getContext();
        loadBackground(viewContext, response.bgImg, backgroundView);
        Game game = response.game;
        Drawable iconPlaceHolder;
        // Before the prefetcher is ready a fixed layer drawable serves as the icon placeholder;
        // after that ImageUtil picks one from the icon URL.
        if (!ViewPrefetcher.isReady()) {
            Resources resources = viewContext.getResources();
            iconPlaceHolder = ResourcesCompat.getDrawable(resources, R.drawable.layer_item_place_holder_0dp, null);
        } else {
            Resources resources = viewContext.getResources();
            iconPlaceHolder = ImageUtil.getPlaceholder(game.iconPictureLink, resources);
        }
        // The placeholder goes in through load(6, ...) while setPlaceholderDrawable receives null;
        // the context id is the view context's uiMode.
        imageLoader.createContextBuilder(viewContext)
                .setContextId(viewContext.getResources().getConfiguration().uiMode)
                .load(6, iconPlaceHolder)
                .setPlaceholderDrawable(null)
                .loadUrl(game.iconPictureLink)
                .into(iconView);
        nameView.setText(game.name);
        // The values 5 and 3 are passed unchanged to the badge helper along with the zip view.
        badgeHelper.bind(holder.getContext(), zipView, game, 5, 3);
        String categoryAndTagString = GameItemViewHolder.joinTags(game.category, game.tags);
        // TextUtils.isEmpty treats null and an empty string alike, so the tag line is hidden
        // rather than left blank in both cases.
        if (TextUtils.isEmpty(categoryAndTagString)) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(categoryAndTagString);
        }

        // Both the icon and the whole card get listeners; onItemClicked tells them apart to choose
        // the reported element type.
        setClickListener(iconView, holder, data, index);
        setClickListener(itemView, holder, data, index);

        // Sets the fallback label first; the download button's text selector hides it once it
        // chooses its own text.
        HomeGameViewHolder.setPlayOrDownloadText(game, defaultPlayButton);
        AppStateManager appStateManager = AppStateManager.getInstance();
        GameBinder.ReportCallback callback = createActionListener(data, index);
        // The callback built just above is handed over here, so reports and launches from the
        // button carry this bind's data and index.
        playButton.helper.bindGame(appStateManager, holder.getContext(), game, callback);
    }

    @Override
    protected void showOfflineGuide(boolean visible,
                                    ViewHolderHost holder, DataWrapper<TopicChildDataResponse> data) {
        super.showOfflineGuide(visible, holder, data);
        // The content layout swaps with the offline guide, hidden while the guide is visible and
        // shown otherwise; the null check allows layouts without that view.
        if (contentLayout != null) {
            contentLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onItemClicked(
            View view,
            ViewHolderHost holder,
            DataWrapper<TopicChildDataResponse> data,
            int index,
            EventBuilder eventBuilder
    ) {
        super.onItemClicked(view, holder, data, index, eventBuilder);
        // The base handler runs for every view, but only taps on the card or the icon go on to
        // launch the game.
        if (view == itemView || view == iconView) {
            TopicChildDataResponse response = data.getData();
            Game game = response.game;
            // A response without a game stops here, after the base click handling has already run.
            if (game == null) {
                return;
            }
            // The reported element type records which view was tapped: the icon reports "H5Game"
            // and the card reports "Picture".
            String elementName = view == iconView
                    ? "H5Game"
                    : "Picture";
            Event event = eventBuilder.getHeaderElement()
                    .setType(elementName)
                    .setName(null)
                    .setIndex(index + 1)
                    .buildEvent();
            openGame(game, response.id, holder.getContext(), index, event);
        }
    }
}
