/*
 * Specializes the shared game row for a card layout: it builds the view set with a rounded icon, a
 * badge view and a tag text, and adds card-only binding on top of the base download binding.
 * bindData runs the base binding first, then picks a small icon by game type and installs the
 * click listener. A click on the card root reports a Click event and opens the game. When the host
 * is H5WebGameActivity, the click also pushes an address value and a ready flag into its
 * H5GameViewModel. Statistics events for this card tag their sub element with the "yml" loader and
 * type.
 */
package app.home.holder;

import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.download.DrawableRes2;
import download.IdRes;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import viewmodel.ViewModels;
import app.list.BaseStatFragment;
import app.viewmodel.H5GameViewModel;

import java.util.List;

import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.runtime.view.activity.H5WebGameActivity;
import net.calnevio.store.runtime.widget.GameViewHolder;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.OutlineHelper;
import net.calnevio.store.util.ImageUtil;
import net.calnevio.store.viewcomponent.ViewContext;

public class GameCardHolder extends GameItemHolder<Game> {
    /**
     * One helper per holder, reused for every badge bind of this card.
     */
    private final BadgeHelper coverHelper = new BadgeHelper();

    private final ImageView numIconView;

    public GameCardHolder(RecyclerView.ViewHolder itemView) {
        super(itemView);
        // Assigned after super() returns, and the super constructor has already called
        // createHolderBuilder on the same item view.
        numIconView = this.itemView.findViewById(IdRes.iv_num_icon);
    }

    /**
     * Called from the GameItemHolder constructor before this class's field initializers run, so it
     * may only use its parameter and locals. coverHelper and numIconView are still null at that
     * point.
     */
    @Override
    protected GameViewHolder.Builder<Game> createHolderBuilder(View itemView) {
        ImageView iconView = itemView.findViewById(IdRes.iv_icon);
        OutlineHelper.apply(iconView, new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is recomputed from 12dp on each outline query and applied to the
                // view's current bounds, so the corners keep their size after the icon is resized.
                int radius = DisplayUtil.dpToPx(12);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });

        AppCompatImageView zipView = itemView.findViewById(IdRes.iv_zip);

        TextView titleView = itemView.findViewById(IdRes.tv_title);

        TextView tagView = itemView.findViewById(IdRes.tv_num);

        return new GameViewHolder.Builder<Game>(this)
                .withIconView(iconView)
                .withTitleView(titleView)
                .withBadgeView(zipView)
                .withTagView(tagView);
    }

    @Override
    public void bindData(ViewHolderHost itemView, RequestFactory requestFactory, DataWrapper<Game> binding, Game model, List<Object> payloads) {
        super.bindData(itemView, requestFactory, binding, model, payloads);
        // Type 0 games get the download icon; every other type gets the people icon.
        if (model.type == 0) {
            numIconView.setImageResource(DrawableRes2.selected_download);
        } else {
            numIconView.setImageResource(DrawableRes2.selected_people);
        }
        // this.itemView is the item's root view, while the parameter itemView is the host; both
        // are passed on together with the wrapper of this bind.
        bindClickListener(this.itemView, itemView, binding);
    }


    @Override
    protected void onClick2(View view, ViewHolderHost holder, ViewContext context, DataWrapper<Game> binding, Game model, EventBuilder builder) {
        // Only taps on the card root are handled; taps on any other view produce no event and open
        // nothing.
        if (view == itemView) {
            reportGameClick(model, context, binding, builder);
            FragmentActivity activity = HostActivityHelper.getHostFragmentActivity(context);
            // Outside H5WebGameActivity, a click only reports and opens the game.
            if (activity instanceof H5WebGameActivity) {
                H5WebGameActivity webGameActivity = (H5WebGameActivity) activity;
                // The address is set before the ready flag, so it already holds "lRec" when
                // setReady(true) runs.
                ViewModels.of(webGameActivity).get(H5GameViewModel.class).setAddressValue("lRec");
                ViewModels.of(webGameActivity).get(H5GameViewModel.class).setReady(true);
            }
        }
    }

    @Override
    public void bindIcon(ViewContext context, ImageView iconView, RequestFactory requestFactory, Game game) {
        // The result is dereferenced without a check, so the context must resolve to a stat
        // fragment.
        BaseStatFragment fragment = HostActivityHelper.toStatFragment(context);
        int uiMode = fragment.getResources().getConfiguration().uiMode;
        Drawable drawable = ImageUtil.getPlaceholder(game.iconPictureLink, iconView.getResources());
        // The fragment's uiMode is used as the request's context id. A placeholder derived from
        // the same icon link shows until the image loads.
        requestFactory.setContextId(uiMode)
                .load(12, drawable)
                .loadUrl(game.iconPictureLink)
                .into(iconView);
    }

    @Override
    public void bindBadge(ViewContext context, AppCompatImageView zipView, DataWrapper<Game> binding, RequestFactory factory, Game game) {
        coverHelper.bind(context, zipView, game, 6, 3);
    }

    @Override
    public void bindTag(ViewContext context, TextView textView, Game game) {
        super.bindTag(context, textView, game);
        // The base call sets the play count or its fallback first. For type 0 games this line then
        // replaces it with the raw playNumberStr, even when that string is empty.
        if (game.type == 0) {
            textView.setText(game.playNumberStr);
        }
    }

    @Override
    protected EventBuilder createStatisticsEvent(ViewContext context, DataWrapper<Game> binding, String action) {
        // Starts from the wrapper's own event and applies the given action. The sub element is
        // tagged before getBuilder returns to the outer builder.
        EventBuilder eventBuilder = binding.toEventBuilder(statistics)
                .attachTo(context)
                .setAction(action)
                .getSubElement()
                .setLoader("yml")
                .setType("yml")
                .getBuilder();
        return eventBuilder;
    }
}
