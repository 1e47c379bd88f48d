/*
 * Binds a compact game row from a GameConverter: icon, name, joined category and tags, a zip badge
 * and a divider line, and opens the game when the row is tapped. bindData reads only
 * payloadsObject.game for display, while onClick2 passes that game, payloadsObject.user and the
 * built event to OpenGame.
 */
package net.calnevio.store.view.adapter.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.home.holder.GameItemViewHolder;
import app.image.RequestFactory;
import app.model.GameConverter;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.BaseItemBinder;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.runtime.util.OpenGame;
import net.calnevio.store.viewcomponent.ViewContext;

public class GameItemViewHolder3 extends BaseItemBinder<GameConverter> {

    private final BadgeHelper zipHelper = new BadgeHelper();
    protected final View lineView;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView tagsView;
    protected final View rateView;
    private final AppCompatImageView zipIconView;
    private final View zipTagView;

    public GameItemViewHolder3(@NonNull RecyclerView.ViewHolder holder) {
        super(holder);
        lineView = itemView.findViewById(R.id.view_line);
        iconView = itemView.findViewById(R.id.iv_icon);
        titleView = itemView.findViewById(R.id.tv_title);
        tagsView = itemView.findViewById(R.id.tv_tags);
        rateView = itemView.findViewById(R.id.ll_rate);
        // The rating block is hidden once at construction, and nothing in this class shows it
        // again.
        rateView.setVisibility(View.GONE);
        zipIconView = itemView.findViewById(R.id.iv_zip);
        zipTagView = itemView.findViewById(R.id.tv_zip_tag);
    }

    @Override
    public void bindData(ViewHolderHost host, RequestFactory requestFactory, DataWrapper<GameConverter> dataWrapper,
                     GameConverter payloadsObject, final List<Object> payloads) {
        final int pos = holder.getPosition();
        Game game = payloadsObject.game;
        // A null game returns before any view changes or the click listener is bound, so the row
        // keeps its previous content.
        if (game == null) return;
        // The divider shows only past the second position: positions 0 and 1 hide it, while 2 and
        // later show it.
        lineView.setVisibility(pos > 1 ? View.VISIBLE : View.GONE);
        // The host activity's configuration uiMode is passed as the image request's context id.
        int contextId = HostActivityHelper.getHostFragmentActivity(host.getContext()).getResources().getConfiguration().uiMode;
        requestFactory.setContextId(contextId).loadWithPlaceholder(12).loadUrl(game.iconPictureLink).into(iconView);

        titleView.setText(game.name);
        String tags = GameItemViewHolder.joinTags(game.category, game.tags);
        // Empty joined tags hide the view; its old text stays in place but is not visible.
        if (TextUtils.isEmpty(tags)) {
            tagsView.setVisibility(View.GONE);
        } else {
            tagsView.setVisibility(View.VISIBLE);
            tagsView.setText(tags);
        }
        zipHelper.bindBadge(host.getContext(), zipIconView, game, 12, 5);
        BadgeHelper.bindZipTag(zipTagView, game);

        // Bound to the row itself, so taps reach onClick2 with view == itemView.
        bindClickListener(itemView, host, dataWrapper);
    }

    @Override
    protected void onClick2(View view, ViewHolderHost host, ViewContext context, DataWrapper<GameConverter> dataWrapper,
                               GameConverter payloadsObject, EventBuilder eventBuilder) {
        if (view == itemView) {
            // The built event goes along as the calling source when the game is opened.
            Event subEvent = eventBuilder.buildEvent();
            OpenGame.openGame(payloadsObject.game, host.getContext(), subEvent, payloadsObject.user);
        }
    }

}
