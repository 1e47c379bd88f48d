/*
 * Binds a Game to a cell that shows only a name and an icon, by handing both views to the
 * GameViewHolder builder of the base GameItemHolder and overriding how the icon is loaded. The
 * icon request carries the current configuration's uiMode as its context id. While the URL loads,
 * the request shows a rounded placeholder drawable built from the game's icon link.
 */
package net.calnevio.store.view.adapter.vh;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.DataWrapper;
import app.home.holder.GameItemHolder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.context.AppContext;
import net.calnevio.store.runtime.widget.GameViewHolder;
import net.calnevio.store.util.DisplayUtil;
import net.calnevio.store.util.ImageUtil;
import net.calnevio.store.viewcomponent.ViewContext;

public class GameIconViewHolder extends GameItemHolder<Game> {

    public GameIconViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    /**
     * The views are looked up on the itemView argument, so the builder is wired to exactly the
     * layout passed to createHolderBuilder.
     */
    @Override
    protected GameViewHolder.Builder<Game> createHolderBuilder(View itemView) {
        ImageView iconView = itemView.findViewById(R.id.iv_icon);
        TextView nameView = itemView.findViewById(R.id.tv_name);
        return new GameViewHolder.Builder<>(this)
                .withTitleView(nameView)
                .withIconView(iconView);
    }

    @Override
    public void bindData(ViewHolderHost host,
                         RequestFactory factory,
                         DataWrapper<Game> wrapper,
                         Game game,
                         List<Object> payload) {
        super.bindData(host, factory, wrapper, game, payload);
    }

    @Override
    public void bindIcon(ViewContext viewContext, ImageView iconView, RequestFactory factory, Game data) {
        // The uiMode comes from the app-wide resources, not from a host activity, and is passed as
        // the request's context id so the request carries the UI mode (for example night mode) it
        // was made under.
        int contextId = AppContext.getResources2().getConfiguration().uiMode;
        // Both sizes are converted from dp to pixels, so the placeholder is an 86dp square with
        // 12dp corners, while setRadius and load below receive a bare 12 with no conversion.
        int radius = DisplayUtil.dpToPx(12.0F);
        int corner = DisplayUtil.dpToPx(86.0F);
        Drawable placeholder = ImageUtil.getRoundedDrawable(data.iconPictureLink, corner, corner, radius, AppContext.getResources2());
        factory.setContextId(contextId)
                .load(12, placeholder)
                .setRadius(12)
                .loadUrl(data.iconPictureLink)
                .into(iconView);
    }

    /**
     * Returns true for every host and wrapper.
     */
    @Override
    public boolean shouldBind(ViewHolderHost host, DataWrapper<Game> wrapper) {
        return true;
    }
}
