/*
 * Game card binder on GameItemViewHolder2. After the base binding, it hides the rating text when
 * the game has no rate. It reports only whole-card taps through GameItemHolder.reportGameClick and
 * loads the icon with the host activity's uiMode as context id. It always draws the badge through
 * its own BadgeHelper.
 */
package net.calnevio.store.view.adapter.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.event.EventBuilder;
import app.home.holder.GameItemHolder;
import app.image.RequestFactory;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.viewcomponent.ViewContext;
import app.feed.registry.ViewHolderHost;

public class GameCardHolder extends GameItemViewHolder2 {
    private final BadgeHelper gameBadgeHelper = new BadgeHelper();
    public GameCardHolder(RecyclerView.ViewHolder holder) {
        super(holder);
    }


    @Override
    public void bindData(ViewHolderHost host, RequestFactory factory, DataWrapper<Game> wrapper,
                            Game data, List<Object> payloads) {
        super.bindData(host, factory, wrapper, data, payloads);

        // TextUtils.isEmpty is true for both null and empty text, so a missing rate hides the view
        // too. Otherwise the view is set visible again, because a recycled card may have hidden
        // it.
        if (TextUtils.isEmpty(data.rate)) {
            rateText.setVisibility(View.GONE);
        } else {
            rateText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onClick2(View view, ViewHolderHost host, ViewContext context,
                            DataWrapper<Game> wrapper, Game data, EventBuilder event) {
        if (view != itemView) {
            return;
        }
        GameItemHolder.reportGameClick(data, context, wrapper, event);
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
        // There is no corner_hide check here, unlike CornerGameItemHolder, so every card gets a
        // badge bind.
        gameBadgeHelper.bind(context, badgeView, data, 6, 3);
    }
}
