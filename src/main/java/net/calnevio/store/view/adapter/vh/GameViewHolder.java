/*
 * Binds a Game entry into a RecyclerView row built on GameItemHolder. The icon and title views go
 * to the holder builder, and bindData lets the base class fill the row before wiring a click on
 * the whole row. Row clicks are reported through GameItemHolder.reportGameClick. Icon requests are
 * keyed to the host activity's current UI mode.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.home.holder.GameItemHolder;
import app.image.RequestFactory;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.runtime.widget.GameViewHolder.Builder;
import net.calnevio.store.viewcomponent.ViewContext;

public class GameViewHolder extends GameItemHolder<Game> {

    public GameViewHolder(RecyclerView.ViewHolder h) {
        super(h);
    }

    @Override
    protected Builder<Game> createHolderBuilder(View target) {
        ImageView iconView = target.findViewById(R.id.icon);
        TextView titleView = target.findViewById(R.id.title);
        return new Builder<>(this)
                .withIconView(iconView).withTitleView(titleView);
    }

    @Override
    public void bindData(ViewHolderHost h, RequestFactory f, DataWrapper<Game> first, Game entry, List<Object> l) {
        // The base bind runs first, and then the click listener is attached to itemView, so
        // onClick2 receives itemView as its source.
        super.bindData(h, f, first, entry, l);
        bindClickListener(itemView, h, first);
    }

    @Override
    protected void onClick2(View source, ViewHolderHost holder, ViewContext context, DataWrapper<Game> first, Game entry, EventBuilder builder) {
        // Only a click whose source is the row itself is reported; clicks from any other view are
        // ignored.
        if(source == itemView) {
            GameItemHolder.reportGameClick(entry, context, first, builder);
        }
    }

    @Override
    public void bindIcon(ViewContext context, ImageView target, RequestFactory f, Game entry) {
        // The uiMode of the host activity's configuration becomes the request's context id, so a
        // change such as night mode gives the same icon URL a different request context.
        int mode = HostActivityHelper.getHostFragmentActivity(context).getResources().getConfiguration().uiMode;
        f.setContextId(mode)
                .loadWithPlaceholder(12)
                .loadUrl(entry.iconPictureLink)
                .into(target);
    }
}
