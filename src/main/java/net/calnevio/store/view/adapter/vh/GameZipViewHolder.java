/*
 * Binds a Game directly, without the GameViewHolder builder, to a cell with an icon, a name, a
 * badge image and a tag view. Each bind shows the badge and tag through BadgeHelper, loads the
 * icon with the host activity's uiMode as context id, sets the name and registers the whole cell
 * for clicks. A tap on the cell builds a "Click" event from the supplied builder and passes it,
 * with the game and host context, to OpenGame.open.
 */
package net.calnevio.store.view.adapter.vh;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.runtime.util.OpenGame;
import net.calnevio.store.viewcomponent.ViewContext;

public class GameZipViewHolder extends BaseItemBinder<Game> {

    protected final ImageView iconView;
    private final TextView nameView;
    private final AppCompatImageView zipView;
    private final View zipTagView;
    /**
     * One helper per holder, reused on every bind.
     */
    private final BadgeHelper badgeHelper = new BadgeHelper();

    public GameZipViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);
        iconView = itemView.findViewById(R.id.iv_icon);
        nameView = itemView.findViewById(R.id.tv_name);
        zipView = itemView.findViewById(R.id.iv_zip);
        zipTagView = itemView.findViewById(R.id.tv_zip_tag);
    }

    @Override
    protected boolean isSyncMode() {
        return true;
    }

    @Override
    public boolean shouldBind(ViewHolderHost host, DataWrapper<Game> wrapper) {
        return true;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void bindData(ViewHolderHost host,
                         RequestFactory factory,
                         DataWrapper<Game> wrapper,
                         Game game,
                         List<Object> payload) {
        // The host activity is resolved from the host's context on every bind, and its uiMode
        // becomes the image request's context id.
        Resources resources = HostActivityHelper.getHostFragmentActivity(host.getContext()).getResources();
        int contextId = resources.getConfiguration().uiMode;
        // The badge uses 12 and 5 here, against 8 and 4 in GameItemViewHolder2; bindTag is static
        // and works only from the tag view and the game.
        badgeHelper.showBadge(host.getContext(), zipView, game, 12, 5);
        BadgeHelper.bindTag(zipTagView, game);
        factory.setContextId(contextId)
                .loadWithPlaceholder(12)
                .loadUrl(game.iconPictureLink)
                .into(iconView);
        // The name is set after the icon request is issued, so the text does not wait on the image
        // load.
        nameView.setText(game.name);
        // Registered on the whole cell, which is the only view onClick2 reacts to.
        bindClickListener(itemView, host, wrapper);
    }


    @Override
    protected void onClick2(View v, ViewHolderHost host, ViewContext context, DataWrapper<Game> wrapper, Game data, EventBuilder eventBuilder) {
        if (v == itemView) {
            // The event is built from the builder handed in by the base click handling, with its
            // action set to Click, before the game is opened, so OpenGame receives it as the
            // calling event.
            Event event = eventBuilder.setAction("Click")
                    .getHeaderElement()
                    .getBuilder().build();
            OpenGame.open(data, host.getContext(), event);
        }
    }

}
