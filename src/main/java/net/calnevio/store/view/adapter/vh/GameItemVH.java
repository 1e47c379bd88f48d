/*
 * Adapts the shared GameItemHolder to the Game bean: it hands the icon and title views to the
 * holder builder, adds click reporting after the base binding, and loads the icon with a 12dp
 * placeholder under a request keyed by the host activity's UI mode.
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
import net.calnevio.store.runtime.widget.GameViewHolder;
import net.calnevio.store.viewcomponent.ViewContext;

public class GameItemVH extends GameItemHolder<Game> {

    public GameItemVH(RecyclerView.ViewHolder holder) {
        super(holder);
    }

    @Override
    protected GameViewHolder.Builder<Game> createHolderBuilder(View itemView) {
        // Only the icon (iv_icon) and title (tv_name) views are wired into the builder here.
        ImageView icon = itemView.findViewById(R.id.iv_icon);
        TextView name = itemView.findViewById(R.id.tv_name);

        return new GameViewHolder.Builder<Game>(this)
                .withTitleView(name)
                .withIconView(icon);
    }

    @Override
    public void bindData(ViewHolderHost holder, RequestFactory factory, DataWrapper<Game> model, Game data, List<Object> payloads) {

        // Base binding runs first, and the row click listener is attached after it.
        super.bindData(holder, factory, model, data, payloads);

        bindClickListener(itemView, holder, model);
    }

    @Override
    protected void onClick2(View view, ViewHolderHost holder, ViewContext viewContext, DataWrapper<Game> model, Game data, EventBuilder builder) {
        if (view == itemView) {
            // Only a tap on the whole row is reported; a click arriving from any other view is
            // ignored.
            GameItemHolder.reportGameClick(data, viewContext, model, builder);
        }
    }

    @Override
    public void bindIcon(ViewContext context, ImageView imageView, RequestFactory factory, Game data) {
        // The UI mode is used as the request context id, as in GameIconVH, so loads in light and
        // dark mode are keyed separately.
        int uiMode = HostActivityHelper.getHostFragmentActivity(context)
                .getResources()
                .getConfiguration()
                .uiMode;

        factory.setContextId(uiMode)
                .loadWithPlaceholder(12)
                .loadUrl(data.iconPictureLink)
                .into(imageView);
    }

    @Override
    protected boolean isSyncMode() {
        return true;
    }

}
