/*
 * Shows a recently played game as a rounded icon with a badge, reports show and click events typed
 * Recent with the item's position, and opens the game on tap. onBind loads the icon and registers
 * this object as the row's click listener. onClick builds the event through buildClickEvent, opens
 * type 1 games with OpenGame.open, and then calls closeInterstitial to finish the hosting web game
 * activity when the list sits in its bottom fragment.
 */
package app.home.holder;

import android.app.Activity;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import resources.ViewIds;

import java.util.List;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.viewmodel.H5GameViewModel;
import viewmodel.ViewModels;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.SimpleItemBinder;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.utils.ActivityUtils;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.runtime.util.OpenGame;
import net.calnevio.store.runtime.view.activity.H5WebGameActivity;
import net.calnevio.store.runtime.view.fragment.H5GameBottomMoreFragment;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.util.ImageUtil;
import net.calnevio.store.util.OutlineHelper;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.viewcomponent.ViewContext;

public class RecentGameHolder extends SimpleItemBinder<Game> implements View.OnClickListener {
    private final ImageView gameIcon;
    private final AppCompatImageView zipIcon;

    public RecentGameHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        gameIcon = itemView.findViewById(ViewIds.game_icon);
        // Clips the icon to a rectangle with 12 dp rounded corners that follows the view's current
        // width and height.
        OutlineHelper.apply(gameIcon, new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dpToPx(12));
            }
        });
        zipIcon = itemView.findViewById(ViewIds.iv_zip);
    }

    /**
     * Acts only when the context resolves to an H5GameBottomMoreFragment whose activity is an
     * H5WebGameActivity that is neither finishing nor destroyed. It stores eInterG in the shared
     * view model and then finishes that activity.
     */
    public static void closeInterstitial(ViewContext context) {
        Fragment fragment = ActivityUtils.getFragment(context);
        if (fragment instanceof H5GameBottomMoreFragment) {
            Activity activity = fragment.getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && activity instanceof H5WebGameActivity) {
                H5GameViewModel viewModel = ViewModels.of(activity).get(H5GameViewModel.class);
                viewModel.setAddressValue("eInterG");
                ((H5WebGameActivity) activity).finishWithFlag(false);
            }
        }
    }

    @Override
    protected Event buildClickEvent() {
        // Without a bound item and a bound host that has a context, the base class event is
        // returned instead.
        if (boundHolder != null && boundHolder.getContext() != null && boundData != null) {
            return EventClientProvider.getClient()
                    .getEventBuilder()
                    .attachTo(boundHolder.getContext())
                    .setAction("Click")
                    .getSubElement()
                    .setType("Recent")
                    .setName("Recent")
                    .getBuilder()
                    .convertWith(boundData)
                    .getHeaderElement()
                    .setIndex(boundData.position)
                    .getBuilder()
                    .buildEvent();
        }
        return super.buildClickEvent();
    }

    @Override
    protected EventBuilder createShowEvent(ViewHolderHost host, Game item) {
        // Unlike buildClickEvent, this returns the builder without building it, so the caller
        // completes the show event.
        return EventClientProvider.getClient()
                .getEventBuilder()
                .attachTo(host.getContext())
                .setAction("Show")
                .getSubElement()
                .setType("Recent")
                .setName("Recent")
                .getBuilder()
                .convertWith(item)
                .getHeaderElement()
                .setIndex(item.position)
                .getBuilder();
    }

    @Override
    public void onBind(ViewHolderHost host, RequestFactory factory, Game item, List<Object> payloads) {
        // The placeholder is chosen from the icon link, and the load is keyed by the
        // configuration's uiMode.
        Drawable placeholder = ImageUtil.getPlaceholder(item.iconPictureLink, gameIcon.getResources());
        factory.setContextId(itemView.getContext().getResources().getConfiguration().uiMode)
                .load(12, placeholder)
                .loadUrl(item.iconPictureLink)
                .into(gameIcon);
        BadgeHelper.showBadge(zipIcon, item, 8, 4);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only taps on the row itself are handled.
        if (view != itemView) {
            return;
        }
        // The row is made unclickable before the event is built, and made clickable again only
        // after OpenGame.open returns for a type 1 item.
        view.setClickable(false);
        Event event = buildClickEvent();
        if (boundData != null && boundData.type == 1) {
            OpenGame.open(boundData, boundHolder.getContext(), event);
            view.setClickable(true);
            // Called after OpenGame.open, with the same context that was used to open the game.
            closeInterstitial(boundHolder.getContext());
        }
    }

    @Override
    public boolean shouldTrackShow() {
        return true;
    }
}
