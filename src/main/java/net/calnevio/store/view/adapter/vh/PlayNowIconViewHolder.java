/*
 * Shows one icon in a play-now strip. onBind skips all work when the same item and host are
 * already bound. Otherwise it loads either a bundled resource or the item's icon, caching the
 * fetched source data on disk. The click listener method does nothing.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.runtime.bean.PlayNowSummary;
import net.calnevio.store.ahacomponent.SimpleItemBinder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;

public class PlayNowIconViewHolder extends SimpleItemBinder<PlayNowSummary> implements View.OnClickListener {

    private ImageView gameIcon;

    public PlayNowIconViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        gameIcon = itemView.findViewById(R.id.iv_game_icon);
    }


    @Override
    public void onClick(final View v) {

    }

    @Override
    public void onBind(final ViewHolderHost holder,
                       final RequestFactory factory,
                       final PlayNowSummary item,
                       final List<Object> payloads) {
        // The check compares by reference: it passes only when the same item instance is rebound
        // to the same host.
        if (this.boundData == item && holder == this.boundHolder) {
            return;
        }


        // The resource branch is taken only when there is no icon and iconRes is not -1. Every
        // other case, including a null icon with iconRes -1, goes to the else branch with
        // item.icon.
        if (item.icon == null && item.iconRes != -1) {
            factory.loadBanner(0)
                    .loadResource(item.iconRes)
                    .into(gameIcon);
        } else {
            // DiskCacheStrategy.DATA keeps the originally fetched data on disk rather than the
            // transformed result.
            factory.getRequestManager()
                    .load(item.icon)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                    .into(gameIcon);
        }
    }
}
