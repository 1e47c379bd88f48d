/*
 * Binds a game into a banner row. The row's icon image view is handed to the shared game holder
 * builder, and bindIcon fills that view with the game's banner image instead of its icon. A tap on
 * the whole row opens the game with the click event built by the base class.
 */
package net.calnevio.store.widget.banner;

import app.event.EventBuilder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.RequestFactory;

import java.util.List;

import app.feed.registry.ViewHolderHost;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.runtime.util.OpenGame;
import net.calnevio.store.runtime.widget.GameViewHolder;
import net.calnevio.store.viewcomponent.ViewContext;

import app.home.holder.GameItemHolder;

public class GameBannerVH extends GameItemHolder<Game> {

    public GameBannerVH(RecyclerView.ViewHolder itemViewHolder) {
        super(itemViewHolder);
    }

    @Override
    protected GameViewHolder.Builder<Game> createHolderBuilder(View itemView) {
        ImageView iconView = itemView.findViewById(R.id.iv_icon);
        return new GameViewHolder.Builder<>(this).withIconView(iconView);
    }

    @Override
    public void bindData(ViewHolderHost holder, RequestFactory loader, DataWrapper<Game> data, Game game, List<Object> payloads) {
        super.bindData(holder, loader, data, game, payloads);
        // Click wiring runs after the base bind, so the listener is attached once the base holder
        // has set up the row for this game.
        bindClickListener(itemView, holder, data);
    }

    @Override
    protected void onClick2(View view, ViewHolderHost holder, ViewContext context, DataWrapper<Game> dataWrapper, Game game, EventBuilder builder) {
        // Only taps on the whole row open the game; any other view routed here by the base class
        // does nothing.
        if (view == itemView) {
            OpenGame.openGame(game, context, builder.build());
        }
    }

    @Override
    public void bindIcon(ViewContext context, ImageView bannerView, RequestFactory loader, Game game) {
        // The context id is the host activity's configuration uiMode rather than the item view's
        // own context.
        loader.setContextId(HostActivityHelper.getHostFragmentActivity(context).getResources().getConfiguration().uiMode)
                .loadWithPlaceholder(8)
                .loadUrl(game.banner)
                .into(bannerView);
    }
}
