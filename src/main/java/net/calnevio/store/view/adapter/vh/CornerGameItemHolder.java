/*
 * Binds a game tile (icon, title, player-count tag and corner badge) on top of GameItemHolder.
 * createHolderBuilder hands these views to a GameViewHolder builder. bindData then reads the
 * wrapper's "corner_hide" extra to show or hide the badge view, and bindBadge checks the same
 * extra before drawing. Only taps on the whole item view are reported as game clicks.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.event.EventBuilder;
import app.home.holder.GameItemHolder;
import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.runtime.widget.GameViewHolder;
import net.calnevio.store.viewcomponent.ViewContext;
import app.feed.registry.ViewHolderHost;

public class CornerGameItemHolder extends GameItemHolder<Game> {
    private final BadgeHelper cornerBadgeHelper = new BadgeHelper();
    public CornerGameItemHolder(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    protected GameViewHolder.Builder<Game> createHolderBuilder(View root) {
        ImageView iconView = (ImageView) root.findViewById(R.id.iv_icon);
        TextView titleView = (TextView) root.findViewById(R.id.tv_title);
        TextView playNumView = (TextView) root.findViewById(R.id.tv_player_num);
        // This is the same R.id.iv_zip view whose visibility bindData toggles after the base
        // binding.
        AppCompatImageView badgeView = (AppCompatImageView) root.findViewById(R.id.iv_zip);
        return new GameViewHolder.Builder<>(this)
                .withIconView(iconView)
                .withTitleView(titleView)
                .withTagView(playNumView)
                .withBadgeView(badgeView);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory factory, DataWrapper<Game> wrapper,
                            Game data, List<Object> payloads) {
        super.bindData(host, factory, wrapper, data, payloads);
        Object o1 = wrapper.getExtra("corner_hide");
        // A missing extra, or any value that is not a Boolean, counts as false. So the badge shows
        // unless the wrapper holds Boolean.TRUE.
        boolean cornerHide = o1 instanceof Boolean ? (Boolean) o1 : false;
        itemView.findViewById(R.id.iv_zip).setVisibility(cornerHide ? View.GONE : View.VISIBLE);
        // Registered after super.bindData has run; onClick2 below reports only taps whose view is
        // itemView.
        bindClickListener(itemView, host, wrapper);
    }

    @Override
    protected void onClick2(View view, ViewHolderHost host, ViewContext context,
                            DataWrapper<Game> wrapper, Game data, EventBuilder event) {
        // Taps on any other view are dropped, and no super call is made.
        if (view == itemView) {
            reportGameClick(data, context, wrapper, event);
        }
    }

    @Override
    public void bindIcon(ViewContext context, ImageView iconView, RequestFactory factory, Game data) {
        factory
                .setContextId(HostActivityHelper.getHostFragmentActivity(context).getResources().getConfiguration().uiMode)
                .loadWithPlaceholder(12)
                .loadUrl(data.iconPictureLink).into(iconView);
    }

    @Override
    public void bindBadge(ViewContext context, AppCompatImageView badgeView, DataWrapper<Game> wrapper, RequestFactory factory, Game data) {
        Object o1 = wrapper.getExtra("corner_hide");
        boolean cornerHide = o1 instanceof Boolean ? (Boolean) o1 : false;
        // Same corner_hide test as bindData. When hidden, the helper is not called at all, and the
        // view is already GONE from bindData.
        if (!cornerHide) {
            cornerBadgeHelper.bind(context, badgeView, data, 6, 3);
        }
    }
}
