/*
 * Game list row built on GameItemHolder. createHolderBuilder hands the title, icon, tags and
 * download-button views to a GameViewHolder.Builder, and bindIcon and bindSubtitle decide how the
 * icon and subtitle are filled. bindData runs the base binding first, then adds the top separator,
 * the zip badge and the row click listener. A row click is reported through
 * GameItemHolder.reportGameClick.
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
import net.calnevio.store.ahacomponent.widget.DownloadButton;
import net.calnevio.store.runtime.util.BadgeHelper;
import net.calnevio.store.runtime.widget.GameViewHolder;
import net.calnevio.store.viewcomponent.ViewContext;
import app.event.EventBuilder;
import app.feed.registry.ViewHolderHost;
import app.image.RequestFactory;
import app.home.holder.GameItemHolder;

public class GameItemViewHolder extends GameItemHolder<Game> {
    private final BadgeHelper zipBinder = new BadgeHelper();

    protected final View lineView;
    private final AppCompatImageView zipIcon;
    private final View zipTag;

    public GameItemViewHolder(RecyclerView.ViewHolder holder) {
        super(holder);

        View itemView = this.itemView;
        this.lineView = itemView.findViewById(R.id.view_line);
        this.zipIcon = itemView.findViewById(R.id.iv_zip);
        this.zipTag = itemView.findViewById(R.id.tv_zip_tag);
    }

    @Override
    protected GameViewHolder.Builder<Game> createHolderBuilder(View itemView) {
        final ImageView iconView = itemView.findViewById(R.id.iv_icon);
        final TextView titleView = itemView.findViewById(R.id.tv_title);
        // The tags view is registered as the subtitle view, so bindSubtitle below fills it with
        // joined tag names.
        final TextView subtitleView = itemView.findViewById(R.id.tv_tags);
        final DownloadButton downloadButton = itemView.findViewById(R.id.tv_play);
        return new GameViewHolder.Builder<Game>(this)
                .withTitleView(titleView)
                .withIconView(iconView)
                .withSubtitleView(subtitleView)
                .withDownloadButton(downloadButton);
    }

    @Override
    public void bindData(final ViewHolderHost holder,
                         final RequestFactory factory,
                         final DataWrapper<Game> model,
                         final Game item,
                         final List<Object> payloads) {
        // The base binding runs first; the separator, badge and listener below are applied on top
        // of it.
        super.bindData(holder, factory, model, item, payloads);

        //line
        int position = this.holder.getPosition();
        // The row at position 0 hides its separator line; all others show it.
        this.lineView.setVisibility(
                position == 0 ? View.GONE : View.VISIBLE);

        //zip
        this.zipBinder.bind(holder.getContext(), this.zipIcon, item, 12, 4);
        BadgeHelper.bindZipTag(this.zipTag, item);

        this.bindClickListener(this.itemView, holder, model);
    }

    @Override
    protected void onClick2(final View view, final ViewHolderHost holder, final ViewContext context, final DataWrapper<Game> model, final Game item, final EventBuilder builder) {

        // Only a click on the whole row is reported here; clicks on other views, the download
        // button among them, fail this check.
        if (view == this.itemView) {
            GameItemHolder.reportGameClick(item, context, model, builder);
        }
    }


    @Override
    public void bindIcon(final ViewContext context, final ImageView view, final RequestFactory factory, final Game item) {
        // Same chain as the rank row: the context id from the host activity's uiMode, placeholder
        // argument 12, then the game's icon url.
        int contextId = HostActivityHelper.getHostFragmentActivity(context)
                .getResources().getConfiguration().uiMode;

        factory
                .setContextId(contextId)
                .loadWithPlaceholder(12)
                .loadUrl(item.iconPictureLink)
                .into(view);
    }

    @Override
    public void bindSubtitle(final ViewContext context, final TextView view, final Game item) {
        StringBuilder builder = GameItemHolder.joinTags(item.tags);
        // A null or empty result from joinTags hides the view. Otherwise the builder is set as the
        // CharSequence text.
        if (builder == null || builder.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(builder);
        }
    }

    @Override
    protected boolean isSyncMode() {
        // Returns true for every instance of this row.
        return true;
    }

    @Override
    public boolean shouldBind(final ViewHolderHost holder, final DataWrapper<Game> model) {
        return true;
    }
}
