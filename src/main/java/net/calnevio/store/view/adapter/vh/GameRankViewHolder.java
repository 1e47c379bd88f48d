/*
 * Ranked game row. The builder wires the icon, title, zip badge and a number text view as the tag.
 * After the base binding, bindData picks the rank icon by game type and attaches the row click
 * listener. Type 0 shows the download icon and puts playNumberStr in the tag view. Any other type
 * shows the people icon and leaves the tag as the base class set it.
 */
package net.calnevio.store.view.adapter.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.runtime.widget.GameViewHolder;
import net.calnevio.store.viewcomponent.ViewContext;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.home.holder.GameItemHolder;

public class GameRankViewHolder extends GameItemHolder<Game> {
    private final BadgeHelper zipBinder = new BadgeHelper();

    private final ImageView numIcon;

    public GameRankViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);

        // numIcon is looked up here because it is not one of the views handed to the builder.
        this.numIcon = this.itemView.findViewById(R.id.iv_num_icon);
    }

    @Override
    protected GameViewHolder.Builder<Game> createHolderBuilder(View itemView) {
        final ImageView iconView = itemView.findViewById(R.id.iv_icon);
        final AppCompatImageView zipIcon = itemView.findViewById(R.id.iv_zip);
        final TextView titleView = itemView.findViewById(R.id.tv_title);
        // tv_num is registered as the tag view, so bindTag decides its text.
        final TextView numView = itemView.findViewById(R.id.tv_num);
        return new GameViewHolder.Builder<Game>(this)
                .withIconView(iconView)
                .withTitleView(titleView)
                .withBadgeView(zipIcon)
                .withTagView(numView);
    }

    @Override
    public void bindData(final ViewHolderHost holder, final RequestFactory factory, final DataWrapper<Game> model, final Game item, final List<Object> payloads) {
        super.bindData(holder, factory, model, item, payloads);

        // Only type 0 gets the download icon; every other type value falls to the people icon.
        if (item.type == 0) {
            this.numIcon.setImageResource(R.mipmap.selected_download);
        } else {
            this.numIcon.setImageResource(R.mipmap.selected_people);
        }

        this.bindClickListener(this.itemView, holder, model);
    }

    @Override
    protected void onClick2(final View view, final ViewHolderHost holder, final ViewContext context, final DataWrapper<Game> model, final Game item, final EventBuilder builder) {
        if (view == this.itemView) {
            // Only whole-row clicks are reported, through the same shared call the other game rows
            // use.
            GameItemHolder.reportGameClick(item, context, model, builder);
        }
    }

    @Override
    public void bindIcon(final ViewContext context, final ImageView view, final RequestFactory factory, final Game item) {
        int contextId = HostActivityHelper.getHostFragmentActivity(context)
                .getResources().getConfiguration().uiMode;

        factory.setContextId(contextId)
                .loadWithPlaceholder(12)
                .loadUrl(item.iconPictureLink)
                .into(view);
    }

    @Override
    public void bindBadge(final ViewContext context, final AppCompatImageView imageView, final DataWrapper<Game> model, final RequestFactory factory, final Game item) {
        // This row passes 6 and 3 to the badge helper, where the detail and list rows pass other
        // pairs.
        this.zipBinder.bind(context, imageView, item, 6, 3);
    }

    @Override
    public void bindTag(final ViewContext context, final TextView textView, final Game game) {
        // The base tag text is set first, and for type 0 it is then replaced by playNumberStr.
        super.bindTag(context, textView, game);
        if (game.type == 0) {
            textView.setText(game.playNumberStr);
        }
    }

}
